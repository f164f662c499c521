/*
 * Cancel action of the optional-upgrade dialog. onCancel is empty, so closing the dialog leaves
 * the app running.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.dialog.UpdateDialog;

class MainNoopCallback implements UpdateDialog.CancelListener {
    final MainInfoCallback mainInfoCallback;

    MainNoopCallback(MainInfoCallback mainInfoCallback) {
        this.mainInfoCallback = mainInfoCallback;
    }

    @Override
    public void onCancel() {
    }
}
