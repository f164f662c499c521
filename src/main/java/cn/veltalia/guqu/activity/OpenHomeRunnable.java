/*
 * Posted task on LaunchActivity that opens LoadingActivity and then finishes itself, so back does
 * not return to the launch screen.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;

class OpenHomeRunnable implements Runnable {
	final LaunchActivity activity; 
	@Override
	public void run() {
		Intent intent = new Intent(activity, LoadingActivity.class);
		activity.startActivity(intent);
		activity.finish();

	}
	OpenHomeRunnable(LaunchActivity launchactivity) {
		activity = launchactivity;
	}
}
