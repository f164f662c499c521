/*
 * Shows the state of a feed publish in FeedActivity's overlay. A call with success false marks the
 * start of publishing: it restarts the progress sequence at 30, shows a preview image and hides
 * the delete and convert icons. Success with code "0" fills the bar, hides the overlay after 150
 * ms and reloads the recommended feed; any other code shows the message, a red empty bar and the
 * two icons again.
 */
package cn.veltalia.guqu.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.feed.FeedPublisher;

class FeedPublishListener implements FeedPublisher.PublishCallback{

    final FeedActivity activity;

    FeedPublishListener(FeedActivity activity) {
        this.activity = activity;
    }

    /**
     * The annotation silences the NewApi lint check for setBackground, which was added in API 16.
     */
    @SuppressLint("NewApi")
	@Override
    public void onResult(boolean success, String code, String msg) {
        if (success) {
            if (code.equals("0")) {
                AppUtil.showToast(
                        activity.activity,"发布成功");
                activity.publishStatusView.setText("发布完成");
                activity.publishingProgress.setProgress(100);
                new Handler().postDelayed(new FeedPublishHideRunnable(this), 150);
                // The first loaded feed's id, or "1" when none is loaded, is passed to loadFeed as
                // the refresh id.
                String cid = "1";
                if (activity.recommendFeeds.size() != 0)
                    cid = activity.recommendFeeds.get(0).feedId;
                activity.loadFeed(true, cid, null);
            } else {
                activity.onProgressUpdate(200, 0);
                AppUtil.showToast(activity.activity, msg);
                activity.publishStatusView.setText("发布失败");
                activity.publishingProgress.setProgress(0);
                activity.publishingProgress
                        .setBackgroundColor(activity.activity.getResources()
                                .getColor(R.color.red));
                activity.deleteIcon.setVisibility(View.VISIBLE);
                activity.convertIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // Code 100 with 30 starts the same step sequence that FeedProgressHandler repeats for
            // what 100.
            activity.onProgressUpdate(200, 0);
            activity.onProgressUpdate(100, 30);
            activity.publishStatusView.setText("发布中…");
            // FeedPublisher's preview bitmap is preferred; otherwise the current user's head cover
            // URL is loaded, and an empty cover leaves the image as it was.
            if (FeedPublisher.preview != null) {
                activity.publishingImage.setImageBitmap(FeedPublisher
                        .preview);
            } else {
                if (!"".equals(BaseApplication.getCurrentUser().getHeadCover())) {
                    activity.publishingImage.setImageUrl(
                            BaseApplication.getCurrentUser().getHeadCover());
                }
            }
            activity.publishLayout.setVisibility(View.VISIBLE);
            // Clearing the background removes the red color a failed publish set on the bar.
            activity.publishingProgress.setBackground(null);
            activity.deleteIcon.setVisibility(View.GONE);
            activity.convertIcon.setVisibility(View.GONE);
        }
    }
}
