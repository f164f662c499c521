// Small replacement for the private "myimage" SmartImageView: loopj's view plus the short names the app calls.
package com.loopj.android.myimage;

import android.content.Context;
import android.util.AttributeSet;

public class SmartImageView extends com.loopj.android.image.SmartImageView {

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void a(String url, int fallbackResource) {
		setImageUrl(url, fallbackResource);
	}

	public void a(String url, int fallbackResource, int loadingResource) {
		setImageUrl(url, fallbackResource, loadingResource);
	}
}
