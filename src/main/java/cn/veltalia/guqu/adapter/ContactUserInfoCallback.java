/*
 * Completes a contact avatar tap. It first dismisses the loading indicator shown by
 * ContactAvatarClickListener, so the indicator goes away on success and failure alike. It then
 * opens UserInfoActivity for status "0", or shows the error message as a toast.
 */
package cn.veltalia.guqu.adapter;

import cn.veltalia.guqu.activity.UserInfoActivity;
import cn.veltalia.guqu.api2.UserProfileApi;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.UserInfo;

class ContactUserInfoCallback implements UserProfileApi.UserProfileCallback {
  final ContactAvatarClickListener owner;

  ContactUserInfoCallback(ContactAvatarClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onUserInfo(String status, String erroMessage,
      UserInfo user, String relation, String relationCode) {
    AppUtil.dismissLoading();
    if (status.equals("0")) {
      UserInfoActivity.startWithUser(
          true, owner.owner.context, user.getUserId(), relation,
          relationCode, user);
    } else {
      AppUtil.showToast(owner.owner.context, erroMessage);
    }
  }

}
