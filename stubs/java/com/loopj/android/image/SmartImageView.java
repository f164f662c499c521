// Small replacement for loopj's SmartImageView: an ImageView that loads its URL through Universal Image Loader.
package com.loopj.android.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class SmartImageView extends ImageView {

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageUrl(String url) {
		setImageUrl(url, null, null);
	}

	public void setImageUrl(String url, Integer fallbackResource) {
		setImageUrl(url, fallbackResource, null);
	}

	// Loads off the UI thread with memory and disk cache; the fallback shows for an empty URL or a failed load.
	public void setImageUrl(String url, Integer fallbackResource, Integer loadingResource) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
		}
		int fallback = fallbackResource == null ? 0 : fallbackResource;
		// as loopj's view: an empty URL with no fallback is a failed load, which leaves the image shown
		if ((url == null || url.length() == 0) && fallback == 0) {
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingResource == null ? 0 : loadingResource)
				.showImageForEmptyUri(fallback)
				.showImageOnFail(fallback)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		loader.displayImage(url, this, options);
	}
}
