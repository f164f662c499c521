/*
 * Loads more likers when a scroll state change finds the second-to-last row last visible and no
 * load is running, using the last liker's likeId as the cursor.
 */
package cn.veltalia.guqu.activity;

import android.widget.AbsListView;

class UserListOfLikesScrollListener implements AbsListView.OnScrollListener {
    final UserListOfLikesActivity activity;

    UserListOfLikesScrollListener(UserListOfLikesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 判断滚动到底部
        if (view.getLastVisiblePosition() == (view.getCount() - 2) && !activity.loading) {
            // With no likers yet, lastid stays empty.
            String lastid = "";
            if (activity.likers.size() > 0) {
                lastid = activity.likers.get(activity.likers.size() - 1).likeId;
            }
            activity.loadLikers(false, true, lastid);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
