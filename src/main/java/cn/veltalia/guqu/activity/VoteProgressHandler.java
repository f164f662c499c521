/*
 * Animates the four vote progress bars on the detail header. Each message with what 100 sets every
 * bar to a share of its option's target progress, then posts the next step through
 * postDelayedUpdate until arg1 reaches 66. Any exception is logged and ends the animation.
 */
package cn.veltalia.guqu.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.feed.AppUtil;

class VoteProgressHandler extends Handler {
    final FeedDeatilActivity activity;

    VoteProgressHandler(FeedDeatilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 100:
                    // Animates the vote bars step by step; the step count is in arg1
                    if (msg.arg1 < 66) {
                        ((ProgressBar) activity.headerViews.vote1Layout.findViewById(R.id.pbVote1)).setProgress((((activity.currentFeed.voteList.get(0).progress * (msg.arg1 <= 45 ? msg.arg1 : 45)) + (((msg.arg1 <= 45 ? 0 : msg.arg1 - 45) * 5) * activity.currentFeed.voteList.get(0).progress / 20)) / 50));
                        ((ProgressBar) activity.headerViews.vote2Layout.findViewById(R.id.pbVote2)).setProgress((((activity.currentFeed.voteList.get(1).progress * (msg.arg1 <= 45 ? msg.arg1 : 45)) + (((msg.arg1 <= 45 ? 0 : msg.arg1 - 45) * 5) * activity.currentFeed.voteList.get(1).progress / 20)) / 50));
                        ((ProgressBar) activity.headerViews.vote3Layout.findViewById(R.id.pbVote3)).setProgress((((activity.currentFeed.voteList.get(2).progress * (msg.arg1 <= 45 ? msg.arg1 : 45)) + (((msg.arg1 <= 45 ? 0 : msg.arg1 - 45) * 5) * activity.currentFeed.voteList.get(2).progress / 20)) / 50));
                        ((ProgressBar) activity.headerViews.vote4Layout.findViewById(R.id.pbVote4)).setProgress((((activity.currentFeed.voteList.get(3).progress * (msg.arg1 <= 45 ? msg.arg1 : 45)) + (((msg.arg1 <= 45 ? 0 : msg.arg1 - 45) * 5) * activity.currentFeed.voteList.get(3).progress / 20)) / 50));
                        // With target p and step a, each bar shows (p*min(a,45) +
                        // max(a-45,0)*5*p/20)/50. For p 3333 this is 2999 at step 45 and 3333 at
                        // step 65, so the bar climbs linearly to 90% and then eases to the target.
                        activity.postDelayedUpdate(100, msg.arg1 + 1);
                        return;
                    }
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            // An exception, such as fewer than four options, ends the chain because no next step
            // is posted.
            e.printStackTrace();
            AppUtil.logDebug(e.getMessage());
        }
    }
}
