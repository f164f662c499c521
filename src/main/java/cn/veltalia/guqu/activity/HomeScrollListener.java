/*
 * Drives paging for both HomeActivity list pages. On each scroll-state change near the list end,
 * it loads the next page for the current tab unless that tab is already loading. An empty list
 * restarts from "1" as a refresh. When scrolling stops, it also stores the current list's vertical
 * scroll offset in savedScrollPosition.
 */
package cn.veltalia.guqu.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import cn.veltalia.guqu.feed.AppUtil;

class HomeScrollListener implements OnScrollListener {
	final HomeActivity activity; 
	

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		// With 20 rows the test is last visible > 18, so only the final row, position 19, triggers
		// a load.
		if (arg0.getLastVisiblePosition() > arg0.getCount() - 2) {
			if(activity.currentTab == 0){
				if(activity.feedLoading){
					return;
				}
				// An empty feed starts over from "1" as a refresh; otherwise paging continues from
				// the last item's feedId.
				if(activity.feedList.size() == 0){
					activity.loadFeed(true, "1",null);
				}else{
					activity.loadFeed(false, activity.feedList.get(activity.feedList.size() - 1).feedId,
							activity.pageListViews.get(0));
				}
			}else if(activity.currentTab == 1){
				if(activity.activityLoading){
					return;
				}
				
				// Activities page from the last item's feedId, or start over from "1" as a refresh
				// when the list is empty.
				if(activity.activityList.size() > 0){
					activity.loadActivities(false, activity.activityList.get(activity.activityList.size() - 1).feedId,activity.pageListViews.get(1));
				}else{
					activity.loadActivities(true, "1",activity.pageListViews.get(1));
				}
				
			}
		}
		if (arg1 == OnScrollListener.SCROLL_STATE_IDLE) {
			// getScrollY of the refreshable ListView is stored here, not a row index.
			activity.savedScrollPosition = (((ListView)activity.pageListViews.get(activity.currentTab).getRefreshableView()).getScrollY());
			AppUtil.logDebug("fristvisibleitemindex:" + activity.savedScrollPosition);
		}
		
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		
		
	}

	HomeScrollListener(HomeActivity homeactivity) {
		activity = homeactivity;
	}
}
