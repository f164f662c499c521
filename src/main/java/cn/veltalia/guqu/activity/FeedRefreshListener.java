/*
 * Handles a page of discover feed articles for FeedActivity's second tab. It clears
 * discoverLoading, ends the refresh animation, merges items into discoverFeeds by the same rules
 * as the recommended list and rebinds discoverAdapter.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.api2.FeedListRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Article;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

class FeedRefreshListener implements
		FeedListRequest.FeedListCallback{
	final FeedActivity activity;

	private final PullToRefreshBase refreshView;
	private final boolean refresh;

	FeedRefreshListener(FeedActivity activity, PullToRefreshBase refreshView,
			boolean refresh) {
		this.activity = activity;
		this.refreshView = refreshView;
		this.refresh = refresh;
	}

	@Override
	public void onResult(String status, String errorMsg, List<Article> items,
			boolean hasMore) {
		activity.discoverLoading = false;
		if (refreshView != null)
			refreshView.onRefreshComplete();
		if (status.equals("0")) {
			if (refresh) {
				// A refresh of 10 or more items replaces the list; fewer, e.g. 4, are inserted at
				// index 0 ahead of the existing feeds.
				if (items.size() >= 10) {
					activity.discoverFeeds.clear();
					activity.discoverFeeds.addAll(items);
				} else {
					activity.discoverFeeds.addAll(0, items);
				}
			} else {
				// An empty older page only shows a toast and returns before the adapter is
				// rebound.
				if (items.size() == 0) {
					AppUtil.showToast(activity.activity, "没有更多动态了");
					return;
				}
				activity.discoverFeeds.addAll(items);
			}
		}
		activity.discoverAdapter.setItems(activity.discoverFeeds);
	}  
}
