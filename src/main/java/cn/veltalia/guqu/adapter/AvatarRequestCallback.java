/*
 * Handles the reply to a profile lookup started by MessageAvatarClickListener. A status of "0"
 * opens the profile screen with the returned user, relation and relation code. Any other status
 * shows the server's message as a toast. Both branches reach the message adapter's context through
 * the owning listener.
 */
package cn.veltalia.guqu.adapter;

import cn.veltalia.guqu.activity.UserInfoActivity;
import cn.veltalia.guqu.api2.UserProfileApi;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.UserInfo;

class AvatarRequestCallback implements UserProfileApi.UserProfileCallback {

    final MessageAvatarClickListener owner;

    AvatarRequestCallback(MessageAvatarClickListener messageAvatarClickListener) {

        owner = messageAvatarClickListener;
    }

    @Override
    public void onUserInfo(String status, String message, UserInfo userInfo, String relation, String relationCode) {
        if (status.equals("0")) {
            UserInfoActivity.startWithUser(true, owner.owner.context, userInfo.getUserId(), relation, relationCode, userInfo);
        } else {
            AppUtil.showToast(owner.owner.context, message);
        }

    }
}
