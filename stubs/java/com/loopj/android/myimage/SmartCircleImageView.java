// Small replacement for the private "myimage" SmartCircleImageView: a URL-loading ImageView drawn inside a circle.
package com.loopj.android.myimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

public class SmartCircleImageView extends SmartImageView {

	private final Path circle = new Path();

	public SmartCircleImageView(Context context) {
		super(context);
	}

	public SmartCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Clips the canvas so the drawable itself stays the plain BitmapDrawable the loader set.
	@Override
	protected void onDraw(Canvas canvas) {
		circle.reset();
		circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.clipPath(circle);
		super.onDraw(canvas);
	}
}
