/*
 * Runnable whose only action is calling finish() on the WebViewActivity it holds.
 */
package cn.veltalia.guqu.activity;

class WebViewFinishTask implements Runnable {
	final WebViewActivity activity;

	WebViewFinishTask(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}

}
