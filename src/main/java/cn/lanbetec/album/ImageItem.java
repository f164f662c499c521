/*
 * Pairs an image path with a bitmap field that starts out null.
 */
package cn.lanbetec.album;

import android.graphics.Bitmap;

/**
 * 用于为不同种类的图片列表服务
 */
public class ImageItem {
	public String path;
	public Bitmap bitmap;

	public ImageItem(String path) {
		this.path = path;
	}
}
