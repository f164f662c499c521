/*
 * Opens UserInfoActivity for a member row built by MrtViewBuilder, passing the row's tag as the
 * userid extra; a null or empty tag is ignored.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.view.View;

class MrtItemClickListener implements View.OnClickListener{
	final MrtViewBuilder parent;

	MrtItemClickListener(MrtViewBuilder parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null
				&& !v.getTag().toString().equals("")) {
			Intent intent = new Intent(parent.parent.activity.activity, UserInfoActivity.class);
			intent.putExtra("userid", v.getTag().toString());
			parent.parent.activity.activity.startActivity(intent);
		}
	} 
}
