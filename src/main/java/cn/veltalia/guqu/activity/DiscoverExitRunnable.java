/*
 * Runs after the exit dialog's short delay: finishes DiscoverActivityForMRT, then terminates the
 * whole process with System.exit(0).
 */
package cn.veltalia.guqu.activity;

class DiscoverExitRunnable implements Runnable {

	final DiscoverExitDialogListener parent;

	DiscoverExitRunnable(DiscoverExitDialogListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		parent.activity.finish();
		System.exit(0);
	}
}
