/*
 * Drives image uploads one at a time through static state held in FeedPublisher. Each successful
 * upload records its URL, advances uploadIndex and either starts the next upload or, after the
 * last one, publishes the feed with the URLs joined. PublishCallback then handles the publish
 * result. A failed upload shows msg, leaves edit mode and reports through FeedPublisher.callback.
 */
package cn.veltalia.guqu.feed;

import android.content.Context;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.activity.FeedPublishActivity;
import cn.veltalia.guqu.api2.FileUpload;
import cn.veltalia.guqu.api2.PublishFeedRequest;

class ImageUploadListener implements FileUpload.FileUploadCallback {
	private final Context context;

	ImageUploadListener(Context appContext) {
		context = appContext;
	}

	@Override
	public void onResult(String status, String msg, String imgUrl,
			boolean continued) {
		// Status "0" is treated as success. Any other status stops the chain.
		if (status.equals("0")) {
			AppUtil.logDebug("imgUrl:" + imgUrl);
			FeedPublisher.uploadedUrls.add(imgUrl);
			FeedPublisher.uploadIndex++;
			// With three image paths, the third success sets the index to 3 and triggers
			// publishing.
			if (FeedPublisher.uploadIndex >= FeedPublisher.imagePaths.size()) {
				String allUrls = "";
				// Builds a comma-separated list with no leading comma, such as "a,b,c".
				for (int i = 0; i < FeedPublisher.uploadedUrls.size(); i++) {
					allUrls += (allUrls.equals("") ? "" : ",")
							+ FeedPublisher.uploadedUrls.get(i);
				}
				new PublishFeedRequest().publishFeed(
						BaseApplication.getCurrentUser().getUserId(),
						FeedPublisher.feedType, FeedPublisher.content,
						FeedPublisher.tagNames, FeedPublisher.newTagNames,
						FeedPublisher.tagIds, allUrls,
						FeedPublisher.vote1, FeedPublisher.vote2,
						FeedPublisher.vote3,
						FeedPublisher.vote4, FeedPublisher.atIds,
						FeedPublisher.loc, FeedPublisher.locCode,
						new PublishCallback(ImageUploadListener.this), context);
			} else {
				FeedPublisher.uploadImage(FeedPublisher.uploadIndex, context);
			}
		} else {
			AppUtil.showToast(context, msg);
			FeedPublishActivity.isEditMode = false;
			FeedPublisher.callback.onResult(true, status, msg);
		}
	}
}
