package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.dialog.UpdateDialog;
import cn.veltalia.guqu.model.UpgradeInfo;

/**
 * Confirm action of the forced-upgrade dialog. It starts the APK download from the same info's
 * upgradeUrl.
 */
class MainOkCallback implements UpdateDialog.ConfirmListener {
    private final UpgradeInfo info;
    final MainInfoCallback mainInfoCallback;

    MainOkCallback(MainInfoCallback mainInfoCallback, UpgradeInfo info) {
        this.mainInfoCallback = mainInfoCallback;
        this.info = info;
    }

    @Override
    public void onConfirm() {
        mainInfoCallback.mainActivity.downloadApk(info.upgradeUrl);
    }
}
