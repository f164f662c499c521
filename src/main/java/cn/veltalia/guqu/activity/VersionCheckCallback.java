/*
 * Applies an UpgradeApi result to the settings screen: it hides the loading indicator, and on code
 * "0", if the screen is still open, stores the upgrade URL in AppConfig, then shows either the new
 * version name with an optional update dialog or an up-to-date label with an optional toast.
 * showToast gates the dialog and every toast, while the version label is updated either way.
 */
package cn.veltalia.guqu.activity;

import android.widget.TextView;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.UpgradeApi;
import cn.veltalia.guqu.dialog.UpdateDialog;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.model.UpgradeInfo;
import cn.veltalia.guqu.feed.AppUtil;

class VersionCheckCallback implements UpgradeApi.UpgradeCallback {
    final SettingActivity activity;
    private final boolean showToast;

    VersionCheckCallback(SettingActivity settingActivity, boolean showToast) {
        activity = settingActivity;
        this.showToast = showToast;
    }

    @Override
    public void onUpgrade(String code, String codeDesc, UpgradeInfo version,
                         boolean status) {
        // 更新设置页的版本显示
        AppUtil.dismissLoading();
        if (code.equals("0")) {
            // When the screen is closing nothing is written, not even AppConfig.upgradeUrl.
            if (activity.isFinishing() == false) {
                AppConfig.upgradeUrl = version.upgradeUrl;
                // Only a server versionIndex above 9 is treated as an update.
                if (9 < version.versionIndex) {
                    ((TextView) activity
                            .findViewById(R.id.tvVersionNew))
                            .setText(version.versionCode);
                    if (showToast) {
                        // Confirming the dialog downloads from version.upgradeUrl.
                        UpdateDialog updateDialog = new UpdateDialog(
                                activity,
                                R.style.MyDialog, "1", version.upgradeContent,
                                version.upgradeUrl,
                                new UpdateDialogCallback(this, version),
                                new ActivityCallbackNoop(this));
                        updateDialog.show();
                    }
                } else {
                    ((TextView) activity
                            .findViewById(R.id.tvVersionNew))
                            .setText("当前已是最新版本");
                    if (showToast) {
                        AppUtil.showToast(activity.activity,
                                "当前已是最新版本");
                    }
                }
            }
        } else {
            // A failed request is silent unless showToast is set, and the version label keeps its
            // previous text.
            if (showToast) {
                AppUtil.showToast(activity.activity, "数据请求失败，请重试");
            }
        }

    }
}
