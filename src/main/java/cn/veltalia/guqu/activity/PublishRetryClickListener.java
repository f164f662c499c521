/*
 * Click handler that calls FeedPublisher.submit with only HomeActivity's activity reference, so
 * whatever FeedPublisher already holds is what gets published.
 */
package cn.veltalia.guqu.activity;

import android.view.View;
import android.view.View.OnClickListener;

import cn.veltalia.guqu.feed.FeedPublisher;

class PublishRetryClickListener	implements OnClickListener{
	final HomeActivity activity; 
	
	@Override
	public void onClick(View v) {

		
		 FeedPublisher.submit(activity.activity);

	}
	PublishRetryClickListener(HomeActivity homeactivity) {
		activity = homeactivity;
	}
}
