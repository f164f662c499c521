/*
 * Decodes bitmaps from a file path, a byte array or a content Uri using power-of-two subsampling,
 * and builds an image upload payload. compressForUpload chains three steps: decodeFromUri bounded
 * to 480x800, then compressBitmap to re-encode and resample, then a JPEG quality loop aimed at
 * about 100 KB. decodeSampled and decodeFromUri both make two passes. The first pass reads only
 * the bounds, and the second does the real decode with the computed inSampleSize.
 */
package cn.veltalia.guqu.feed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import codec.base64.Base64Encoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class BitmapUtils {

	
	/**
	 * When size is zero or negative, opts stays null and the image decodes at full resolution.
	 * Otherwise the limit applies to the width alone when adjustWidth is set, or to the longer
	 * side. For example, a width of 4000 with size 1000 gives a sample of 4.
	 */
	public static Bitmap decodeSampled(String path, byte[] bytes, Context ctx, Uri rawUri, int size, boolean adjustWidth) {
		
		BitmapFactory.Options opts = null;
		if (size > 0) {
			opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			
			// With inJustDecodeBounds set, this pass returns no bitmap and only fills outWidth and
			// outHeight.
			decodeWithOptions(path, bytes, ctx, rawUri, opts);
			
			int width = opts.outWidth;
			int height = opts.outHeight;
			int t = adjustWidth ? width : Math.max(width, height);
			
			int sample = calcSampleSize(t, size);
			
			// A fresh Options object is needed so that inJustDecodeBounds is false again and the
			// next pass decodes pixels.
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
		}
		Bitmap bitmap = null;
		try {
			bitmap = decodeWithOptions(path, bytes, ctx, rawUri, opts);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return bitmap;
	}

	/**
	 * Exactly one source is used, with path checked first, then bytes, then rawUri. ctx is only
	 * touched in the Uri branch. The result is null when every source is null or when opening or
	 * decoding the Uri fails. A null opts means default decoding.
	 */
	public static Bitmap decodeWithOptions(String path, byte[] bytes, Context ctx, Uri rawUri, BitmapFactory.Options opts) {
		Bitmap bitmap = null;
		if (path != null) {
			bitmap = BitmapFactory.decodeFile(path, opts);
		} else if (bytes != null) {
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
		} else if (rawUri != null) {
			ContentResolver resolver = ctx.getContentResolver();
			InputStream is;
			try {
				is = resolver.openInputStream(rawUri);
				bitmap = BitmapFactory.decodeStream(is, null, opts);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Doubles the sample while the remaining size is at least twice the target, with a cap of 10
	 * halvings, so the result is at most 1024. Trace for 4000 against 1000: 4000 gives 2, 2000
	 * gives 4, then 1000 stops the loop.
	 */
	private static int calcSampleSize(int size, int target) {
		int sample = 1;
		for (int i = 0; i < 10 && size >= target * 2; i++) {
			size = size / 2;
			sample *= 2;
		}
		return sample;
	}
	
	/**
	 * Returns a Vector holding the resampled Bitmap and then the Base64 text of its final JPEG
	 * bytes. Any exception shows a toast and returns null.
	 */
	public static Vector compressForUpload(Context ctx, Uri rawUri) {
		Vector results = null;
		try {
			results = new Vector();
			Bitmap bp = decodeFromUri(ctx, rawUri, 480, 800);
			AppUtil.logDebug("bp:"+bp);
			//生成压缩的图片	
			Bitmap bitmap = compressBitmap(bp);
			AppUtil.logDebug("bitmap:"+bitmap);
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			
			// The first pass repeats quality 100, and each later pass drops by 10. The break
			// happens after encoding at 20, so 20 is the lowest quality tried even if the output
			// is still above 100 KB.
			int options = 100;
			while ((baos.toByteArray().length / 1024) > 100) {
				baos.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
				options -= 10;
				AppUtil.logDebug("options="+options);
				if(options < 20)
					break;
			}
			
			results.add(bitmap);
			byte[] b = baos.toByteArray();
			
			AppUtil.logDebug("b.lenght:"+b.length);
			  
			Base64Encoder be = new Base64Encoder();
			String imgCode = be.encode(b);
			results.add(imgCode);
		} catch (Exception e) {
			AppUtil.showToast(ctx, "添加图片出错");
			results = null;
		}
		return results;
	}

	
	/**
	 * A non-positive width or height puts no limit on that axis. When both are non-positive, the
	 * bounds pass is skipped and scale stays 1. For example, 1920x2560 with 480x800 halves once to
	 * 960x1280 and stops, because 640 is below 800, giving scale 2.
	 */
	public static Bitmap decodeFromUri(Context ctx, Uri uri, int width,
			int height) throws FileNotFoundException {
		BitmapFactory.Options opt = new BitmapFactory.Options();

		ContentResolver resolver = ctx.getContentResolver();
		int srcWidth = 0;
		int srcHeight = 0;

		int scale = 1;
		if (width > 0 || height > 0) {
			opt.inJustDecodeBounds = true;

			InputStream is = new BufferedInputStream(resolver.openInputStream(uri),
					16384);
			
			BitmapFactory.decodeStream(is, null, opt);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			srcWidth = opt.outWidth;
			srcHeight = opt.outHeight;
			while ((width <= 0 || srcWidth / 2 >= width)
					&& (height <= 0 || srcHeight / 2 >= height)) {
				srcWidth /= 2;
				srcHeight /= 2;
				scale *= 2;
			}
		}

		opt.inJustDecodeBounds = false;
		opt.inSampleSize = scale;
		// The stream is opened again because the bounds pass has already consumed the first one.
		InputStream stream = new BufferedInputStream(resolver.openInputStream(uri),
				16384);
		Bitmap bitmap = BitmapFactory.decodeStream(stream , null, opt);
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Encodes at quality 80, or at 50 if the first result exceeds 1 MB. It then decodes with an
	 * integer ratio against 480 wide for landscape or 800 tall for portrait. For example, 1200x900
	 * gives 1200/480 = 2.5, which truncates to 2. Square images are never scaled.
	 */
	private static Bitmap compressBitmap(Bitmap bitmap) {
		// compress at quality 80 first
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		// 图片大于1M时再以50%质量压缩
		if (baos.toByteArray().length / 1024 > 1024) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		}

		byte[] bs = baos.toByteArray();
		ByteArrayInputStream bais = new ByteArrayInputStream(bs);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		Bitmap resultBitmap = null;

		BitmapFactory.decodeStream(bais, null, options);

		options.inJustDecodeBounds = false;

		int ww = 480;
		int hh = 800;
		int be = 1;//be=1表示不缩放
		if (options.outWidth > options.outHeight && options.outWidth > ww) {
			be = (int) (options.outWidth / (float) ww);
		} else if (options.outWidth < options.outHeight && options.outHeight > hh) {
			be = (int) (options.outHeight / (float) hh);
		}
		options.inSampleSize = (be > 0) ? be : 1;
		
		// A new stream over the same bytes is needed because the bounds decode consumed bais.
		bais = new ByteArrayInputStream(baos.toByteArray());
		resultBitmap = BitmapFactory.decodeStream(bais, null, options);
		
		return resultBitmap;
	}
	
	/**
	 * Reads in 1 KB chunks until end of stream and also closes the caller's stream, so the caller
	 * must not reuse inStream afterwards.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {  
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
		byte[] buffer = new byte[1024];  
		int len = 0;  
		while( (len=inStream.read(buffer)) != -1){  
			outStream.write(buffer, 0, len);  
		}  
		outStream.close();  
		inStream.close();  
		return outStream.toByteArray();  
	} 
	
}
