/*
 * Records a vote on a post option. The view carries the Article under tag_vote and a 1-based
 * option index under tag_voteitemindex. The matching Article in adapter.items gets new totals,
 * per-option percentages and progress targets. The adapter's feedItem and four bar fields are then
 * pointed at this post, and setProgress2(100, 1) starts the animation that VoteProgressHandler2
 * continues. A NotifyRunnable is posted for 1.5 s later, and the vote is sent with a
 * StatusCallback.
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

/**
 * 投票操作监听类
 */
class VoteClickListener2 implements View.OnClickListener {
    /**
     * Owning adapter; its feedItem and progress bar fields are overwritten here for the animation
     * handler.
     */
    final FeedAdapter2 adapter;

    VoteClickListener2(FeedAdapter2 f2) {
        adapter=f2;
    }
    @Override
    public void onClick(View view) {
        Article thisItem = (Article) view.getTag(R.id.tag_vote);
        // myVote "true" marks a post already voted on; voting again only shows a toast.
        if (!thisItem.myVote.equals("true")) {
            // The "0" pattern prints whole numbers only, so percentages carry no decimals.
            DecimalFormat df = new DecimalFormat("0");
            // The index is 1-based, hence the comparison with i + 1 below.
            String index = view.getTag(R.id.tag_voteitemindex).toString();
            for (Article article : adapter.items) {
                if (article.feedId.equals(thisItem.feedId)) {
                    // voteTotal is the total vote count. It is raised before the percentages so they
                    // include this vote.
                    article.voteTotal += 1;
                    article.myVote = "true";
                    for (int i = 0; i < article.voteList.size(); i++) {
                        Article.FileInfo fi = article.voteList.get(i);
                        // Options with empty vote text are skipped entirely: no count, percent or
                        // progress update.
                        if (!fi.vote.equals("")) {
                            if (i == Integer.parseInt(index) - 1)
                                fi.voteNum += 1;

                            // Example: 3 of 8 votes gives f = 37.5, path "38%" and progress 3750,
                            // the target used by the progress animation.
                            float f = (float) (fi.voteNum * 100) / (float) article.voteTotal;
                            fi.votePercent = df.format(f) + "%";
                            // progress is the percentage times 100, so it ranges from 0 to 10000.
                            fi.progress = (int) (f * 100);
                        }
                    }
                    adapter.feedItem = article;
                    // Four levels up is the container that holds all four vote progress bars.
                    View llvoteview = (View) view.getParent()
                            .getParent().getParent().getParent();
                    adapter.firstProgressBar = (ProgressBar) llvoteview
                            .findViewById(R.id.pbVote1);
                    adapter.secondProgressBar = (ProgressBar) llvoteview
                            .findViewById(R.id.pbVote2);
                    adapter.thirdProgressBar = (ProgressBar) llvoteview
                            .findViewById(R.id.pbVote3);
                    adapter.fourthProgressBar = (ProgressBar) llvoteview
                            .findViewById(R.id.pbVote4);
                    // Step 1 of the animation; VoteProgressHandler2 advances it by calling
                    // setProgress2 with the next step.
                    adapter.setProgress2(100, 1);
                    break;
                }
            }
            // Posted on a Handler for the current thread 1.5 s later, whatever the request's
            // outcome.
            new Handler().postDelayed(new NotifyRunnable(this), 1500);
            VoteRequest vr = new VoteRequest();
            vr.vote(BaseApplication.getCurrentUser().getUserId(), thisItem.feedId, index, new StatusCallback(this), adapter.context);
        } else {
            // A repeat vote only shows this message; counts stay unchanged.
            AppUtil.showToast(adapter.context, "感谢投票，您已参与过此项投票");
        }
    }
}
