/*
 * Handler for FeedPublishActivity that refreshes the image grid's adapter when it receives a
 * message whose what is 1. Other codes fall to the default branch and are ignored.
 */
package cn.veltalia.guqu.activity;

import android.os.Handler;
import android.os.Message;

class FeedPublishHandler extends Handler {
    final FeedPublishActivity activity;

    FeedPublishHandler(FeedPublishActivity feedPublishActivity)
    {
        super();
        activity = feedPublishActivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        // Sending what 1 from any thread makes notifyDataSetChanged run on the thread whose looper
        // this handler was built with.
        case 1:
            activity.imageAdapter.notifyDataSetChanged();
            break;
        }
        super.handleMessage(message);
    }
}
