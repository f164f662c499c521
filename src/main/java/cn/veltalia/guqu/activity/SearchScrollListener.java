/*
 * Loads the next search page when scrolling stops with the last row visible and no request is in
 * flight, asking for page + 1 with replace off so rows are appended.
 */
package cn.veltalia.guqu.activity;

import android.widget.AbsListView;

class SearchScrollListener implements AbsListView.OnScrollListener {
    final SearchUserActivity activity;

    SearchScrollListener(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Example: with 20 items, reaching position 19 while idle requests page + 1; while the
            // loading flag is set the request is skipped.
            if (view.getLastVisiblePosition() == view.getCount() - 1 && !activity.loading) {
                activity.searchUsers(false, activity.page + 1);
            }
        }
    }

    /**
     * Nothing happens during scrolling; only the change to idle is acted on.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }
}
