/*
 * Dismisses its SharePopup when run, for delayed closing through a Handler.
 */
package cn.veltalia.guqu.share;

class DismissRunnable implements Runnable{
	final SharePopup popup;

	DismissRunnable(SharePopup popup) {
		this.popup = popup; 
	}
	@Override
	public void run() {
		popup.dismiss();
	}
}
