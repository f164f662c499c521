/*
 * Hides FeedActivity's publish overlay; FeedPublishListener posts it 150 ms after a successful
 * publish.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

class FeedPublishHideRunnable implements Runnable {

	final FeedPublishListener parent;

	FeedPublishHideRunnable(FeedPublishListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.publishLayout.setVisibility(View.GONE);
	} 
}
