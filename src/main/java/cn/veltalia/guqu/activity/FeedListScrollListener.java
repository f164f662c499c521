/*
 * Starts the next paged load of FeedListActivity from the scroll-state callback. This happens only
 * when the list is near its end and the activity is not already loading.
 */
package cn.veltalia.guqu.activity;

import android.widget.AbsListView;

class FeedListScrollListener implements AbsListView.OnScrollListener {
    final FeedListActivity activity;

    FeedListScrollListener(FeedListActivity feedListActivity)
    {
        super();
        activity = feedListActivity;
    }

    @Override
    public void onScroll(AbsListView listView, int i, int j, int k)
    {
    }

    /**
     * The trigger is getLastVisiblePosition equal to getCount() - 2. With 20 rows, that is
     * position 18. The call passes false, true and pageIndex + 1 to loadFeeds.
     */
    @Override
    public void onScrollStateChanged(AbsListView listView, int i)
    {
        // Load the next page once the list is close to its end
        if(listView.getLastVisiblePosition() == -2 + listView.getCount() && !activity.loading)
            activity.loadFeeds(false, true, 1 + activity.pageIndex);
    }
}
