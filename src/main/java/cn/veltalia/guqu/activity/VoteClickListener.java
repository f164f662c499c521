package cn.veltalia.guqu.activity;

import android.os.Handler;
import android.view.View;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.VoteRequest;
import cn.veltalia.guqu.model.Article;
import cn.veltalia.guqu.feed.AppUtil;

import java.text.DecimalFormat;

class VoteClickListener implements View.OnClickListener {
    final FeedDeatilActivity activity;

    VoteClickListener(FeedDeatilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppUtil.checkLogin(activity.activity) && !AppUtil.isRapidClick()) {
            Article clickedVote = (Article) v.getTag(R.id.tag_vote);
            // myVote set to "true" means this user has already voted.
            if (clickedVote.myVote.equals("true")) {
                AppUtil.showToast(activity.activity, "感谢投票，您已参与过此项投票");
                return;
            }
            DecimalFormat decimalFormat = new DecimalFormat("0");
            String indexText = v.getTag(R.id.tag_voteitemindex).toString();
            Article currentVote = activity.feedList.get(0);
            // Local counts change only when the clicked vote is the feed shown here. The request
            // is sent either way.
            if (currentVote.feedId.equals(clickedVote.feedId)) {
                // voteTotal is the total vote count. It is incremented first, so the divisor below is
                // at least 1 when it starts at 0 or above.
                currentVote.voteTotal++;
                currentVote.myVote = "true";
                // Recalculate the percentage of every non-empty option
                for (int i = 0; i < currentVote.voteList.size(); i++) {
                    Article.FileInfo fileInfo = currentVote.voteList.get(i);
                    // Options with an empty name are skipped.
                    if (!fileInfo.vote.equals("")) {
                        // The option index tag starts at 1.
                        if (i == Integer.parseInt(indexText) - 1) {
                            fileInfo.voteNum++;
                        }
                        // Rounds to a whole percent. For example, 1 of 3 votes gives "33%", and
                        // progress becomes 3333, which is hundredths of a percent.
                        fileInfo.votePercent = decimalFormat.format((float) (fileInfo.voteNum * 100) / currentVote.voteTotal) + "%";
                        fileInfo.progress = (int) (100.0f * ((float) (fileInfo.voteNum * 100) / currentVote.voteTotal));
                    }
                }
            }
            // Starts the bar animation at step 1.
            activity.postDelayedUpdate(100, 1);
            new Handler().postDelayed(new VoteRefreshRunnable(this), 1500);
            new VoteRequest().vote(BaseApplication.getCurrentUser().getUserId(), clickedVote.feedId, indexText, new VoteResultCallback(this), activity.activity);
        }
    }
}
