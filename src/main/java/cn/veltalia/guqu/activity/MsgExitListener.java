/*
 * Dialog button handler that quits from the message screen. It finishes LoadingActivity if
 * present, then after 10 ms runs MsgExitRunnable, which finishes MsgActivity and ends the process.
 */
package cn.veltalia.guqu.activity;

import android.content.DialogInterface;
import android.os.Handler;

class MsgExitListener implements android.content.DialogInterface.OnClickListener {
    final MsgActivity activity;

    MsgExitListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        if (LoadingActivity.getInstance() != null) {
            LoadingActivity.getInstance().finish();
        }
        new Handler().postDelayed(new MsgExitRunnable(this), 10);
    }
}
