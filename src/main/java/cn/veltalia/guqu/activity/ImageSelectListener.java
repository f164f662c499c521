/*
 * Keeps the grid screen's right button label in step with the selection count.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.imgselect.ImageGridAdapter;

/**
 * Shows the number selected on the 完成 button.
 */
class ImageSelectListener implements ImageGridAdapter.OnSelectListener {
	final ImageGridActivity activity;

	ImageSelectListener(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(int count) {
		// Zero shows the bare label; a count of 3 shows 完成(3).
		activity.rightButton.setText(count > 0 ? "完成(" + count + ")" : "完成");
	}
}
