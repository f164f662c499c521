/*
 * Closes FeedActivity's publish overlay: resets FeedPublisher's shared state, then hides
 * publishLayout.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

import cn.veltalia.guqu.feed.FeedPublisher;

class FeedOverlayCloseListener implements View.OnClickListener{
	final FeedActivity activity;

	FeedOverlayCloseListener(FeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FeedPublisher.reset();
		activity.publishLayout.setVisibility(View.GONE);
	}
}
