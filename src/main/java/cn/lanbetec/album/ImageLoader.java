package cn.lanbetec.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads local image files off the main thread and hands them back on it. Bitmaps are kept in an
 * LRU cache keyed path_width_height.
 */
public class ImageLoader {

    private static ImageLoader instance;

    /**
     * Paths with a load pending. A path may stand here more than once while several loads of it
     * are pending.
     */
    Collection<String> paths = Collections.synchronizedList(new ArrayList<String>());

    LruCache<String, Bitmap> cache;

    private ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "album-loader");
            t.setDaemon(true);
            return t;
        }
    });

    public interface BitmapLoadedListener {
        void onBitmapLoaded(Bitmap bmp, String path, Object... extras);
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null)
            instance = new ImageLoader();
        return instance;
    }

    private ImageLoader() {
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        cache = new LruCache<String, Bitmap>(maxMemory / 8) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };
    }

    /**
     * Loads the image sized by the screen width.
     */
    public void loadImage(Activity activity, String path, BitmapLoadedListener listener, Object... extras) {
        loadImage(activity, path, 0, 0, listener, extras);
    }

    /**
     * Loads the image cropped to a square of about width x height; 0 sizes it by the screen width.
     */
    public void loadImage(Activity activity, String path, int width, int height,
                          final BitmapLoadedListener listener, final Object... extras) {
        paths.add(path);
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Object[] obj = (Object[]) msg.obj;
                paths.remove(obj[1]);
                listener.onBitmapLoaded((Bitmap) obj[0], (String) obj[1], extras);
            }
        };
        // A cached bitmap is handed back through the handler too, so it arrives after the caller
        // has put its view in place.
        Bitmap bmp = cache.get(path + "_" + width + "_" + height);
        if (bmp != null) {
            Message m = Message.obtain();
            m.obj = BitmapMessageFactory.create(bmp, path);
            handler.sendMessage(m);
            return;
        }
        executor.execute(new ImageLoadRunnable(this, path, width, height, activity, handler));
    }

    int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    void trimMemory() {
        cache.evictAll();
        System.gc();
    }

    /**
     * Cuts the centre square of the bitmap and scales it to size x size.
     */
    static Bitmap cropSquare(Bitmap bmp, int size) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int edge = w > h ? h : w;
        Bitmap square = Bitmap.createBitmap(bmp, (w - edge) / 2, (h - edge) / 2, edge, edge);
        if (edge != size)
            square = Bitmap.createScaledBitmap(square, size, size, true);
        return square;
    }
}
