/*
 * When run, closes the detail activity that owns the given FeedLoadCallback; that callback posts
 * it with a delay.
 */
package cn.veltalia.guqu.activity;

class FinishRunnable implements Runnable {
    final FeedLoadCallback callback;

    FinishRunnable(FeedLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.finish();
    }
}
