/*
 * Starts logout when the settings dialog is confirmed: it shows a loading indicator and asks
 * ClientIdBinder to bind an empty client ID to the current user's ID, handing the result to
 * LogoutCallback.
 */
package cn.veltalia.guqu.activity;

import android.content.DialogInterface;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.ClientIdBinder;
import cn.veltalia.guqu.model.UserInfo;
import cn.veltalia.guqu.feed.AppUtil;

class LogoutDialogClickListener implements
        DialogInterface.OnClickListener {
    final SettingActivity activity;

    LogoutDialogClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        // 通知服务器该用户客户端ID发生变化
        final UserInfo user = BaseApplication
                .getCurrentUser();
        AppUtil.showLoading(activity.activityRef);
        // The same user object goes to LogoutCallback, which resets and saves it only if the
        // server returns code "0".
        new ClientIdBinder().bindClientId(
                user.getUserId(), "", new LogoutCallback(this, user),
                activity.activity);
    }
}
