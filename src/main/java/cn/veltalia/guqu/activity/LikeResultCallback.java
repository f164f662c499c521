/*
 * Applies a like result to the detail screen without reloading. It clears AppUtil.lastClickTime
 * first in both cases. On status "0" it updates the static flag and counter and the first feed's
 * likeNum, myLike and likes, and puts the current user's avatar at the front of the row. On
 * failure it unselects the like icon and toasts the message.
 */
package cn.veltalia.guqu.activity;

import android.view.View;
import android.widget.LinearLayout;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.LikeRequest.LikeCallback;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.model.Article;
import cn.veltalia.guqu.feed.AppUtil;

import com.loopj.android.myimage.SmartCircleImageView;

class LikeResultCallback implements LikeCallback {
    final FeedDeatilActivity activity;

    LikeResultCallback(FeedDeatilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String status, String msg, boolean hasNext) {
        AppUtil.lastClickTime = 0;
        if (status.equals("0")) {
            FeedDeatilActivity.detailChanged = true;
            FeedDeatilActivity.likeCount = FeedDeatilActivity.likeCount + 1;
            // "true" marks the feed as liked; FeedLoadCallback later copies myLike into
            // likedFlag.
            FeedDeatilActivity.likedFlag = "true";
            // feedList.get(0) is the same object FeedLoadCallback stored as currentFeed, so both
            // see the change.
            activity.feedList.get(0).likeNum = activity.feedList.get(0).likeNum + 1;
            activity.feedList.get(0).myLike = "true";
            Article.Media media = new Article.Media();
            media.userId = BaseApplication.getCurrentUser().getUserId();
            media.head = BaseApplication.getCurrentUser().getHeadCover();
            // The entry is inserted at index 0 to match the view added at index 0 below, which
            // keeps list order and row order aligned for UnlikeCallback's removal by index.
            activity.feedList.get(0).likes.add(0, media);
            View moreMarkLayout;
            // When no avatar fits, e.g. a 50 px row with 60 px avatars, the last child is removed
            // before the new one is added.
            if (activity.headerViews.likesHeadersLeavingsLayout.getWidth() / activity.avatarSize == 0) {
                activity.headerViews.likesHeadersLayout.removeViewAt(activity.headerViews.likesHeadersLayout.getChildCount() - 1);
            }
            LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(activity.avatarSize, activity.avatarSize);
            avatarParams.setMargins(0, 0, 0, 0);
            moreMarkLayout = activity.inflater.inflate(R.layout.layout_header, null);
            moreMarkLayout.setLayoutParams(avatarParams);
            SmartCircleImageView likeAvatar = (SmartCircleImageView) moreMarkLayout.findViewById(R.id.ivLike);
            likeAvatar.a(media.head + AppConfig.imageSuffix, R.drawable.icon_headerdefault);
            moreMarkLayout.setTag(media.userId);
            moreMarkLayout.setOnClickListener(activity.moreClickListener);
            // Counts above 99 are capped in the text, e.g. 100 shows "99+" and 42 shows "42".
            if (FeedDeatilActivity.likeCount > 99) {
                activity.headerViews.moreLikesText.setText("99+");
            } else {
                activity.headerViews.moreLikesText.setText("" + FeedDeatilActivity.likeCount);
            }
            activity.headerViews.likesHeadersLayout.addView(moreMarkLayout, 0);
            return;
        }
        // On failure the like icon returns to unselected.
        activity.headerViews.likeIcon.setSelected(false);
        AppUtil.showToast(activity.activity, msg);
    }
}
