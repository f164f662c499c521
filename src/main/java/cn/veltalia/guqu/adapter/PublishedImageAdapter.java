/*
 * Shows a grid of picked bitmaps in which a null entry stands for an add-picture cell drawn from
 * the add_pic resource. The list is handed in whole through setBitmaps or setData and read by
 * position. Each cell caches its ImageView in a holder tag.
 */
package cn.veltalia.guqu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.veltalia.guqu.R;

import java.util.ArrayList;
import java.util.List;

public class PublishedImageAdapter extends BaseAdapter {
	LayoutInflater	inflater;
	Context					context;
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	public PublishedImageAdapter(Context ctx) {
		this.context = ctx;
		this.inflater = LayoutInflater.from(context);
	}

	public void clear(){
	}

	public void setBitmaps(List<Bitmap> bitmaps) {
		// Keeps the caller's list object, so later changes to it appear only after another
		// notifyDataSetChanged. A null list would make getCount throw.
		this.bitmaps = bitmaps;
		this.notifyDataSetChanged();
	}

	public void setData(List<Bitmap> l) { setBitmaps(l); }

	public int getCount() {
		return this.bitmaps.size();
	}

	public Bitmap getBitmap(int position) {
		return this.bitmaps.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public Object getItem(int position) {
		return getBitmap(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder;

		Bitmap item = getBitmap(position);

		if (convertView == null) {
			holder = new ImageViewHolder();
			convertView = inflater.inflate(R.layout.item_published_grida, null);
			holder.imageView = (ImageView)convertView.findViewById(R.id.item_grida_image);
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}

		// Both branches set the scale type because cells are recycled. An add cell fits the icon
		// whole with FIT_CENTER, while a photo fills the cell with CENTER_CROP. The add icon is
		// decoded from resources each time a null entry is bound.
		if(item == null){
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			holder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.add_pic));
		}else{
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.imageView.setImageBitmap(item);
		}

		return convertView;
	}

	class ImageViewHolder {
		ImageView imageView;
	}

}
