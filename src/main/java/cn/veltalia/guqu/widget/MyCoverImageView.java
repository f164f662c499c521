/*
 * A SmartImageView whose two-argument a forwards to the three-argument a, passing the same
 * fallback resource in both of the last two slots.
 */
package cn.veltalia.guqu.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.loopj.android.myimage.SmartImageView;

/**
 * 加载网络图片的ImageView（动态的配图）。
 */
public class MyCoverImageView extends SmartImageView {

	public MyCoverImageView(Context context) {
		super(context);
	}

	public MyCoverImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyCoverImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 加载url，加载中和失败时都显示fallbackResource */
	@Override
	public void a(String url, int fallbackResource) {
		// For example, a(url, R) becomes a(url, R, R).
		a(url, fallbackResource, fallbackResource);
	}
}
