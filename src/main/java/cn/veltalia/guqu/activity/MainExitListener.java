/*
 * Dialog button handler that quits the app from the main screen. It logs, finishes LoadingActivity
 * when one exists, and after 10 ms runs a MainExitDelayRunnable, which finishes MainActivity and
 * calls System.exit(0).
 */
package cn.veltalia.guqu.activity;

import android.content.DialogInterface;
import android.os.Handler;

import cn.veltalia.guqu.feed.AppUtil;

class MainExitListener implements android.content.DialogInterface.OnClickListener {
    final MainActivity mainActivity;

    MainExitListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppUtil.logDebug("退出_Main");
        if (LoadingActivity.getInstance() != null) {
            LoadingActivity.getInstance().finish();
        }
        final Handler handler = new Handler();
        Runnable runnable = new MainExitDelayRunnable(this);
        handler.postDelayed(runnable, 10);
    }
}
