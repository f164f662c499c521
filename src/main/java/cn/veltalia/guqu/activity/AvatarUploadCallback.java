/*
 * Handles the head-image upload result by first dismissing the loading indicator. On code "0" it
 * stores the returned URL as the current user's head cover, saves that user back to
 * BaseApplication and shows a success toast. Any other code shows a failure toast with the server
 * message.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.HeadImageChange;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.UserInfo;

class AvatarUploadCallback implements HeadImageChange.HeadImageCallback {
    final PersonModifyActivity activity;

    AvatarUploadCallback(PersonModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String error, String msg, String url, boolean skipCacheNotFound) {
        AppUtil.dismissLoading();
        if (error.equals("0")) {
            UserInfo userInfo = BaseApplication.getCurrentUser();
            userInfo.setHeadCover(url);
            BaseApplication.setCurrentUser(userInfo);
            AppUtil.showToast(this.activity.activity, "头像上传成功");
            return;
        }
        AppUtil.showToast(this.activity.activity, "头像上传失败：" + msg);
    }
}
