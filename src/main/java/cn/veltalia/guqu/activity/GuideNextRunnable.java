/*
 * Posted task that runs LoadingActivity's automatic login when it fires.
 */
package cn.veltalia.guqu.activity;

class GuideNextRunnable implements Runnable {
	 final LoadingActivity activity; 

	@Override
	public void run() {
		activity.autoLogin();
	}
	GuideNextRunnable(LoadingActivity loadingactivity) {
		activity = loadingactivity;
	}
}
