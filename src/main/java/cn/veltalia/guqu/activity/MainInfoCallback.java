/*
 * Handles the upgrade check reply on the main screen. The loading indicator is always dismissed.
 * On code "0", while MainActivity is not finishing, the upgrade URL is stored in AppConfig and an
 * UpdateDialog may be shown. The forced type "2" exits the app on cancel, and the optional type
 * "1" does nothing on cancel.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.UpgradeApi;
import cn.veltalia.guqu.dialog.UpdateDialog;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.model.UpgradeInfo;
import cn.veltalia.guqu.feed.AppUtil;

class MainInfoCallback implements UpgradeApi.UpgradeCallback {
    final MainActivity mainActivity;

    MainInfoCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onUpgrade(String resCode, String msg, UpgradeInfo info, boolean hasMore) {
        AppUtil.dismissLoading();
        if (resCode.equals("0") && !mainActivity.isFinishing()) {
            AppConfig.upgradeUrl = info.upgradeUrl;

            // upgradeStage takes precedence. The optional dialog appears only when upgradeStage is not
            // positive and versionIndex exceeds 9.
            if (info.upgradeStage > 0) {
                // Example: upgradeStage 1 always gives dialog "2". With upgradeStage 0,
                // versionIndex 10 gives dialog "1" and versionIndex 9 gives no dialog.
                new UpdateDialog(mainActivity, R.style.MyDialog, "2",
                        info.upgradeContent, info.upgradeUrl, new MainOkCallback(this, info), new MainExitCallback(this)).show();
            } else if (9 < info.versionIndex) {
                new UpdateDialog(mainActivity, R.style.MyDialog, "1",
                        info.upgradeContent, info.upgradeUrl, new MainUpgradeCallback(this, info), new MainNoopCallback(this)).show();
            }
        }
    }
}
