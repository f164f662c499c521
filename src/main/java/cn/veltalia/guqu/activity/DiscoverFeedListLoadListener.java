package cn.veltalia.guqu.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cn.veltalia.guqu.api2.InfoListQuery;
import cn.veltalia.guqu.model.NewsItem;

import java.util.List;

/**
 * Appends a page of news to newsItems and updates the adapter.
 */
class DiscoverFeedListLoadListener implements InfoListQuery.InfoListCallback {

	final DiscoverActivity activity;
	private final PullToRefreshBase pullToRefreshBase;

	DiscoverFeedListLoadListener(DiscoverActivity activity,
			PullToRefreshBase pullToRefreshBase) {
		this.activity = activity;
		this.pullToRefreshBase = pullToRefreshBase;
	}

	@Override
	public void onResult(String code, String msg, List<NewsItem> newsList,
			boolean isEnd) {
		// This may be null; it is called before the code check, so failed loads reach it too.
		if (pullToRefreshBase != null) {
			pullToRefreshBase.onRefreshComplete();
		}
		if (code.equals("0")) {
			// Results are only appended here, so a refresh must empty newsItems first.
			activity.newsItems.addAll(newsList);
			activity.newsAdapter.setData(activity.newsItems);
		}
	}

}
