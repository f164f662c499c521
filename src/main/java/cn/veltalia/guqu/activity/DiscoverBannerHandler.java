/*
 * Handles banner timer messages. refreshRequestCode moves bannerPager one page ahead unless the
 * user is dragging it, and both codes then restart the cycleRunnable countdown. While cycleViews
 * is empty, neither code does anything.
 */
package cn.veltalia.guqu.activity;

import android.content.Context;
import android.os.Message;

import cn.veltalia.cycleviewpager.ContextHandler;

class DiscoverBannerHandler extends ContextHandler {

	final DiscoverActivity activity;

	DiscoverBannerHandler(DiscoverActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == activity.refreshRequestCode) {
			if (activity.cycleViews.size() != 0) {
				if (!activity.pagerScrolling) {
					int max = activity.cycleViews.size() + 1;
					// next wraps by the view count: with 4 views and currentPosition 3, next is 0.
					int next = (activity.currentPosition + 1)
							% activity.cycleViews.size();
					activity.bannerPager.setCurrentItem(next, true);
					if (next == max) {
						activity.bannerPager.setCurrentItem(1, false);
					}
				}
				// This timestamp lets DiscoverAutoScrollTask tell a due scroll from an early
				// wake-up.
				activity.lastScrollTime = System.currentTimeMillis();
				// Removing pending runs before posting keeps a single cycleRunnable queued on
				// cycleTimer.
				activity.cycleTimer.removeCallbacks(activity.cycleRunnable);
				activity.cycleTimer.postDelayed(activity.cycleRunnable, activity.cycleDelay);
			}
		} else if (msg.what == activity.loadMoreRequestCode) {
			if (activity.cycleViews.size() != 0) {
				activity.cycleTimer.removeCallbacks(activity.cycleRunnable);
				activity.cycleTimer.postDelayed(activity.cycleRunnable,
						activity.cycleDelay);
			}
		}
	}

}
