/*
 * Runs as a task that decodes one image file, stores the bitmap in the loader's cache and posts it
 * to a handler. It returns early, sending nothing, when the loader no longer lists the path or its
 * cache is null. With a nonzero target size, it first tries a cached downscaled copy in the app's
 * cache directory. Otherwise it samples the file down, crops it square and, for heavy downscales,
 * writes it back as PNG. With a zero size it samples against the screen width. A message is still
 * sent when decoding fails, carrying a null bitmap.
 */
package cn.lanbetec.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class ImageLoadRunnable implements Runnable {
	final ImageLoader loader;
	private final String path;
	private final int width;
	private final int height;
	private final Activity activity;
	private final Handler handler;

	ImageLoadRunnable(ImageLoader loader, String path, int width, int height, Activity activity,
					  Handler handler) {
		this.loader = loader;
		this.path = path;
		this.width = width;
		this.height = height;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		Log.e("path", path + (!loader.paths.contains(path) || loader.cache == null));

		if (!loader.paths.contains(path) || loader.cache == null)
			return;

		Bitmap bmp = null;

		if (width != 0 && height != 0) {
			// 根据显示控件的大小等比例压缩图片

			String temp = ImageUtils.hash(path + "_" + width + "_" + height);
			File cacheDir = new File(ImageUtils.cacheDir(activity.getBaseContext()));
			if (!cacheDir.exists())
				cacheDir.mkdirs();

			// The cache file name hashes path and size together, so each size of one image gets
			// its own file.
			String tempPath = ImageUtils.cacheDir(activity.getBaseContext()) + temp + ".temp";

			File f = new File(path);
			File bf = new File(tempPath);
			// The cached copy is used only if it is at least as new as the source file.
			if (bf.exists() && f.lastModified() <= bf.lastModified()) {
				bmp = BitmapFactory.decodeFile(tempPath);
			}

			if (bmp == null) {

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				// This first pass reads only the dimensions, so a sample size can be chosen
				// without allocating pixels.
				BitmapFactory.decodeFile(path, options);
				options.inSampleSize = loader.calculateInSampleSize(options, width, height);

				options.inJustDecodeBounds = false;

				try {
					bmp = BitmapFactory.decodeFile(path, options);
				} catch (OutOfMemoryError e) {
					// decoding failed, bmp stays null
				}
				if (bmp != null && loader.cache != null) {
					// Passes the shorter edge to cropSquare, e.g. 600 for an 800x600 bitmap.
					bmp = ImageLoader.cropSquare(bmp,
							bmp.getWidth() > bmp.getHeight() ? bmp.getHeight() : bmp.getWidth());
				}

				// Only results sampled by 4 or more are written to the cache file, so lighter
				// samples are decoded from the source again next time.
				if (options.inSampleSize >= 4 && bmp != null) {
					try {

						File file = new File(tempPath);
						if (!file.exists()) {
							file.createNewFile();
						} else {
							file.delete();
							file.createNewFile();
						}
						FileOutputStream fos = new FileOutputStream(file);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);

						byte[] b = baos.toByteArray();
						fos.write(b);
						fos.flush();
						fos.close();

					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			} else {

				// A bitmap read from the cache file also goes through cropSquare.
				if (bmp != null && loader.cache != null) {
					bmp = ImageLoader.cropSquare(bmp,
							bmp.getWidth() > bmp.getHeight() ? bmp.getHeight() : bmp.getWidth());
				}

			}
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			// Without a target size, the display width serves as both bounds.
			options.inSampleSize = loader.calculateInSampleSize(options, activity
					.getWindowManager().getDefaultDisplay().getWidth(), activity
					.getWindowManager().getDefaultDisplay().getWidth());

			options.inJustDecodeBounds = false;

			try {
				bmp = BitmapFactory.decodeFile(path, options);
			} catch (OutOfMemoryError e) {
				// On OutOfMemoryError the loader trims memory and retries once; a second failure
				// is not caught here.
				loader.trimMemory();
				bmp = BitmapFactory.decodeFile(path, options);
			}

		}

		if (bmp != null && loader.cache != null) {
			// The key is the same path_width_height text that was hashed for the cache file name.
			loader.cache.put(path + "_" + width + "_" + height, bmp);
		}

		Message m = Message.obtain();
		m.obj = BitmapMessageFactory.create(bmp, path);
		handler.sendMessage(m);
	}
}
