/*
 * Triggers the next fans page when a scroll state change finds the second-to-last row as the last
 * visible one and no load is in flight, asking for pageIndex + 1.
 */
package cn.veltalia.guqu.activity;

import android.widget.AbsListView;

class UserListOfFansScrollListener implements AbsListView.OnScrollListener {
    final UserListOfFansActivity activity;

    UserListOfFansScrollListener(UserListOfFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (view.getLastVisiblePosition() == (view.getCount() - 2) && !activity.loading) {
            activity.loadFans(false, true, activity.pageIndex + 1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
