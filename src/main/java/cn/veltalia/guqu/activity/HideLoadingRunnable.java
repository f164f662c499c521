/*
 * Posted by AutoLoginCallback two seconds after a successful auto login; it hides
 * LoadingActivity's loading view.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

class HideLoadingRunnable implements Runnable {
	final AutoLoginCallback callback;

	@Override
	public void run() {
		callback.activity.loadingView.setVisibility(View.GONE);
	}
	HideLoadingRunnable(AutoLoginCallback autologincallback) {
		callback = autologincallback;
	}
}
