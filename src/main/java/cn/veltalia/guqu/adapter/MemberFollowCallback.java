/*
 * Receives the profile reply for a tapped member and closes the loading indicator in either case.
 * On result "0" it opens UserInfoActivity with the returned user, relation and relationCode;
 * otherwise it shows the server's message as a toast. The context comes from the adapter, reached
 * through the click listener that started the request.
 */
package cn.veltalia.guqu.adapter;

import cn.veltalia.guqu.activity.UserInfoActivity;
import cn.veltalia.guqu.api2.UserProfileApi;
import cn.veltalia.guqu.model.UserInfo;
import cn.veltalia.guqu.feed.AppUtil;

class MemberFollowCallback implements UserProfileApi.UserProfileCallback {
    final MemberClickListener clickListener;

    MemberFollowCallback(MemberClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onUserInfo(String result, String msg, UserInfo userInfo, String relation, String relationCode) {
        // The indicator is dismissed before the result is checked, so it closes on failure as
        // well.
        AppUtil.dismissLoading();
        if (result.equals("0")) {
            UserInfoActivity.startWithUser(true, clickListener.adapter.context,
                    userInfo.getUserId(), relation, relationCode, userInfo);
        }
        else {
            AppUtil.showToast(clickListener.adapter.context, msg);
        }
    }
}
