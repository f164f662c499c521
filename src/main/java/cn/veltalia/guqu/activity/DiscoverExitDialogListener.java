/*
 * Handles the confirm button of DiscoverActivityForMRT's exit dialog. It finishes the
 * LoadingActivity instance if one exists, then posts DiscoverExitRunnable 10 ms later to close the
 * activity and end the process.
 */
package cn.veltalia.guqu.activity;

import android.content.DialogInterface;
import android.os.Handler;

class DiscoverExitDialogListener implements DialogInterface.OnClickListener {
	final DiscoverActivityForMRT activity;

	DiscoverExitDialogListener(DiscoverActivityForMRT activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		if (LoadingActivity.getInstance() != null)
			LoadingActivity.getInstance().finish();
		new Handler().postDelayed(new DiscoverExitRunnable(this), 10);
	}
}
