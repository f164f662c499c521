/*
 * Advances the publish progress bar for messages whose what is 100. The value in obj is shown.
 */
package cn.veltalia.guqu.activity;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final HomeActivity activity; 
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 100:
			int v = Integer.parseInt(msg.obj.toString());
			if (v < 90) {
				activity.publishProgress.setProgress(v);
				// While the value is below 90, onProgress is asked for the next step, 0 to 9
				// higher, since the random factor is truncated.
				activity.onProgress(100,v + (int) (Math.random() * 10));
			}
			break;
		}
	}
	ProgressHandler(HomeActivity homeactivity) {
		activity = homeactivity;
	}
}
