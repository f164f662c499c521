/*
 * Posted by PublishCallback 150 ms after a successful publish. It hides the publish panel, so the
 * full progress bar stays visible briefly before the panel goes.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

class HidePublishPanelRunnable implements Runnable {
	final PublishCallback callback;

	@Override
	public void run() {
		callback.activity.publishLayout.setVisibility(View.GONE);
	}
	HidePublishPanelRunnable(PublishCallback publishcallback) {
		callback = publishcallback;
	}
}
