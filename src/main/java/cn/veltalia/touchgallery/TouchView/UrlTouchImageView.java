/*
 * A zoomable image page that loads its picture by URL through Universal Image Loader and asks its
 * exit listener to close on a single tap. init gives it a black background and a gesture detector.
 * onTouchEvent feeds every event to that detector before the parent class's own handling, and a
 * confirmed single tap calls the listener. setUrl sets up the global loader on first use and hands
 * the decoded bitmap to showBitmap.
 */
package cn.veltalia.touchgallery.TouchView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.lanbetec.album.ZoomImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A zoomable image loaded from a URL through Universal Image Loader; a single tap asks the exit
 * listener to close.
 */
public class UrlTouchImageView extends ZoomImageView {

    private UrlTouchImageExitListener exitListener;
    private GestureDetector tapDetector;

    public interface UrlTouchImageExitListener {
        void onExit();
    }

    public UrlTouchImageView(Context context) {
        super(context);
        init(context);
    }

    public UrlTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(0xFF000000);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed fires only after the double-tap window passes, so a double
                // tap does not also trigger an exit.
                if (exitListener != null)
                    exitListener.onExit();
                return true;
            }
        });
    }

    public void setExitListener(UrlTouchImageExitListener listener) {
        exitListener = listener;
    }

    public void setUrl(String url) {
        ImageLoader loader = ImageLoader.getInstance();
        // Sets up the global loader with default settings on first use, so this view works even if
        // nothing configured the loader earlier.
        if (!loader.isInited())
            loader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
        // Caches in both memory and on disk, so paging back to an image does not download it
        // again.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).build();
        loader.loadImage(url, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Shows the image only when a bitmap arrived. The cast requires that the view was
                // created with an Activity context.
                if (loadedImage != null)
                    showBitmap(loadedImage, (Activity) getContext());
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's return value is ignored, so the parent class's zoom handling always gets
        // the event as well.
        tapDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
