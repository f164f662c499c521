/*
 * Reads the tag, area and title from the intent, then loads the first batch with an empty anchor.
 * Pull-down always restarts from "". Pull-up passes the oldest loaded feedId.
 * DiscoverTagFeedLoadCallback receives only isRefresh, not the anchor. onResume removes a feed
 * marked as deleted.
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

/**
 * Feeds for one tag ("tagid") within an area ("addrCode"). Paging uses the last item's feedId
 * instead of page numbers.
 */
public class FeedListOfDiscoverTagActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	private String addrCode;
	private String tagId;
	
	FeedAdapter2 feedAdapter;
	PullToRefreshListView listView;
	
	List<Article> feeds = new ArrayList<Article>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		initLayout(R.layout.activity_feedlist, true, true);
		
		titleView.setText(getIntent().getStringExtra("tagName"));
		addrCode = getIntent().getStringExtra("addrCode");
		// Both ids must be set before loadFeeds, which reads these fields.
		tagId = getIntent().getStringExtra("tagid");
		
		// The empty-string anchor marks a fresh load. This request is sent before feedAdapter is
		// created.
		loadFeeds(true, "");
		
		feedAdapter = new FeedAdapter2(this, this, false);
		
		listView = (PullToRefreshListView)findViewById(R.id.lvFeedList);

		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(feedAdapter);
		listView.setOnRefreshListener(this);
		
		listView.getLoadingLayoutProxy(true, false).setTextTypeface(BaseApplication.typeface);
		listView.getLoadingLayoutProxy(false, true).setTextTypeface(BaseApplication.typeface);
	}
	
	private void loadFeeds(boolean isRefresh, String lastId){
		new FeedListRequest().loadTagFeeds(BaseApplication.getCurrentUser().getUserId(),
				tagId, addrCode, lastId, new DiscoverTagFeedLoadCallback(this, isRefresh), this);		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Same request as in onCreate: refresh with the empty anchor.
		loadFeeds(true, "");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up continues from the last item's feedId. With no items it sends "" as a refresh
		// would, but with isRefresh false.
		loadFeeds(false, feeds.size() > 0 ? feeds.get(feeds.size() -1).feedId
				: "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		//移除已标记的动态
		if(!AppConfig.getInstance().deletedFeedId.equals("")){
			Article feed = new Article();
			feed.feedId = AppConfig.getInstance().deletedFeedId;
			
			// remove relies on Article.equals matching the bare Article that only has feedId set.
			feeds.remove(feed);
			feedAdapter.setItems(feeds);
			
			AppConfig.getInstance().deletedFeedId = "";
		}
	}

}
