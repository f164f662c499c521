/*
 * Routes clicks on a feed item's controls by view id: like or unlike, open the poster's profile,
 * open the post detail page, collect the post, or share it. Like and collect first update the
 * matching Article in adapter.items and the on-screen label, then send the request with a callback
 * object built from this listener. Each branch reads its input from the view's tag. Like, header,
 * rlComment, llFeed and collect expect a string such as a feed or user id, while tvComment and
 * rlMore expect the Article itself. A click on a view whose tag is null or whose string form is
 * empty is ignored.
 */
package cn.veltalia.guqu.adapter;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.activity.FeedDeatilActivity;
import cn.veltalia.guqu.activity.UserInfoActivity;
import cn.veltalia.guqu.api2.CancelLikeRequest;
import cn.veltalia.guqu.api2.CollectApi;
import cn.veltalia.guqu.api2.LikeRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Article;
import cn.veltalia.guqu.share.ShareHelper;
import cn.veltalia.guqu.share.SharePopup;
import cn.veltalia.guqu.widget.MyTextView;

import com.umeng.socialize.media.UMImage;

/**
 * 贴子点击监听类
 */
class FeedItemClickListener implements View.OnClickListener {
    /**
     * Owning adapter, which supplies items, context, activity and shareService, and keeps the
     * created share popup.
     */
    final FeedAdapter2 adapter;

    FeedItemClickListener(FeedAdapter2 f2) {
        adapter=f2;
    }
    @Override
    public void onClick(View view) {
        // Guards every branch, because each one calls getTag() and uses its value without a
        // further null check (tvComment re-checks).
        if(view.getTag()==null || view.getTag().toString().equals(""))
            return;
        switch (view.getId()) {
            case R.id.rlLike://点赞
                try {
                    // The like and collect branches do nothing when AppUtil.isRapidClick() returns
                    // true.
                    if (!AppUtil.isRapidClick()) {
                        String feedid = view.getTag().toString();
                        // The label inside the clicked row decides the direction: selected means
                        // already liked, so this click unlikes.
                        MyTextView tvLike=(MyTextView) view.findViewById(R.id.tvLike);
                        if (tvLike.isSelected()) {
                            // Only the first article with a matching feedId is changed, and the
                            // count and label change before the request is sent.
                            for (Article article : adapter.items) {
                                if (article.feedId.equals(feedid)) {
                                    article.myLike = "false";
                                    article.likeNum--;
                                    tvLike.setSelected(false);
                                    // Example: likeNum 1 drops to 0, so the label shows "点赞"
                                    // instead of "0".
                                    tvLike.setText(article.likeNum == 0 ? "点赞" :article.likeNum+"");
                                    break;
                                }
                            }
                            CancelLikeRequest lr = new CancelLikeRequest();
                            // FeedItemUnlikeCallback implements CancelLikeCallback, so it receives the
                            // result of this cancel request.
                            lr.cancelLike(BaseApplication.getCurrentUser().getUserId(), feedid, new FeedItemUnlikeCallback(this), adapter.context);
                        } else {
                            for (Article article : adapter.items) {
                                if (article.feedId.equals(feedid)) {
                                    article.myLike = "true";
                                    article.likeNum++;
                                    tvLike.setSelected(true);
                                    // After a like the count is at least 1, so the number is
                                    // always shown here.
                                    tvLike.setText(article.likeNum + "");
                                    break;
                                }
                            }
                            LikeRequest lr = new LikeRequest();
                            lr.likeFeed(BaseApplication.getCurrentUser().getUserId(), feedid, new FeedItemLikeCallback(this), adapter.context);
                        }
                    }
                } catch (Exception ex) {
                }
                // Any exception in the like branch is caught and ignored, so the click ends
                // without feedback.
                break;
            case R.id.ivHeader://发帖人
                // Here the tag is the poster's user id, passed to the profile page as "userid".
                Intent intent = new Intent(adapter.context, UserInfoActivity.class);
                intent.putExtra("userid", view.getTag().toString());
                adapter.context.startActivity(intent);
                break;
            case R.id.tvComment://评论
                // This branch needs an Article tag, not a string.
                Article at=(Article)view.getTag();
                if (at != null) {
                    // If forward is "true" and forwardFeedId is not "-1", the detail page opens with
                    // forwardFeedId; otherwise it opens with feedId.
                    FeedDeatilActivity.start(adapter.context, at.forward.equals("true") && !at.forwardFeedId.equals("-1") ? at.forwardFeedId : at.feedId);
                }
                break;
            case R.id.rlComment:
            case R.id.llFeed:
                // For these two views the tag string is the feed id opened directly.
                FeedDeatilActivity.start(adapter.context, view.getTag().toString());
                break;
            case R.id.rlCollect://收藏
                try {
                    if (!AppUtil.isRapidClick()) {
                        String feedid = view.getTag().toString();
                        MyTextView tvCollect=(MyTextView) view.findViewById(R.id.tvCollect);
                        // An already-collected post only shows a toast; no request is sent and
                        // nothing is undone.
                        if (tvCollect.isSelected()) {
                            AppUtil.showToast(adapter.context, "已收藏");
                        } else {
                            // The matching article is marked collected locally before the request,
                            // as with likes.
                            for (Article article : adapter.items) {
                                if (article.feedId.equals(feedid)) {
                                    article.myCollection = "true";
                                    tvCollect.setSelected(true);
                                    tvCollect.setText("已收藏");
                                    break;
                                }
                            }
                            CollectApi ca = new CollectApi();
                            // Unlike the like requests, this call receives adapter.activity rather
                            // than adapter.context.
                            ca.requestCollect(BaseApplication.getCurrentUser().getUserId(), feedid, "1", new FeedItemCollectCallback(this), adapter.activity);
                        }
                    }
                } catch (Exception ex) {
                }
                // Exceptions in the collect branch are likewise swallowed.
                break;
            case R.id.rlMore://分享帖子
                Article feeditem = (Article)view.getTag();
                // Stays null when the post has no images and an empty userHead, and the UMImage is
                // then built from null.
                String imgurl = null;
                if (feeditem!= null) {
                    ShareHelper shareHelper = new ShareHelper();
                    // The share image is the first images entry, then userHead if it is
                    // non-empty, else null.
                    if (feeditem.images.size() != 0)
                        imgurl = feeditem.images.get(0);
                    else if (!feeditem.userHead.equals(""))
                        imgurl = feeditem.userHead;
                    // The share link is built by appending feedId to a fixed path, with the post
                    // content as the body text.
                    shareHelper.shareAll(adapter.context, adapter.activity, adapter.shareService,
                            "古趣 - 高端古玩交流平台 - 玩真货，上古趣", "http://apiv2.veltalia.cn/share/feed/" + feeditem.feedId,
                            feeditem.content, new UMImage(adapter.context, imgurl));
                    // The popup is kept on the adapter; it receives the feed id, the item's my
                    // flag and a FeedItemRemovedCallback built from this listener.
                    adapter.sharePopup = new SharePopup(adapter.activity, adapter.shareService, feeditem.feedId, "1", feeditem.my,
                            new FeedItemRemovedCallback(this));
                    // Shown anchored to the bottom of the activity's decor view.
                    adapter.sharePopup.showAtLocation(adapter.activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);//显示
                }
                break;
        }
    }
}
