/*
 * Click handler for a banner page: it passes the newsList item at currentPosition - 1, with
 * currentPosition and the clicked view, to the activity's itemClickListener.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

class DiscoverBannerClickListener implements View.OnClickListener {

	final DiscoverActivity.BannerAdapter slot;

	DiscoverBannerClickListener(DiscoverActivity.BannerAdapter slot) {
		this.slot = slot;
	}

	@Override
	public void onClick(View v) {
		// currentPosition is one-based here, so currentPosition 3 reads newsList index 2.
		slot.activity.itemClickListener.onItemClick(slot.activity.newsList.get(slot.activity.currentPosition - 1),
				slot.activity.currentPosition, v);
	}

}
