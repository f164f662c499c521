/*
 * Builds one banner view for the cycling pager by inflating view_cycle_banner and handing the URL
 * to the shared Universal Image Loader instance.
 */
package cn.veltalia.cycleviewpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import cn.veltalia.guqu.R;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 广告图生成器.
 * 
 */
public class BannerFactory {

	/**
	 * 创建广告图.
	 * 
	 * @param url
	 *            广告图url
	 */
	public static ImageView createBanner(Context context, String url) {
		// The inflated layout's root must be an ImageView, or this cast throws; no parent is
		// given, so the caller attaches the view.
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(
				R.layout.view_cycle_banner, null);
		// displayImage loads asynchronously, so the view is returned before its picture arrives.
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
