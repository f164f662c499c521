package cn.veltalia.guqu.activity;

/**
 * Finishes the activity held by DismissCallback when run.
 */
class FinishActivityRunnable implements Runnable {
	final DismissCallback callback;
	@Override
	public void run() {
		callback.activity.finish();
	}
	FinishActivityRunnable(DismissCallback dismisscallback) {
		callback = dismisscallback;
	}
}
