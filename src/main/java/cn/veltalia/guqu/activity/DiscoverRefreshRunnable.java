package cn.veltalia.guqu.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DiscoverRefreshRunnable implements Runnable {
    final DiscoverActivity outer;
    private final PullToRefreshBase listView;

    DiscoverRefreshRunnable(DiscoverActivity outer, PullToRefreshBase listView) {
        this.outer = outer;
        this.listView = listView;
    }

    @Override
    public void run() {
        // Calls onRefreshComplete() on the view fixed at construction, whenever this is posted.
        listView.onRefreshComplete();
    }
}
