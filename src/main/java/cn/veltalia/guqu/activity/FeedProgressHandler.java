/*
 * Animates FeedActivity's publish progress bar from messages whose what is 100 and whose obj holds
 * the current progress as text.
 */
package cn.veltalia.guqu.activity;

import android.os.Handler;
import android.os.Message;

class FeedProgressHandler extends Handler {
    final FeedActivity activity;

    FeedProgressHandler(FeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                int progress = Integer.parseInt(msg.obj.toString());
                // Advance the publishing bar by a random step until it nears the end
                if (progress < 90) {
                    activity.publishingProgress.setProgress(progress);
                    // Passes back a value 0 to 9 above the current one, e.g. 40 yields 40 to 49;
                    // values of 90 or more are dropped, so the bar is last set below 90.
                    activity.onProgressUpdate(100, progress + (int) (Math.random() * 10));
                }
                break;
        }
    }
}
