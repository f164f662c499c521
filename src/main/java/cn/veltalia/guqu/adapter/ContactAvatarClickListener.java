/*
 * Handles taps on a contact row's user-info area. With a non-empty user id in the tag, it shows a
 * loading indicator on the adapter's activity and requests that profile; ContactUserInfoCallback
 * dismisses the indicator when the reply arrives.
 */
package cn.veltalia.guqu.adapter;

import android.view.View;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.UserProfileApi;
import cn.veltalia.guqu.feed.AppUtil;

class ContactAvatarClickListener implements View.OnClickListener {
  final ContactsAdapter owner;

  ContactAvatarClickListener(ContactsAdapter owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if (v.getTag() != null && !v.getTag().toString().equals("")) {
      AppUtil.showLoading(owner.activity);
      new UserProfileApi().requestUserInfo(BaseApplication.getCurrentUser()
          .getUserId(), v.getTag().toString(), new ContactUserInfoCallback(this),
          owner.context);
    }
  }
}
