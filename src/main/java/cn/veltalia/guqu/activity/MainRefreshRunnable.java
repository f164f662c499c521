/*
 * Runnable whose only work is calling openRecommendIfNeeded on the main activity it holds.
 */
package cn.veltalia.guqu.activity;

class MainRefreshRunnable implements Runnable {
    final MainActivity mainActivity;

    MainRefreshRunnable(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        mainActivity.openRecommendIfNeeded();
    }
}
