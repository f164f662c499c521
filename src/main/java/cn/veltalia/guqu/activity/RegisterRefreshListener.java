package cn.veltalia.guqu.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Both a and b reload the full tag list.
 */
class RegisterRefreshListener implements PullToRefreshBase.f<GridView> {
    final RegisterActivity activity;

    RegisterRefreshListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshBase<GridView> refreshView) {
        activity.loadTags();
    }

    @Override
    public void b(PullToRefreshBase<GridView> refreshView) {
        activity.loadTags();
    }
}
