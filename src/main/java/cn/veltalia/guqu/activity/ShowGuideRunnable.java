package cn.veltalia.guqu.activity;

/**
 * Logs in with the saved account when run.
 */
class ShowGuideRunnable implements Runnable {
	final  LoadingActivity activity; 
	@Override
	public void run() {
		activity.loginWithSavedAccount();
	}

	ShowGuideRunnable(LoadingActivity loadingactivity) {
		activity = loadingactivity;
	}
}
