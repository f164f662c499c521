/*
 * Calls finish() on the feedback screen reached through its FeedbackCallback; FeedbackCallback
 * posts it 500 ms after a successful send.
 */
package cn.veltalia.guqu.activity;

class DelayedFinishRunnable implements Runnable {
    final FeedbackCallback callback;

    DelayedFinishRunnable(FeedbackCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
	    this.callback.activity.finish();
    }
}
