/*
 * Drives paging for FeedActivity's two lists. When the scroll state changes with the end of a list
 * in view, it asks the current tab for more feeds unless that tab is already loading, and on idle
 * it stores the list's scroll offset.
 */
package cn.veltalia.guqu.activity;

import android.widget.AbsListView;

import cn.veltalia.guqu.feed.AppUtil;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

class FeedScrollListener implements AbsListView.OnScrollListener{
	final FeedActivity activity;

	FeedScrollListener(FeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView p1, int index) {
		// The last visible position must exceed count minus 2, so the final row is on screen; e.g.
		// count 20 needs position 19.
		if (p1.getLastVisiblePosition() > p1.getCount() - 2) {
			if (activity.currentTab == 0) {
				if (activity.recommendLoading)
					return;
				// With no feeds loaded a full refresh from id "1" is requested instead of a page
				// after the last feed's id.
				if (activity.recommendFeeds.size() == 0) {
					activity.loadFeed(true, "1", null);

				} else {
					activity.loadFeed(
							false,
							activity.recommendFeeds
									.get(activity.recommendFeeds.size() - 1).feedId,
							activity.listViews.get(0));
				}
			} else if (activity.currentTab == 1) {
				if (activity.discoverLoading)
					return;
				if (activity.discoverFeeds.size() > 0)
					activity.loadDiscoverFeed(false,
							activity.discoverFeeds
									.get(activity.discoverFeeds.size() - 1).feedId,
							activity.listViews.get(1));
				else
					activity.loadDiscoverFeed(true, "1",
							activity.listViews.get(1));
			}
		}
		// State 0 is SCROLL_STATE_IDLE; getScrollY gives a pixel offset of the list view, not a
		// row index.
		if (index == 0) {
			activity.savedScrollPosition = ((PullToRefreshListView) activity.listViews.get(
					activity.currentTab)).getRefreshableView().getScrollY();
			AppUtil.logDebug("fristvisibleitemindex:"
					+ activity.savedScrollPosition);
		}

	}

	@Override
	public void onScroll(AbsListView p1, int p2, int p3, int p4) {
	}
}
