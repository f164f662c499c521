/*
 * Sets loadingView to GONE when run, so it no longer takes space in the layout.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

/**
 * Hides the loading view when run.
 */
class HideLoadingViewRunnable implements Runnable {
	final LoadingActivity activity; 

	@Override
	public void run() {
		activity.loadingView.setVisibility(View.GONE);
	}
	HideLoadingViewRunnable(LoadingActivity loadingactivity) {
		activity = loadingactivity;
	}
}
