/*
 * Handles confirmation of the exit dialog. It finishes the LoadingActivity instance if one exists,
 * then posts a LogoutRunnable 10 ms later that finishes this activity and ends the process.
 */
package cn.veltalia.guqu.activity;

import android.content.DialogInterface;
import android.os.Handler;

import cn.veltalia.guqu.feed.AppUtil;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final PersonCenterActivity activity;

    ExitConfirmListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
		AppUtil.logDebug("退出_PersonCenter");
        if (LoadingActivity.getInstance() != null) {
            LoadingActivity.getInstance().finish();
        }
        new Handler().postDelayed(new LogoutRunnable(this), 10);
    }
}
