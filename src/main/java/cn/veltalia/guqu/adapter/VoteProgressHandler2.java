/*
 * Animates the adapter's four vote progress bars toward each option's stored progress value. A
 * message with what 100 and a step arg1 below 66 sets all four bars, then calls setProgress2(100,
 * arg1 + 1) for the next step, so steps run up to 65 and then stop. It reads adapter.feedItem and
 * the bar fields that VoteClickListener2 fills before starting.
 */
package cn.veltalia.guqu.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * 投票进度条处理类
 */
class VoteProgressHandler2 extends Handler {
    /**
     * Source of the bars and of feedItem, whose voteList supplies each bar's target.
     */
    final FeedAdapter2 adapter;

    VoteProgressHandler2(FeedAdapter2 f2) {
        adapter=f2;
    }
    @Override
    public void handleMessage(Message msg) {
        // Any exception here ends the chain, because the next step is then never scheduled.
        try {
            switch (msg.what) {
                case 100:
                    // Steps up to 45 grow linearly to 90% of the target, and steps 46 to 65 cover
                    // the rest five times faster. Example with target 3750: step 45 gives
                    // 45*3750/50 = 3375, and step 65 gives (100*3750/20 + 45*3750)/50 = 3750.
                    if (msg.arg1 < 66) {
                        adapter.firstProgressBar
                                .setProgress(((msg.arg1 <= 45 ? 0 : (msg.arg1 - 45) * 5)
                                        * adapter.feedItem.voteList.get(0).progress
                                        / 20
                                        + (msg.arg1 <= 45 ? msg.arg1 : 45)
                                        * adapter.feedItem.voteList.get(0).progress)
                                        / 50);
                        // Each bar reads its own links entry. Fewer than four voteList entries throws, and
                        // the catch below stops the animation.
                        adapter.secondProgressBar
                                .setProgress(((msg.arg1 <= 45 ? 0 : (msg.arg1 - 45) * 5)
                                        * adapter.feedItem.voteList.get(1).progress
                                        / 20
                                        + (msg.arg1 <= 45 ? msg.arg1 : 45)
                                        * adapter.feedItem.voteList.get(1).progress)
                                        / 50);
                        adapter.thirdProgressBar
                                .setProgress(((msg.arg1 <= 45 ? 0 : (msg.arg1 - 45) * 5)
                                        * adapter.feedItem.voteList.get(2).progress
                                        / 20
                                        + (msg.arg1 <= 45 ? msg.arg1 : 45)
                                        * adapter.feedItem.voteList.get(2).progress)
                                        / 50);
                        adapter.fourthProgressBar
                                .setProgress(((msg.arg1 <= 45 ? 0 : (msg.arg1 - 45) * 5)
                                        * adapter.feedItem.voteList.get(3).progress
                                        / 20
                                        + (msg.arg1 <= 45 ? msg.arg1 : 45)
                                        * adapter.feedItem.voteList.get(3).progress)
                                        / 50);
                        // Queues the next step; once arg1 reaches 66 nothing is queued, which ends
                        // the animation.
                        adapter.setProgress2(100, msg.arg1 + 1);
                    }
                    break;
                // Other message codes are ignored.
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }
}
