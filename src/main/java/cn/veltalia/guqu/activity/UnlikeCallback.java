package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.CancelLikeRequest.CancelLikeCallback;
import cn.veltalia.guqu.model.Article;
import cn.veltalia.guqu.feed.AppUtil;

class UnlikeCallback implements CancelLikeCallback {
    final FeedDeatilActivity activity;

    UnlikeCallback(FeedDeatilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String status, String msg, boolean hasNext) {
        // Resets the rapid-click time so the next tap is accepted at once.
        AppUtil.lastClickTime = 0;
        if (status.equals("0")) {
            // "false" in likedFlag and myLike is the not-liked flag; LikeResultCallback writes
            // "true", and FeedLoadCallback copies myLike into likedFlag.
            FeedDeatilActivity.detailChanged = true;
            FeedDeatilActivity.likeCount = FeedDeatilActivity.likeCount - 1;
            FeedDeatilActivity.likedFlag = "false";
            activity.feedList.get(0).likeNum = activity.feedList.get(0).likeNum - 1;
            activity.feedList.get(0).myLike = "false";
            // Find the current user's entry; if absent, the index is -1
            int index = 0;
            Article.Media removedMedia;
            while (true) {
                if (index >= activity.feedList.get(0).likes.size()) {
                    index = -1;
                    removedMedia = null;
                    break;
                }
                if (activity.feedList.get(0).likes.get(index).userId.equals(BaseApplication.getCurrentUser().getUserId())) {
                    removedMedia = activity.feedList.get(0).likes.get(index);
                    break;
                }
                index++;
            }
            // The index is -1 when the entry is absent, and the row may show fewer avatars than
            // there are entries.
            if (index >= 0 && index < activity.headerViews.likesHeadersLayout.getChildCount()) {
                activity.headerViews.likesHeadersLayout.removeViewAt(index);
            }
            activity.feedList.get(0).likes.remove(removedMedia);
            // likeNum holds the like count, since FeedLoadCallback seeds likeCount from it.
            if (activity.feedList.get(0).likeNum == 0) {
                activity.headerViews.moreLikesText.setText("0");
            } else {
                if (FeedDeatilActivity.likeCount > 99) {
                    activity.headerViews.moreLikesText.setText("99+");
                } else {
                    activity.headerViews.moreLikesText.setText("" + FeedDeatilActivity.likeCount);
                }
            }
        } else {
            // On failure the icon goes back to liked.
            activity.headerViews.likeIcon.setSelected(true);
            AppUtil.showToast(activity.activity, msg);
        }
    }
}
