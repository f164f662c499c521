/*
 * Shows hot feeds for one area, identified by intent extra "addrCode", with page-number paging.
 * onCreate requests page 1 and then sets up the adapter and list. Both pull directions go straight
 * to loadFeeds and pass a page number to DiscoverFeedLoadCallback. onResume removes a feed marked
 * as deleted.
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

public class FeedListOfDiscoverActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	private String addrCode;
	FeedAdapter2 feedAdapter;
	PullToRefreshListView listView;
	
	List<Article> feeds = new ArrayList<Article>();
	/**
	 * Starts at 0 and is only read in this file, so a pull-up asks for pageIndex+1, which is 1 at
	 * the start.
	 */
	int pageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		initLayout(R.layout.activity_feedlist, true, true);
		
		titleView.setText(getIntent().getStringExtra("addrName") + "热门动态");
		addrCode = getIntent().getStringExtra("addrCode");
		
		// addrCode is assigned just above because loadFeeds reads it.
		loadFeeds(true, 1);
		
		feedAdapter = new FeedAdapter2(this, this, false);
		
		listView = (PullToRefreshListView)findViewById(R.id.lvFeedList);

		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(feedAdapter);
		listView.setOnRefreshListener(this);
		
		listView.getLoadingLayoutProxy(true, false).setTextTypeface(BaseApplication.typeface);
		listView.getLoadingLayoutProxy(false, true).setTextTypeface(BaseApplication.typeface);
	}
	
	private void loadFeeds(boolean isRefresh, int pageIndex){
		new FeedListRequest().loadHotFeeds(BaseApplication.getCurrentUser().getUserId(),
				addrCode, pageIndex, new DiscoverFeedLoadCallback(this, isRefresh, pageIndex), this);		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always requests page 1.
		loadFeeds(true, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// No busy flag here, so repeated pull-ups each send a request.
		loadFeeds(false, pageIndex+1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		//移除已标记的动态
		if(!AppConfig.getInstance().deletedFeedId.equals("")){
			Article feed = new Article();
			feed.feedId = AppConfig.getInstance().deletedFeedId;
			
			// Matched through Article.equals against the bare Article that only carries feedId.
			feeds.remove(feed);
			feedAdapter.setItems(feeds);
			
			AppConfig.getInstance().deletedFeedId = "";
		}
	}

}
