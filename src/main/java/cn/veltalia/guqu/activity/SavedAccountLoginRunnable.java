/*
 * Posted task that runs loginWithSavedAccount on LoadingActivity when it fires.
 */
package cn.veltalia.guqu.activity;

class SavedAccountLoginRunnable implements Runnable {
	final  LoadingActivity activity; 
	@Override
	public void run() {
		activity.loginWithSavedAccount();
	}

	SavedAccountLoginRunnable(LoadingActivity loadingactivity) {
		activity = loadingactivity;
	}
}
