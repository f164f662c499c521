/*
 * Opens UserInfoActivity for the user id stored as the tapped view's tag, sent as the userid
 * extra. A null or empty-string tag does nothing.
 */
package cn.veltalia.guqu.adapter;

import android.content.Intent;
import android.view.View;

import cn.veltalia.guqu.activity.UserInfoActivity;

class UserHeaderClickListener implements View.OnClickListener {
	final FeedAdapter outer;

    UserHeaderClickListener(FeedAdapter adapter) {
		outer = adapter;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() == null || v.getTag().toString().equals(""))
			return;
        Intent intent = new Intent(outer.context, UserInfoActivity.class);
        intent.putExtra("userid", v.getTag().toString());
        outer.context.startActivity(intent);
	}
}
