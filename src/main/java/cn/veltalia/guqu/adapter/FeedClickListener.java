/*
 * Routes taps inside a feed row by view id: the avatar opens the user profile, the row and comment
 * areas open the feed detail, and the follow, like, collect and more buttons act on the feed. The
 * tapped view's tag carries the row's data, an id string for some ids and the Article itself for
 * others, so each branch converts it to match. Like and collect change the matching Article in the
 * adapter's feeds list and the button at once, before their request is sent. The callbacks built
 * here get this listener and reach the adapter through its outer field.
 */
package cn.veltalia.guqu.adapter;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.activity.FeedDeatilActivity;
import cn.veltalia.guqu.activity.UserInfoActivity;
import cn.veltalia.guqu.api2.CancelLikeRequest;
import cn.veltalia.guqu.api2.CollectApi;
import cn.veltalia.guqu.api2.FollowRequest;
import cn.veltalia.guqu.api2.LikeRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Article;
import cn.veltalia.guqu.share.ShareHelper;
import cn.veltalia.guqu.share.SharePopup;
import cn.veltalia.guqu.widget.MyTextView;

import com.umeng.socialize.media.UMImage;

class FeedClickListener implements View.OnClickListener {

    /**
     * The adapter whose context, activity, feeds list, cared icon and share state this listener
     * reads; callbacks reach it as outer.outer.
     */
    final FeedAdapter outer;

    FeedClickListener(FeedAdapter adapter) {
        outer = adapter;
    }

    @Override
    public void onClick(View v) {
        // Every branch uses the tag, so a tap on a view whose tag is null or the empty string does
        // nothing.
        if (v.getTag() == null || v.getTag().toString().equals(""))
            return;
        switch (v.getId()) {
            case R.id.ivHeader:
                Intent intent = new Intent(outer.context, UserInfoActivity.class);
                intent.putExtra("userid", v.getTag().toString());
                outer.context.startActivity(intent);
                break;
            // Both ids expect the tag to be the feed id string.
            case R.id.llFeed:
            case R.id.rlComment:
                FeedDeatilActivity.start(outer.context, v.getTag().toString());
                break;
            case R.id.ivCare:
                if (!AppUtil.checkLogin(outer.context))
                    return;
                // Here the tag must be the Article itself; any other tag type throws
                // ClassCastException.
                Article feed = (Article) v.getTag();
                ((ImageView) v).setImageDrawable(outer.caredIcon);
                // CareCallback sets followState to 2 after a successful follow, so any non-zero
                // value means this author is already followed. The icon above is switched before
                // this check, so it shows as followed either way.
                if (feed.getFollowState() != 0) {
                    AppUtil.showToast(outer.context, "已经关注过");
                    return;
                }
                // The callback gets both this listener and the feed, so after success it can mark
                // every feed with the same userId.
                new FollowRequest().follow(true, BaseApplication.getCurrentUser().getUserId(), feed.userId, new CareCallback(this, feed), outer.context);
                break;
            case R.id.tvComment:
                feed = (Article) v.getTag();
                // The cast above still requires an Article tag; the null check only guards the
                // field reads below.
                if (feed != null) {
                    // Opens the author id when forward is "true" and forwardFeedId is not "-1"; otherwise
                    // it opens by feedId.
                    FeedDeatilActivity.start(outer.context, feed.forward.equals("true") && !feed.forwardFeedId.equals("-1") ? feed.forwardFeedId : feed.feedId);
                }
                break;
            case R.id.rlLike:
                try {
                    if (!AppUtil.checkLogin(outer.context))
                        return;
                    // isRapidClick throttles repeated taps. LikeCallback and UnlikeCallback set
                    // AppUtil.lastClickTime to 0 when the server answers, which lets the next tap
                    // through.
                    if (AppUtil.isRapidClick())
                        return;
                    String articleNumber = v.getTag().toString();
                    MyTextView tvLike = (MyTextView) v.findViewById(R.id.tvLike);
                    // The selected state of tvLike decides the direction: selected means already
                    // liked, so this tap unlikes. The list entry and label change before the
                    // request is sent, and its callback only shows a toast on failure.
                    if (tvLike.isSelected()) {
                        for (Article article : outer.feeds) {
                            if (article.feedId.equals(articleNumber)) {
                                article.myLike = "false";
                                article.likeNum--;
                                tvLike.setSelected(false);
                                // Example: likeNum 1 drops to 0, and the label reads "点赞" instead
                                // of "0".
                                tvLike.setText(article.likeNum == 0 ? "点赞" : article.likeNum + "");
                                break;
                            }
                        }
                        new CancelLikeRequest().cancelLike(BaseApplication.getCurrentUser().getUserId(),
                                articleNumber, new UnlikeCallback(this), outer.context);
                    } else {
                        for (Article article : outer.feeds) {
                            if (article.feedId.equals(articleNumber)) {
                                article.myLike = "true";
                                article.likeNum++;
                                tvLike.setSelected(true);

                                tvLike.setText(article.likeNum + "");
                                break;
                            }
                        }
                        new LikeRequest().likeFeed(BaseApplication.getCurrentUser().getUserId(), articleNumber, new LikeCallback(this), outer.context);
                    }
                } catch (Exception e) {

                }
                break;
            case R.id.rlCollect:
                try {
                    if (!AppUtil.checkLogin(outer.context))
                        return;
                    if (AppUtil.isRapidClick())
                        return;
                    String articleNumber = v.getTag().toString();
                    MyTextView tvCollect = (MyTextView) v.findViewById(R.id.tvCollect);
                    // A selected collect button only shows the toast again; this branch sends no
                    // request to undo a collect.
                    if (tvCollect.isSelected()) {
                        AppUtil.showToast(outer.context, "已收藏");
                    } else {
                        for (Article article : outer.feeds) {
                            if (article.feedId.equals(articleNumber)) {
                                article.myCollection = "true";
                                tvCollect.setSelected(true);
                                tvCollect.setText("已收藏");
                                break;
                            }
                        }

                        // The request gets the activity, not the context, and CollectCallback
                        // shows its toast on the same activity.
                        new CollectApi().requestCollect(BaseApplication.getCurrentUser().getUserId(), articleNumber, "1", new CollectCallback(this), outer.activity);
                    }
                    // This break leaves the switch from inside the try; the break after the catch
                    // is reached only when an exception was swallowed.
                    break;
                } catch (Exception e) {

                }
                break;
            case R.id.rlMore:
                Article article = (Article) v.getTag();
                if (article != null) {
                    ShareHelper helper = new ShareHelper();
                    String image = null;
                    // The share image is the first tag entry, else the userHead value, else null.
                    if (article.images.size() != 0)
                        image = article.images.get(0);
                    else if (!article.userHead.equals(""))
                        image = article.userHead;
                    // Every share uses the same fixed title, the feed content as text, and a link
                    // built from a fixed base plus feedId.
                    helper.shareAll(outer.context, outer.activity, outer.shareService, "雅藏 - 高端古玩交流平台 - 玩真货，上雅藏", "http://apiv2.yazang.example/share/feed/" + article.feedId, article.content, new UMImage(outer.context, image));
                    // A new SharePopup replaces the adapter's previous one on each tap. It gets
                    // article.my and a FeedRemovedCallback, which drops the feed from the list
                    // when the popup reports it deleted.
                    outer.sharePopup = new SharePopup(outer.activity, outer.shareService, article.feedId, "1", article.my, new FeedRemovedCallback(this));
                    // Anchored to the activity's decor view at the bottom, so its position does
                    // not depend on where the row sits.
                    outer.sharePopup.showAtLocation(outer.activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
                break;
        }
    }
}
