/*
 * On confirming the exit dialog, finishes the LoadingActivity instance if there is one, then
 * schedules ActivityExitRunnable, given this listener, to run 10 ms later.
 */
package cn.veltalia.guqu.activity;

import android.content.DialogInterface;
import android.os.Handler;

class ExitDialogClickListener
        implements DialogInterface.OnClickListener {
    final DiscoverActivity activity;

    ExitDialogClickListener(DiscoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // getInstance is checked for null first because there may be no LoadingActivity to finish.
        if (LoadingActivity.getInstance() != null) {
            LoadingActivity.getInstance().finish();
        }
        // new Handler() binds to the looper of the thread handling the click.
        new Handler().postDelayed(new ActivityExitRunnable(this), 10);
    }
}
