/*
 * Receives the feed detail response. A non-empty successful result starts the first comment load,
 * stores the feeds, seeds the static liked flag and counters from the first feed and binds the
 * header. Otherwise it ends the loading and refresh UI and shows the message or a default text,
 * and on status "300" it closes the screen after a delay.
 */
package cn.veltalia.guqu.activity;

import android.os.Handler;

import cn.veltalia.guqu.api2.FeedDetailRequest.FeedDetailCallback;
import cn.veltalia.guqu.model.Article;
import cn.veltalia.guqu.feed.AppUtil;

import java.util.List;

class FeedLoadCallback implements FeedDetailCallback {
    final FeedDeatilActivity activity;

    FeedLoadCallback(FeedDeatilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String status, String msg, List<Article> feeds, boolean isLastPage) {
        // A success status with null or empty feeds takes the failure path.
        if (status.equals("0") && feeds != null && feeds.size() > 0) {
            // The empty anchor requests the first page of comments.
            activity.loadComments(true, false, false, "");
            activity.feedList = feeds;
            activity.currentFeed = feeds.get(0);
            FeedDeatilActivity.detailChanged = true;
            // Seeds the shared counters: myLike is the liked flag, likeNum the like count, and
            // commentNum the comment count.
            FeedDeatilActivity.likedFlag = activity.currentFeed.myLike;
            FeedDeatilActivity.likeCount = activity.currentFeed.likeNum;
            FeedDeatilActivity.commentCount = activity.currentFeed.commentNum;
            activity.bindFeed();
            return;
        }
        AppUtil.dismissLoading();
        activity.commentListView.onRefreshComplete();
        // An empty server message is replaced with a generic failure text.
        if (msg.equals("")) {
            msg = "数据请求失败，请重试";
        }
        AppUtil.showToast(activity.activity, msg);
        if (status.equals("300")) {
            // FinishRunnable closes the activity 700 ms later, posted on the current thread's
            // Looper.
            new Handler().postDelayed(new FinishRunnable(this), 700);
        }
    }
}
