/*
 * Opens the feed detail screen with the card's tag as text, which is the forwarded or own feed id
 * chosen by DiscoverDataCallback.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

class HotFeedClickListener implements View.OnClickListener {

	final DiscoverDataCallback owner;

	HotFeedClickListener(DiscoverDataCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		FeedDeatilActivity.start(owner.activity.activity, v.getTag().toString());
	}

}
