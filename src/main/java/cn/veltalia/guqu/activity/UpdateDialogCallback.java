/*
 * When the update dialog is confirmed, starts the download through the SettingActivity held by
 * VersionCheckCallback, using the upgradeUrl of the UpgradeInfo captured when the dialog was
 * built.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.dialog.UpdateDialog;
import cn.veltalia.guqu.model.UpgradeInfo;

class UpdateDialogCallback implements UpdateDialog.ConfirmListener {
    final VersionCheckCallback versionCheck;
    private final UpgradeInfo version;

    UpdateDialogCallback(VersionCheckCallback versionCheckCallback, UpgradeInfo version) {
        versionCheck = versionCheckCallback;
        this.version = version;
    }

    @Override
    public void onConfirm() {
        versionCheck.activity.downloadApp(version.upgradeUrl);
    }
}
