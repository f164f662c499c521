/*
 * A TextView that applies the app-wide typeface from BaseApplication in each of its three
 * constructors.
 */
package cn.veltalia.guqu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.veltalia.guqu.BaseApplication;

/**
 * 使用应用字体的TextView。
 */
public class MyTextView extends TextView {

	public MyTextView(Context context) {
		super(context);
		init();
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Skips the call while the shared typeface is still null, which leaves the platform's
		// default font in place.
		if (BaseApplication.typeface != null) {
			setTypeface(BaseApplication.typeface);
		}
	}
}
