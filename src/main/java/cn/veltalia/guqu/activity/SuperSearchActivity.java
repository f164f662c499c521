/*
 * Searches users, news and posts for one keyword and shows each in its own list. searchUsers fires
 * a user query and a news query together. searchFeeds and loadMoreFeeds fire the post query with a
 * false or true first argument and different callbacks. Each callback fills its matching list and
 * adapter. users holds the whole user result, and SuperSearchMoreUsersClick later swaps it into
 * the adapter in place of the short preview.
 */
package cn.veltalia.guqu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.adapter.FeedAdapter2;
import cn.veltalia.guqu.adapter.NewsAdapter;
import cn.veltalia.guqu.adapter.UserAdapter;
import cn.veltalia.guqu.api2.FeedQuery;
import cn.veltalia.guqu.api2.InfoListQuery;
import cn.veltalia.guqu.api2.UserQuery;
import cn.veltalia.guqu.model.Article;
import cn.veltalia.guqu.model.NewsItem;
import cn.veltalia.guqu.model.UserItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索用户、动态和资讯
 */
public class SuperSearchActivity extends BaseActivity {

	/**
	 * Every query reads this field, so it must be set before any search method is called.
	 */
	String keyword = "";
	EditText searchEdit;
	/**
	 * Hidden once the full user list replaces the preview.
	 */
	View moreUsersButton;

	List<UserItem> users = new ArrayList<UserItem>();
	/** 用户预览，最多三个 */
	List<UserItem> previewUsers = new ArrayList<UserItem>();
	UserAdapter userAdapter;

	List<Article> feeds = new ArrayList<Article>();
	FeedAdapter2 feedAdapter;

	/** 搜到的资讯 */
	List<NewsItem> newsItems = new ArrayList<NewsItem>();
	NewsAdapter newsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supersearch);

		searchEdit = (EditText) findViewById(R.id.etSearch);
		searchEdit.setOnKeyListener(new SuperSearchKeyListener(this));
		findViewById(R.id.tvCancel).setOnClickListener(new SuperSearchBackClick(this));
		findViewById(R.id.ivSearch).setOnClickListener(new SuperSearchSubmitClick(this));

		userAdapter = new UserAdapter(this, this);
		((ListView) findViewById(R.id.lvUsers)).setAdapter(userAdapter);
		moreUsersButton = findViewById(R.id.tvQueryMoreUser);
		moreUsersButton.setOnClickListener(new SuperSearchMoreUsersClick(this));

		feedAdapter = new FeedAdapter2(this, this, false);
		((ListView) findViewById(R.id.lvFeeds)).setAdapter(feedAdapter);

		newsAdapter = new NewsAdapter(this);
		ListView newsList = (ListView) findViewById(R.id.lvNews);
		newsList.setAdapter(newsAdapter);
		// Only the news list gets an item listener here; user and post rows rely on their
		// adapters.
		newsList.setOnItemClickListener(new SuperSearchItemClick(this));
	}

	final void searchUsers() {
		new UserQuery().query(keyword, BaseApplication.getCurrentUser().getUserId(), "false", 1,
				new SuperSearchUsersCallback(this), this);
		// The news query is sent from searchUsers, so every user search also refreshes the news
		// section.
		new InfoListQuery().queryInfos(1, 1, keyword, new SuperSearchNewsCallback(this), this);
	}

	final void searchFeeds() {
		new FeedQuery().query(false, BaseApplication.getCurrentUser().getUserId(), keyword, "1",
				new SuperSearchFeedsCallback(this), this);
	}

	final void loadMoreFeeds() {
		// The same query as searchFeeds with true as the first argument, answered through
		// SuperSearchFeedsResultCallback instead.
		new FeedQuery().query(true, BaseApplication.getCurrentUser().getUserId(), keyword, "1",
				new SuperSearchFeedsResultCallback(this), this);
	}
}
