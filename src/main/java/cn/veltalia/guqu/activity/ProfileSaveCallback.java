/*
 * Applies a successful profile update. On code "0" it copies the edited fields from the returned
 * user onto the current user and saves that user back to BaseApplication. It then sets RESULT_OK
 * with an intent naming UserInfoActivity and finishes the screen.
 */
package cn.veltalia.guqu.activity;

import android.app.Activity;
import android.content.Intent;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.ProfileUpdateApi;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.UserInfo;

class ProfileSaveCallback implements ProfileUpdateApi.ProfileUpdateCallback {
    final PersonModifyActivity activity;

    ProfileSaveCallback(PersonModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProfileUpdated(String error, String msg, UserInfo userInfo, boolean skipCacheNotFound) {
        if (error.equals("0")) {
            AppUtil.showToast(this.activity.activity, "修改成功");
            // Merging into the stored user keeps fields this response does not copy, such as the
            // head cover set by AvatarUploadCallback.
            UserInfo user = BaseApplication.getCurrentUser();
            user.setCityCode(userInfo.getCityCode());
            user.setCity(userInfo.getCity());
            user.setIntro(userInfo.getIntro());
            user.setNickname(userInfo.getNickname());
            user.setProvince(userInfo.getProvince());
            user.setSex(userInfo.getSex());
			user.setBirthday(userInfo.getBirthday());
            BaseApplication.setCurrentUser(user);
			Intent intent = new Intent(this.activity.activity, UserInfoActivity.class);
			// Failure shows msg and the screen stays open.
			this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
            return;
        }
        AppUtil.showToast(this.activity.activity, msg);
    }
}
