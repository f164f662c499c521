/*
 * Cancel action of the forced-upgrade dialog. It finishes LoadingActivity if one exists, then
 * after 10 ms runs a MainExitRunnable, which finishes MainActivity and ends the process.
 */
package cn.veltalia.guqu.activity;

import android.os.Handler;

import cn.veltalia.guqu.dialog.UpdateDialog;

class MainExitCallback implements UpdateDialog.CancelListener {
    final MainInfoCallback mainInfoCallback;

    MainExitCallback(MainInfoCallback mainInfoCallback) {
        this.mainInfoCallback = mainInfoCallback;
    }

    @Override
    public void onCancel() {
        if (LoadingActivity.getInstance() != null) {
            LoadingActivity.getInstance().finish();
        }
        final Handler handler = new Handler();
        Runnable runnable = new MainExitRunnable(this);
        handler.postDelayed(runnable, 10);
    }
}
