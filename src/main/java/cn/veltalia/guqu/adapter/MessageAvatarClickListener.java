/*
 * On an avatar tap, requests the tagged user's profile on behalf of the user id from
 * BaseApplication. AvatarRequestCallback then opens the profile or shows an error toast. A null or
 * empty tag is ignored.
 */
package cn.veltalia.guqu.adapter;

import android.view.View;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.UserProfileApi;

class MessageAvatarClickListener implements View.OnClickListener {

    final MessageAdapter owner;

    MessageAvatarClickListener(MessageAdapter messageAdapter) {

        owner = messageAdapter;

    }

    @Override
    public void onClick(View view) {
        if (view.getTag() != null && !view.getTag().toString().equals("")) {
            UserProfileApi userProfileApi = new UserProfileApi();
            userProfileApi.requestUserInfo(BaseApplication.getInstance().getUserId(), view.getTag().toString(), new AvatarRequestCallback(this), owner.context);
        }
    }


}
