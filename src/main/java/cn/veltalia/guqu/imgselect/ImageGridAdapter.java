package cn.veltalia.guqu.imgselect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanbetec.album.ImageLoader;
import cn.veltalia.guqu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片网格：点击选中或取消，已选的与之前已选的合计最多5张，超出时向handler发送消息0
 */
public class ImageGridAdapter extends BaseAdapter {
	public static final int MAX_SELECTED = 5;

	final Activity activity;
	List<ImageItem> images;
	Handler handler;
	public List<String> selectedPaths = new ArrayList<String>();
	private OnSelectListener selectListener;

	public interface OnSelectListener {
		void onSelect(int count);
	}

	public ImageGridAdapter(Activity activity, List<ImageItem> images, Handler handler) {
		this.activity = activity;
		this.images = images;
		this.handler = handler;
	}

	public void setOnSelectListener(OnSelectListener listener) {
		selectListener = listener;
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(R.layout.item_image_grid, parent, false);
		final ImageView image = (ImageView) convertView.findViewById(R.id.image);
		ImageView selected = (ImageView) convertView.findViewById(R.id.isselected);
		TextView text = (TextView) convertView.findViewById(R.id.item_image_grid_text);

		final ImageItem item = images.get(position);
		selected.setImageResource(item.isSelected ? R.drawable.image_choose : R.drawable.image_not_chose);
		text.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);

		image.setImageBitmap(null);
		image.setTag(item.imagePath);
		ImageLoader.getInstance().loadImage(activity, item.imagePath, 200, 200, new ImageLoader.BitmapLoadedListener() {
			@Override
			public void onBitmapLoaded(Bitmap bmp, String path, Object... extras) {
				if (bmp != null && path.equals(image.getTag()))
					image.setImageBitmap(bmp);
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isSelected) {
					item.isSelected = false;
					selectedPaths.remove(item.imagePath);
				} else if (selectedPaths.size() + SelectionState.selectedPaths.size() < MAX_SELECTED) {
					item.isSelected = true;
					selectedPaths.add(item.imagePath);
				} else {
					handler.sendEmptyMessage(0);
					return;
				}
				notifyDataSetChanged();
				if (selectListener != null)
					selectListener.onSelect(selectedPaths.size());
			}
		});
		return convertView;
	}
}
