package cn.veltalia.guqu.imgselect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Reports its full content height instead of scrolling, for use inside a scrolling parent.
 */
public class NoScrollGridView extends GridView{

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measure with an unbounded height so every row is laid out and the grid never scrolls itself
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		// Shifting right by two fits the 30 bits a MeasureSpec leaves for size, since the mode
		// takes the top two.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
