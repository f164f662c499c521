package cn.veltalia.guqu.activity;

import android.view.View;

/**
 * Hides the loading view when run.
 */
class HideGuideDialogRunnable implements Runnable {
	final LoadingActivity activity; 

	@Override
	public void run() {
		activity.loadingView.setVisibility(View.GONE);
	}
	HideGuideDialogRunnable(LoadingActivity loadingactivity) {
		activity = loadingactivity;
	}
}
