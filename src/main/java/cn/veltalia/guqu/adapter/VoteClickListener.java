/*
 * Records a poll vote at once in the adapter's data, then sends it to the server. On a first vote
 * it raises the total and recomputes each option's percentage and bar target. It also points the
 * adapter at the row's four progress bars and starts the animation that VoteProgressHandler
 * drives. A VoteNotifyRunnable is posted for 1.5 seconds later, and the VoteRequest goes out right
 * away.
 */
package cn.veltalia.guqu.adapter;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.VoteRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Article;

import java.text.DecimalFormat;

class VoteClickListener implements View.OnClickListener {
    final FeedAdapter outer;

    VoteClickListener(FeedAdapter adapter) {
        outer = adapter;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtil.checkLogin(outer.context)) {
            return;
        }
        // The row's Article is read from tag_vote. A myVote value of "true" marks a vote already
        // cast.
        Article feed = (Article) v.getTag(R.id.tag_vote);
        // The cast needs tag_vote to hold an Article whose myVote is non-null.
        if (!feed.myVote.equals("true")) {
            DecimalFormat decimalFormat = new DecimalFormat("0");
            // tag_voteitemindex holds a 1-based option number, hence the minus 1 below: "2" adds
            // the vote to voteList position 1.
            String voteItemIndex = v.getTag(R.id.tag_voteitemindex).toString();
            for (Article f : outer.feeds) {
                if (f.feedId.equals(feed.feedId)) {
                    // The total rises before the loop, so every option's share is computed against
                    // the new total.
                    f.voteTotal++;
                    f.myVote = "true";
                    for (int i = 0; i < f.voteList.size(); ++i) {
                        Article.FileInfo fileInfo = f.voteList.get(i);
                        // Options with an empty vote text are skipped entirely and keep their old
                        // count, percent and progress.
                        if (!fileInfo.vote.equals("")) {
                            if (i == Integer.parseInt(voteItemIndex) - 1)
                                fileInfo.voteNum += 1;
                            // Example: voteNum 1 of voteTotal 3 gives "33%" for the label and progress
                            // = 3333, which is the percentage times 100, used as the bar target.
                            fileInfo.votePercent = decimalFormat
                                    .format(fileInfo.voteNum * 100 / (float) f.voteTotal)
                                    + "%";
                            fileInfo.progress = (int) (100 * (fileInfo.voteNum * 100 / (float) f.voteTotal));
                        }
                    }
                    outer.selectedFeed = f;
                    // The row root is four parents above the tapped option, and the progress bar
                    // ids are looked up from there.
                    View holder = (View) v.getParent().getParent()
                            .getParent().getParent();
                    outer.progressBar1 = (ProgressBar) holder.findViewById(R.id.pbVote1);
                    outer.progressBar2 = (ProgressBar) holder.findViewById(R.id.pbVote2);
                    outer.progressBar3 = (ProgressBar) holder.findViewById(R.id.pbVote3);
                    outer.progressBar4 = (ProgressBar) holder.findViewById(R.id.pbVote4);
                    // The arguments match what VoteProgressHandler reads: what 100 and arg1 as the
                    // step, starting at step 1.
                    outer.scheduleUpdate(100, 1);
                    break;
                }
            }
            // Posted on every first vote, even when no feed in the list matched feedId.
            new Handler().postDelayed(new VoteNotifyRunnable(this), 1500);

            new VoteRequest().vote(BaseApplication.getCurrentUser().getUserId(),
                    feed.feedId, voteItemIndex, new VoteCallback(this),
                    outer.context);
        } else {
            AppUtil.showToast(outer.context, "感谢投票，您已参与过此项投票");
        }
    }
}
