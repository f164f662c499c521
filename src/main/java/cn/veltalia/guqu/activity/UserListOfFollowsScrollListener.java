/*
 * Asks for the next follows page, pageIndex + 1, when a scroll state change finds the
 * second-to-last row last visible and no load is running.
 */
package cn.veltalia.guqu.activity;

import android.widget.AbsListView;

class UserListOfFollowsScrollListener implements AbsListView.OnScrollListener {
    final UserListOfFollowsActivity activity;

    UserListOfFollowsScrollListener(UserListOfFollowsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!activity.loading) {
            // 判断滚动到底部
            if (view.getLastVisiblePosition() == (view.getCount() - 2)) {
                activity.loadFollows(false, false, activity.pageIndex + 1);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
