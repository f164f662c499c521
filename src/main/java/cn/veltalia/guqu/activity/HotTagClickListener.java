package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.view.View;

import cn.veltalia.guqu.model.Flag;

class HotTagClickListener implements View.OnClickListener {

	final DiscoverDataCallback owner;

	HotTagClickListener(DiscoverDataCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Expects a Flag as the tag; its tagId is sent as tagid, together with the current
		// cityCode.
		Intent intent = new Intent(owner.activity.activity, FeedListOfDiscoverTagActivity.class);
		intent.putExtra("tagid", ((Flag) v.getTag()).tagId);
		intent.putExtra("tagName", ((Flag) v.getTag()).tagName);
		intent.putExtra("addrCode", owner.activity.cityCode);
		owner.activity.startActivity(intent);
	}

}
