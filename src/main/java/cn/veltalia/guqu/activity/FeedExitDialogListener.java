/*
 * Handles the confirm button of FeedActivity's exit dialog: it finishes any LoadingActivity
 * instance, then posts FeedExitRunnable 10 ms later to close the app.
 */
package cn.veltalia.guqu.activity;

import android.content.DialogInterface;
import android.os.Handler;

class FeedExitDialogListener implements DialogInterface.OnClickListener {
	final FeedActivity activity;

	FeedExitDialogListener(FeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		if (LoadingActivity.getInstance() != null)
			LoadingActivity.getInstance().finish();
		new Handler().postDelayed(new FeedExitRunnable(this), 10);

	}
}
