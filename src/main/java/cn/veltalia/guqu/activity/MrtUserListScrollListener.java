/*
 * Loads the next MRT user page when the scroll state changes while the second-to-last row is the
 * last visible one and no load is running.
 */
package cn.veltalia.guqu.activity;

import android.widget.AbsListView;

class MrtUserListScrollListener implements AbsListView.OnScrollListener {
	final UserListOfMRTActivity activity;

	MrtUserListScrollListener(UserListOfMRTActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With 22 rows, last visible position 20 matches; any other position, including 21, does
		// not.
		if (view.getLastVisiblePosition() == (view.getCount() - 2)
				&& !activity.loading) {
			activity.loadMrtUsers(false, true, activity.pageIndex + 1);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
