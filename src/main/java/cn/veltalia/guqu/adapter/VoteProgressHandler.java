/*
 * Animates the four vote progress bars of the adapter's selectedFeed, one step per message with
 * what 100. Each step reschedules itself through FeedAdapter.scheduleUpdate until arg1 reaches 66.
 * It reads the bars and progress targets that VoteClickListener stored on the adapter, so it can
 * only run after a vote has set them.
 */
package cn.veltalia.guqu.adapter;

import android.os.Handler;
import android.os.Message;

class VoteProgressHandler extends Handler {
    final FeedAdapter outer;

    VoteProgressHandler(FeedAdapter feedAdapter) {
        outer = feedAdapter;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any exception, such as a poll with fewer than four voteList entries or a missing bar, is
        // swallowed. That also ends the animation, because the next step is scheduled only after
        // all four bars are set.
        try {
            switch (msg.what) {
                case 100:
                    // Grows each bar to its final value: 90% over the first 45 steps, the rest over the next 20
                    if (msg.arg1 < 66) {
                        // Example with progress = 3750: step 45 gives 3750*45/50 = 3375, and step
                        // 65 gives (168750 + 3750*100/20)/50 = 3750.
                        outer.progressBar1.setProgress((outer.selectedFeed.voteList.get(0).progress * (msg.arg1 > 45 ? 45 : msg.arg1) + outer.selectedFeed.voteList.get(0).progress * (msg.arg1 > 45 ? (msg.arg1 - 45) * 5 : 0) / 20) / 50);
                        outer.progressBar2.setProgress((outer.selectedFeed.voteList.get(1).progress * (msg.arg1 > 45 ? 45 : msg.arg1) + outer.selectedFeed.voteList.get(1).progress * (msg.arg1 > 45 ? (msg.arg1 - 45) * 5 : 0) / 20) / 50);
                        outer.progressBar3.setProgress((outer.selectedFeed.voteList.get(2).progress * (msg.arg1 > 45 ? 45 : msg.arg1) + outer.selectedFeed.voteList.get(2).progress * (msg.arg1 > 45 ? (msg.arg1 - 45) * 5 : 0) / 20) / 50);
                        outer.progressBar4.setProgress((outer.selectedFeed.voteList.get(3).progress * (msg.arg1 > 45 ? 45 : msg.arg1) + outer.selectedFeed.voteList.get(3).progress * (msg.arg1 > 45 ? (msg.arg1 - 45) * 5 : 0) / 20) / 50);
                        // Each step queues the next, so the chain stops after step 65, when arg1
                        // fails the check above.
                        outer.scheduleUpdate(100, msg.arg1 + 1);
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }
}
