/*
 * Same load-more trigger as MsgLoadMoreScrollListener. It calls loadNextPage with showEndHint
 * false when the scroll state changes near the end.
 */
package cn.veltalia.guqu.activity;

import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

class MsgLoadMoreScrollListener2 implements AbsListView.OnScrollListener {
    private final PullToRefreshListView listView;
    final MsgActivity activity;

    MsgLoadMoreScrollListener2(MsgActivity activity, PullToRefreshListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Example: a count of 30 fires only when row 28 is the last visible one. If row 29 is
        // visible, nothing loads.
        if (absListView.getLastVisiblePosition() == (absListView.getCount() - 2)) {
            activity.loadNextPage(listView, false);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }
}
