/*
 * Click handler that resets FeedPublisher's static state first and then hides HomeActivity's
 * publish progress panel.
 */
package cn.veltalia.guqu.activity;

import android.view.View;
import android.view.View.OnClickListener;

import cn.veltalia.guqu.feed.FeedPublisher;

class HidePublishPanelClickListener implements OnClickListener {
	final HomeActivity activity; 

	@Override
	public void onClick(View v) {
		FeedPublisher.reset();
		activity.publishLayout.setVisibility(View.GONE);


	}
	HidePublishPanelClickListener(HomeActivity homeactivity) {
		activity = homeactivity;
	}
}
