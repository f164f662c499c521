/*
 * Finishes FeedActivity after the exit dialog's delay, then ends the process with System.exit(0).
 */
package cn.veltalia.guqu.activity;

class FeedExitRunnable implements Runnable {
	final FeedExitDialogListener parent;

	FeedExitRunnable(FeedExitDialogListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.finish();
		System.exit(0);
	} 
}
