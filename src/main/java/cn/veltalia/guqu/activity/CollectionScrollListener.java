/*
 * Pages the CollectionActivity list when its scroll state changes near the end and no load is
 * running.
 */
package cn.veltalia.guqu.activity;

import android.widget.AbsListView;

class CollectionScrollListener implements AbsListView.OnScrollListener {
    final CollectionActivity activity;

    CollectionScrollListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when the last visible row is exactly the second to last, e.g. row 18 of 20,
        // and only on state changes.
        if (view.getLastVisiblePosition() == view.getCount() - 2 && !activity.loading) {
            activity.loadData(false, false, activity.page);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
