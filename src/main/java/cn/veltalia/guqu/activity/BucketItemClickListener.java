/*
 * Opens ImageGridActivity for the bucket at the tapped position, passing that bucket's image list
 * as a Serializable extra.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * Opens the image grid of the tapped album.
 */
class BucketItemClickListener implements AdapterView.OnItemClickListener {
	final AlbumActivity activity;

	BucketItemClickListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ImageGridActivity.class);
		// position indexes activity.buckets directly, so the list and the adapter must stay in the
		// same order.
		intent.putExtra(AlbumActivity.EXTRA_IMAGE_LIST, (Serializable) activity.buckets.get(position).imageList);
		activity.startActivity(intent);
	}
}
