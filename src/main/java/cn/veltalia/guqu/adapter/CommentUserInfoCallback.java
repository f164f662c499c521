/*
 * Receives the profile reply that an avatar tap in the comment list started. Status "0" opens
 * UserInfoActivity with the returned user, relation and relationCode; any other status shows the
 * error message as a toast, using the adapter's context reached through the listener.
 */
package cn.veltalia.guqu.adapter;

import cn.veltalia.guqu.activity.UserInfoActivity;
import cn.veltalia.guqu.api2.UserProfileApi;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.UserInfo;

class CommentUserInfoCallback implements UserProfileApi.UserProfileCallback {
  final CommentAvatarClickListener owner;

  CommentUserInfoCallback(CommentAvatarClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onUserInfo(String status, String erroMessage,
      UserInfo user, String relation, String relationCode) {
    if (status.equals("0")) {
      UserInfoActivity.startWithUser(
          true, owner.owner.context, user.getUserId(), relation,
          relationCode, user);
    } else {
      AppUtil.showToast(owner.owner.context, erroMessage);
    }
  }

}
