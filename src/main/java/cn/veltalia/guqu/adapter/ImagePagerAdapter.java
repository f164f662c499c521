/*
 * Feeds a ViewPager with ready-made SmartImageView pages. Each page's key object is the view
 * itself, added to the pager when instantiated and removed when destroyed, and no pager state is
 * saved or restored.
 */
package cn.veltalia.guqu.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.loopj.android.image.SmartImageView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

	private List<SmartImageView> images;

	public List<SmartImageView> getImages() {
		return images;
	}

	public void setImages(List<SmartImageView> images) {
		// A null or empty list is ignored, so the pager keeps its previous pages; before any list
		// is set, getCount returns 0.
		if (images != null && images.size() > 0) {
			this.images = images;
			notifyDataSetChanged();
		}
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		if (images == null) {
			return 0;
		}
		return images.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(images.get(position), 0);
		return images.get(position);
	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == (View) object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
