/*
 * Opens GalleryUrlActivity when one of the five header images of FeedDeatilActivity is tapped. It
 * maps the tapped view to a start index, refills the static GalleryPageListener.drawables with the
 * visible images in slot order, and passes the index and the view's tag text as extras.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.veltalia.guqu.R;
import cn.veltalia.touchgallery.Adapter.GalleryPageListener;

class FeedImageClickListener implements View.OnClickListener{
	final FeedDeatilActivity activity;

	FeedImageClickListener(FeedDeatilActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int imageIndex = 0;
		switch (v.getId()) {
		case R.id.ivFeedImage1:
			imageIndex = 0;
			break;
		case R.id.ivFeedImage2:
			imageIndex = 1;
			break;
		case R.id.ivFeedImage3:
			imageIndex = 2;
			break;
		case R.id.ivFeedImage4:
			// A tag_image value of "2" lowers the fourth image's index from 3 to 2; the fifth
			// image likewise drops from 4 to 3 when tagged "3".
			imageIndex = 3;
			if (v.getTag(R.id.tag_image) != null
					&& v.getTag(R.id.tag_image).toString().equals("2")) {
				imageIndex = 2;
			}
			break;
		case R.id.ivFeedImage5:
			imageIndex = 4;
			if (v.getTag(R.id.tag_image) != null
					&& v.getTag(R.id.tag_image).toString().equals("3")) {
				imageIndex = 3;
			}
			break;
		}
		// The shared static list is cleared first so only this tap's images reach the gallery;
		// hidden slots are skipped.
		GalleryPageListener.drawables.clear();
		ImageView[] images = { activity.headerViews.feedImage1, activity.headerViews.feedImage2,
				activity.headerViews.feedImage3, activity.headerViews.feedImage4, activity.headerViews.feedImage5 };
		for (int i = 0; i < 5; i++) {
			if (images[i].getVisibility() == View.VISIBLE)
				GalleryPageListener.drawables.add(images[i].getDrawable());
		}
		Intent intent = new Intent(activity.activity,
				GalleryUrlActivity.class);
		intent.putExtra("imageindex", imageIndex);
		// Every image view needs a plain tag set, or toString throws here.
		intent.putExtra("images", v.getTag().toString());
		activity.activity.startActivity(intent);
	} 
}
