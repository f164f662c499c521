/*
 * Lists the feeds published by one user, read from intent extra "mTaUserId", using page-number
 * paging. onCreate requests page 1 and then sets up the adapter and list. The callback is given
 * isRefresh, the requested page and whether the load came from a pull-up. The loading flag blocks
 * repeat pull-ups, and onResume removes a feed marked as deleted.
 */
package cn.veltalia.guqu.activity;

import android.os.Bundle;
import android.widget.ListView;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.adapter.FeedAdapter2;
import cn.veltalia.guqu.api2.FeedListRequest;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.model.Article;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FeedListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	private String userId;
	FeedAdapter2 feedAdapter;
	PullToRefreshListView listView;
	
	List<Article> feeds = new ArrayList<Article>();
	/**
	 * This field is only read here. Pull-up requests this.pageIndex + 1, so with the starting 0 it
	 * asks for page 1.
	 */
	int pageIndex = 0;
	boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		initLayout(R.layout.activity_feedlist, true, true);
		
		titleView.setText(getIntent().getStringExtra("taNmae") + "的动态");
		userId = getIntent().getStringExtra("mTaUserId");
		
		// The request goes out before feedAdapter and listView are assigned below.
		loadFeeds(true, false, 1);
		
		feedAdapter = new FeedAdapter2(this, this, false);
		
		listView = (PullToRefreshListView)findViewById(R.id.lvFeedList);

		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(feedAdapter);
		listView.setOnRefreshListener(this);
		
		listView.getLoadingLayoutProxy(true, false).setTextTypeface(BaseApplication.typeface);
		listView.getLoadingLayoutProxy(false, true).setTextTypeface(BaseApplication.typeface);
		
		listView.setOnScrollListener(new FeedListScrollListener(this));
	}
	
	/**
	 * The pageIndex parameter shadows the field; only the callback receives the page number.
	 */
	void loadFeeds(boolean isRefresh, boolean isPullUp, int pageIndex){
		loading = true;
		new FeedListRequest().loadPublishedFeeds(BaseApplication.getCurrentUser().getUserId(),
				userId, pageIndex, new FeedListLoadCallback(this, isRefresh, pageIndex, isPullUp), this);		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down requests page 1.
		loadFeeds(true, false, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only pull-up checks loading. Pull-down always sends a new page-1 request.
		if (!loading) {
			loadFeeds(false, true, this.pageIndex + 1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		//移除已标记的动态
		if(!AppConfig.getInstance().deletedFeedId.equals("")){
			Article feed = new Article();
			feed.feedId = AppConfig.getInstance().deletedFeedId;
			
			// As in the feed screen, remove matches the bare Article through Article.equals.
			feeds.remove(feed);
			feedAdapter.setItems(feeds);
			
			AppConfig.getInstance().deletedFeedId = "";
		}
		
		// Applied on every resume, whether or not a deletion happened.
		feedAdapter.refreshFromDetail(FeedDeatilActivity.detailChanged);
	}

}
