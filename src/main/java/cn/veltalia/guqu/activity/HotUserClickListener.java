/*
 * Opens UserInfoActivity for the user id stored in a hot-user row's tag.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.view.View;

class HotUserClickListener implements View.OnClickListener {

	final DiscoverDataCallback owner;

	HotUserClickListener(DiscoverDataCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// A null or empty userId tag makes the click do nothing.
		if (v.getTag() != null && !v.getTag().toString().equals("")) {
			Intent intent = new Intent(owner.activity.activity,
					UserInfoActivity.class);
			intent.putExtra("userid", v.getTag().toString());
			owner.activity.activity.startActivity(intent);
		}
	}

}
