/*
 * Dialog button handler that quits from the message overview. It logs under the tag "DAI",
 * finishes LoadingActivity if present, then after 10 ms runs MsgV2ExitRunnable to finish
 * MsgV2Activity and end the process.
 */
package cn.veltalia.guqu.activity;

import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

class MsgV2ExitListener implements android.content.DialogInterface.OnClickListener {
    final MsgV2Activity activity;

    MsgV2ExitListener(MsgV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Log.e("DAI", "退出_Msg");
        if (LoadingActivity.getInstance() != null) {
            LoadingActivity.getInstance().finish();
        }
        new Handler().postDelayed(new MsgV2ExitRunnable(this), 10);
    }
}
