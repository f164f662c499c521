/*
 * Runnable for the activity's cycleTimer: while autoPlay is set, it sends refreshRequestCode or
 * loadMoreRequestCode, depending on how long ago the banner last scrolled.
 */
package cn.veltalia.guqu.activity;

class DiscoverAutoScrollTask implements Runnable {
	final DiscoverActivity activity;

	DiscoverAutoScrollTask(DiscoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.autoPlay) {
			// With cycleDelay 3000, more than 2500 ms since lastScrollTime sends
			// refreshRequestCode; a sooner run sends loadMoreRequestCode, which the handler treats
			// as reschedule-only.
			if (System.currentTimeMillis()
					- activity.lastScrollTime > activity.cycleDelay - 500) {
				activity.cycleTimer.sendEmptyMessage(activity.refreshRequestCode);
			} else {
				activity.cycleTimer.sendEmptyMessage(activity.loadMoreRequestCode);
			}
		}
	}

}
