/*
 * Posted task that hides LoadingActivity's guide ViewPager by setting it to GONE.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

class HideGuideRunnable implements Runnable {
	final LoadingActivity activity; 
	@Override
	public void run() {
		activity.guidePager.setVisibility(View.GONE);

	}
	HideGuideRunnable(LoadingActivity loadingactivity) {
		activity = loadingactivity;
	}

}
