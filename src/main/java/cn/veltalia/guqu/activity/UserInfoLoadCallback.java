/*
 * Handles the profile load result: on success it binds the user and shows its followed tags,
 * fetching the full tag list first if the shared list is empty; on failure it toasts and closes
 * the screen after a delay.
 */
package cn.veltalia.guqu.activity;

import android.os.Handler;

import cn.veltalia.guqu.api2.UserProfileApi;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.UserInfo;

class UserInfoLoadCallback implements UserProfileApi.UserProfileCallback {
    final UserInfoActivity activity;

    UserInfoLoadCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfo(String result, String desc, UserInfo user, String relation, String followStatus) {
        AppUtil.dismissLoading();

        if (result.equals("0")) {
            // Stored on the screen so the follow callbacks can update its fan count later.
            activity.pendingUser = user;
            activity.bindUser(user, relation, followStatus);

            // 请求标签列表
            if (TagListActivity.allTags.size() == 0) {
                // The tag callback fills the shared list and then shows the names for these ids.
                activity.requestTagNames(user.getTagFollow());
            } else {
                activity.showTagNames(user.getTagFollow());
            }
        } else {
            AppUtil.showToast(activity.activity, desc);
            new Handler().postDelayed(new UserInfoDelayedFinish(this), 700);
        }
    }
}
