/*
 * Opens the full-size image viewer for the profile's cover image when the header avatar is tapped,
 * passing it under "showimage".
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.view.View;

import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.imageshow.ImageShowActivity;
import cn.veltalia.guqu.model.UserInfo;

class UserInfoAvatarClick implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoAvatarClick(UserInfoActivity activity, UserInfo user) {
        this.activity = activity;
        this.user = user;
    }

    private final UserInfo user;

    @Override
    public void onClick(View v) {
        // Nothing happens until the header image has a drawable, nor on a rapid repeat click.
        if (activity.headerImage.getDrawable() == null) {
            return;
        }
        if (AppUtil.isRapidClick()) {
            return;
        }

        // activityRef supplies the context both for building the Intent and for starting it.
        Intent intent = new Intent(activity.activityRef, ImageShowActivity.class);
        intent.putExtra("showimage", user.getHeadCover());
        activity.activityRef.startActivity(intent);
    }
}
