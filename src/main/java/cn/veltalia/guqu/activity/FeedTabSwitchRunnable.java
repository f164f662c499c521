/*
 * Moves FeedActivity's pager to page 1; posted by FeedPageChangeListener when the first tab is
 * selected without a login.
 */
package cn.veltalia.guqu.activity;

class FeedTabSwitchRunnable implements Runnable {
	final FeedPageChangeListener parent;

	FeedTabSwitchRunnable(FeedPageChangeListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.activityPager.setCurrentItem(1);
	}

}
