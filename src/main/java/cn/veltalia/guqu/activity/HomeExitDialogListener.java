/*
 * On the exit dialog's button, finishes the LoadingActivity instance if one exists. It then
 * schedules HomeExitRunnable 10 ms later to finish HomeActivity and end the process.
 */
package cn.veltalia.guqu.activity;

import android.content.DialogInterface;
import android.os.Handler;

class HomeExitDialogListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    HomeExitDialogListener(HomeActivity homeActivity)
    {
        super();
        activity = homeActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        if(LoadingActivity.getInstance() != null)
            LoadingActivity.getInstance().finish();
        (new Handler()).postDelayed(new HomeExitRunnable(this), 10L);
    }
}
