/*
 * Handles a profile lookup started by UserInfoClickListener. It dismisses the loading indicator,
 * then opens UserInfoActivity with the returned user, relation and relation code on status "0", or
 * toasts the message otherwise.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.api2.UserProfileApi.UserProfileCallback;
import cn.veltalia.guqu.model.UserInfo;
import cn.veltalia.guqu.feed.AppUtil;

class UserInfoCallback implements UserProfileCallback {
    final UserInfoClickListener listener;

    UserInfoCallback(UserInfoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUserInfo(String status, String msg, UserInfo user, String relation, String relationCode) {
        AppUtil.dismissLoading();
        if (status.equals("0")) {
            UserInfoActivity.startWithUser(true, listener.activity.activity, user.getUserId(), relation, relationCode, user);
        } else {
            AppUtil.showToast(listener.activity.activity, msg);
        }
    }
}
