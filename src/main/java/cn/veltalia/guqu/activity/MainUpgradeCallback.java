package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.dialog.UpdateDialog;
import cn.veltalia.guqu.model.UpgradeInfo;

/**
 * Confirm action of the optional-upgrade dialog. It downloads from the same info's upgradeUrl.
 */
class MainUpgradeCallback implements UpdateDialog.ConfirmListener {
    private final UpgradeInfo info;
    final MainInfoCallback mainInfoCallback;

    MainUpgradeCallback(MainInfoCallback mainInfoCallback, UpgradeInfo info) {
        this.mainInfoCallback = mainInfoCallback;
        this.info = info;
    }

    @Override
    public void onConfirm() {
        mainInfoCallback.mainActivity.downloadApk(info.upgradeUrl);
    }
}
