/*
 * Handler that shows a toast giving the maximum number of images, ImageGridAdapter.MAX_SELECTED.
 */
package cn.veltalia.guqu.activity;

import android.os.Handler;
import android.os.Message;

import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.imgselect.ImageGridAdapter;

/**
 * Message 0 from the grid adapter: the selection is full.
 */
class ImageGridHandler extends Handler {
	final ImageGridActivity activity;

	ImageGridHandler(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages whose what is not 0 are ignored.
		if (msg.what == 0)
			AppUtil.showToast(activity, "最多选择" + ImageGridAdapter.MAX_SELECTED + "张图片");
	}
}
