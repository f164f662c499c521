package cn.veltalia.guqu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 加载网络图片的ImageView（动态的配图）。
 */
public class MyCoverImageView extends ImageView {

	public MyCoverImageView(Context context) {
		super(context);
	}

	public MyCoverImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyCoverImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 加载url，失败时显示fallbackResource */
	public void a(String url, int fallbackResource) {
		a(url, fallbackResource, fallbackResource);
	}

	/** 加载url，加载中显示loadingResource，失败时显示fallbackResource */
	public void a(String url, int fallbackResource, int loadingResource) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingResource)
				.showImageForEmptyUri(fallbackResource)
				.showImageOnFail(fallbackResource)
				.cacheInMemory(true).cacheOnDisk(true).build();
		loader.displayImage(url, this, options);
	}
}
