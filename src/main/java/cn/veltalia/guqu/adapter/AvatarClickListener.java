/*
 * Opens the user profile screen for a tapped avatar, taking the user id from the view's tag and
 * starting the activity with the interaction adapter's context. A null or empty tag does nothing.
 */
package cn.veltalia.guqu.adapter;

import android.content.Intent;
import android.view.View;

import cn.veltalia.guqu.activity.UserInfoActivity;

class AvatarClickListener implements View.OnClickListener {
    final InteractionAdapter adapter;

    AvatarClickListener(InteractionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() != null && !view.getTag().toString().equals("")) {
            Intent intentUserInfo = new Intent(adapter.context, UserInfoActivity.class);
            intentUserInfo.putExtra("userid", view.getTag().toString());
            adapter.context.startActivity(intentUserInfo);
        }
    }
}
