/*
 * Reloads the whole tag list on both pull directions of the refreshable grid, so pulling up
 * fetches the same data as pulling down rather than a next page.
 */
package cn.veltalia.guqu.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TagListRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
    final TagListActivity activity;

    TagListRefreshListener(TagListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        activity.loadTags();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        activity.loadTags();
    }
}
