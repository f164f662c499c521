/*
 * Handles a publish result the same way PublishCallback does. It leaves edit mode, forwards the
 * result to FeedPublisher.callback, and clears the album selection when status is "0", but it
 * holds no upload listener.
 */
package cn.veltalia.guqu.feed;

import cn.veltalia.guqu.activity.FeedPublishActivity;
import cn.lanbetec.album.AlbumManager;
import cn.veltalia.guqu.api2.PublishFeedRequest;

class PublishFinishListener implements PublishFeedRequest.PublishFeedCallback {

	@Override
	public void onResult(String status, String msg, boolean continued) {
		FeedPublishActivity.isEditMode = false;
		FeedPublisher.callback.onResult(true, status, msg);
		if (status.equals("0")) {
			AlbumManager.clearSelected();
		}
	}

}
