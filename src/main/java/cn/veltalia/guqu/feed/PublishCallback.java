/*
 * Receives the publish result after image uploading. It clears edit mode, forwards status and msg
 * to FeedPublisher.callback, and clears the album selection only when status is "0".
 */
package cn.veltalia.guqu.feed;

import cn.veltalia.guqu.activity.FeedPublishActivity;
import cn.lanbetec.album.AlbumManager;
import cn.veltalia.guqu.api2.PublishFeedRequest;

class PublishCallback implements PublishFeedRequest.PublishFeedCallback {
	final ImageUploadListener owner;

	PublishCallback(ImageUploadListener ownerClass) {
		owner = ownerClass;
	}

	@Override
	public void onResult(String status, String msg, boolean continued) {
		FeedPublishActivity.isEditMode = false;
		FeedPublisher.callback.onResult(true,status, msg);
		if (status.equals("0")) {
   			AlbumManager.clearSelected();
		}
	}

}
