/*
 * Reflects FeedPublisher's state in HomeActivity's publish panel. A call with done false resets
 * and starts the progress through onProgress, sets the status text, shows the panel with a preview
 * image, and hides the delete and convert images. A final call on success fills the bar, hides the
 * panel 150 ms later and reloads the feed. On failure it resets the progress, paints the bar red,
 * toasts the message and shows both images again.
 */
package cn.veltalia.guqu.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.feed.FeedPublisher;

class PublishCallback implements FeedPublisher.PublishCallback {
	 final HomeActivity activity;

	@SuppressLint("NewApi")
	@Override
	public void onResult(boolean done, String statusCode, String message) {
		
		if(!done){
			
			activity.onProgress(200,0);
			activity.onProgress(100,30);
			
			activity.publishStatus.setText("发布中…");
			

			// Without a preview bitmap the user's head cover URL is shown, but only when it is not
			// empty.
			if(FeedPublisher.preview ==null){
				if(!"".equals(BaseApplication.getCurrentUser().getHeadCover())){
					activity.publishingImage.setImageUrl(BaseApplication.getCurrentUser().getHeadCover());
				}				
			}else{
				activity.publishingImage.setImageBitmap(FeedPublisher.preview);
			}

			activity.publishLayout.setVisibility(View.VISIBLE);
			// Clearing the background undoes the red colour set by an earlier failed attempt.
			activity.publishProgress.setBackground(null);
			activity.publishDeleteImage.setVisibility(View.GONE);
			activity.publishConvertImage.setVisibility(View.GONE);

			
		}else{
			if(statusCode.equals("0")){
				
				AppUtil.showToast(activity.activity,  "发布成功");

				activity.publishStatus.setText("发布完成");
				activity.publishProgress.setProgress(100);
				Handler handler = new Handler();
				handler.postDelayed(new HidePublishPanelRunnable(this), 150);
				
				// The refresh starts from the newest item's feedId, or from "1" when the feed is
				// empty.
				String lastId = "1";
				if(activity.feedList.size() != 0){
					lastId = activity.feedList.get(0).feedId;
				}
				activity.loadFeed(true, lastId,null);
			}else{
				
				activity.onProgress(200,0);
				
				AppUtil.showToast(activity.activity,  message);

				activity.publishStatus.setText("发布失败");
				activity.publishProgress.setProgress(0);
				activity.publishProgress.setBackgroundColor(activity.activity.getResources().getColor(R.color.red));
				activity.publishDeleteImage.setVisibility(View.VISIBLE);
				activity.publishConvertImage.setVisibility(View.VISIBLE);
				
			}
		}
		
		
		
		
	}
	PublishCallback(HomeActivity homeactivity) {
		activity = homeactivity;
	}
}
