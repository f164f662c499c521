/*
 * Applies a successful follow to the profile screen: it records the change in the static AppConfig
 * fields, updates the stored relation code and button label, and raises the viewed user's fan
 * count and the current user's follow count by one.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.FollowRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.model.UserInfo;
import cn.veltalia.guqu.widget.MyTextView;

class UserInfoFollowCallback implements FollowRequest.FollowCallback {
    final UserInfoFollowClick outer;

    UserInfoFollowCallback(UserInfoFollowClick outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(String errnum, String message, UserInfo user, String relation, String relationCode) {
        if (errnum.equals("0")) {
            AppConfig.followChanged = true;
            AppConfig.followChangedRelation = relationCode;
            AppConfig.followChangedUserId = outer.activity.userId;

            AppUtil.showToast(outer.activity.activity, "关注成功");

            // followStatus now holds the returned relation code, which the next button click
            // switches on.
            outer.activity.followStatus = relationCode;
            outer.activity.followLabel = relation;

            outer.activity.followButton.setText(outer.activity.followLabel);
            // Counts are strings; e.g. fans "12" becomes "13". A non-numeric count or a missing
            // pendingUser throws, is swallowed, and skips the remaining count updates.
            try {
                int newfanNum = 1 + Integer.parseInt(outer.activity.pendingUser.getFansNum());
                outer.activity.pendingUser.setFansNum(newfanNum + "");
                MyTextView fansNum = (MyTextView) outer.activity.findViewById(R.id.tvFansNum);
                fansNum.setText(outer.activity.pendingUser.getFansNum());

                UserInfo curuser = BaseApplication.getCurrentUser();
                int newfollowNum = 1 + Integer.parseInt(curuser.getFollowNum());
                curuser.setFollowNum(newfollowNum + "");
                BaseApplication.setCurrentUser(curuser);
            } catch (Exception ex) {
            }

        } else {
            AppUtil.showToast(outer.activity.activity, message);
        }
    }
}
