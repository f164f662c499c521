package cn.veltalia.guqu.imgselect;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册助手：从媒体库读出图片，按相册分组
 */
public class ImageSelector {

	private static ImageSelector instance;
	private ContentResolver resolver;
	private LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
	private boolean built = false;

	public static ImageSelector getInstance() {
		if (instance == null)
			instance = new ImageSelector();
		return instance;
	}

	public void init(Context context) {
		if (resolver == null)
			resolver = context.getContentResolver();
	}

	/**
	 * The buckets as read last time, or read again when refresh is true or nothing was read yet.
	 */
	public List<ImageBucket> getImageBuckets(boolean refresh) {
		if (refresh || !built)
			buildBuckets();
		return new ArrayList<ImageBucket>(buckets.values());
	}

	private void buildBuckets() {
		buckets.clear();
		String[] columns = new String[] { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DATA };
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor == null)
			return;
		while (cursor.moveToNext()) {
			String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
			ImageBucket bucket = buckets.get(bucketId);
			if (bucket == null) {
				bucket = new ImageBucket();
				bucket.bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
				buckets.put(bucketId, bucket);
			}
			ImageItem item = new ImageItem();
			item.imageId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			item.imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			bucket.imageList.add(item);
			bucket.count++;
		}
		cursor.close();
		built = true;
	}
}
