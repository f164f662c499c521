/*
 * Connects RegisterActivity's tag GridView to its pull-to-refresh widget. Neither handler uses the
 * refreshView argument, and both call loadTags with no paging state.
 */
package cn.veltalia.guqu.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Both the pull-down and the pull-up reload the full tag list.
 */
class RegisterRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
    final RegisterActivity activity;

    RegisterRefreshListener(RegisterActivity activity) {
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
