package cn.veltalia.guqu.imgselect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanbetec.album.ImageLoader;
import cn.veltalia.guqu.R;

import java.util.List;

/**
 * 相册列表：封面、名称、张数，相册中有已选图片时显示选中标记
 */
public class BucketAdapter extends BaseAdapter {
	final Activity activity;
	List<ImageBucket> buckets;

	public BucketAdapter(Activity activity, List<ImageBucket> buckets) {
		this.activity = activity;
		this.buckets = buckets;
	}

	@Override
	public int getCount() {
		return buckets == null ? 0 : buckets.size();
	}

	@Override
	public Object getItem(int position) {
		return buckets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(R.layout.item_image_bucket, parent, false);
		final ImageView image = (ImageView) convertView.findViewById(R.id.image);
		ImageView selected = (ImageView) convertView.findViewById(R.id.isselected);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView count = (TextView) convertView.findViewById(R.id.count);

		ImageBucket bucket = buckets.get(position);
		name.setText(bucket.bucketName);
		count.setText(String.valueOf(bucket.count));
		boolean hasSelected = false;
		for (ImageItem item : bucket.imageList) {
			if (SelectionState.selectedPaths.contains(item.imagePath))
				hasSelected = true;
		}
		selected.setVisibility(hasSelected ? View.VISIBLE : View.GONE);

		image.setImageResource(R.drawable.icon_addpic_unfocused);
		image.setTag(null);
		if (bucket.imageList.size() > 0) {
			String path = bucket.imageList.get(0).imagePath;
			image.setTag(path);
			ImageLoader.getInstance().loadImage(activity, path, 200, 200, new ImageLoader.BitmapLoadedListener() {
				@Override
				public void onBitmapLoaded(Bitmap bmp, String path, Object... extras) {
					if (bmp != null && path.equals(image.getTag()))
						image.setImageBitmap(bmp);
				}
			});
		}
		return convertView;
	}
}
