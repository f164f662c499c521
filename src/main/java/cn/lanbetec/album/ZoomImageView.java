/*
 * Displays one image through a matrix instead of a fixed scale type, so fitting, pinch zoom and
 * panning all edit the same shared Matrix. fit() computes the fitted base transform and resets the
 * zoom level to 1. The ScaleGestureDetector listener multiplies that matrix around the pinch
 * focus, and onTouchEvent adds one-finger translations only while zoomed. showBitmap must be
 * called first when the view has not been laid out yet, because it records the screen size that
 * fit() falls back on.
 */
package cn.lanbetec.album;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows one image fitted to the view; two fingers zoom it (up to 4x) and one finger moves a zoomed
 * image.
 */
public class ZoomImageView extends ImageView {

    /**
     * Holds the complete image transform (fit, zoom and pan combined); every change is applied by
     * passing it to setImageMatrix.
     */
    private Matrix matrix = new Matrix();
    /**
     * Fit-to-view scale from the last fit(); zoom is tracked separately in scale, relative to this
     * fit.
     */
    private float baseScale = 1f;
    /**
     * Zoom level relative to the fitted image, kept between 1 and 4 by onScale.
     */
    private float scale = 1f;
    /**
     * Last touch position, used to turn each move event into a pan delta.
     */
    private float lastX, lastY;
    private ScaleGestureDetector scaleDetector;
    private int screenWidth, screenHeight;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // MATRIX scale type makes the view draw with the matrix given to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float next = scale * factor;
                // Clamps the step so scale stays in [1, 4]: with scale 3 and a pinch factor of
                // 1.5, next is 4.5, so factor becomes 4/3 and scale ends at 4.
                if (next < 1f)
                    factor = 1f / scale;
                else if (next > 4f)
                    factor = 4f / scale;
                scale *= factor;
                // Scaling about the focus point keeps the spot between the fingers still on
                // screen.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Back at zoom 1, the matrix is rebuilt by fit(), which re-centres the image
                // instead of leaving any pan offset.
                if (scale == 1f)
                    fit();
                else
                    setImageMatrix(matrix);
                return true;
            }
        });
    }

    /**
     * Shows the bitmap fitted to the view, or to the activity's screen while the view has no size
     * yet.
     */
    public void showBitmap(Bitmap bmp, Activity activity) {
        // Screen size is kept as a fallback for fit() while getWidth() and getHeight() are still
        // 0.
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        setImageBitmap(bmp);
        fit();
    }

    public boolean isZoomed() {
        return scale > 1f;
    }

    protected void fit() {
        Drawable d = getDrawable();
        int vw = getWidth() > 0 ? getWidth() : screenWidth;
        int vh = getHeight() > 0 ? getHeight() : screenHeight;
        if (d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
            return;
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // Uses the smaller ratio so the whole image fits: a 2160x1440 image in a 1080x1920 view
        // gives min(0.5, 1.333) = 0.5.
        baseScale = Math.min((float) vw / dw, (float) vh / dh);
        scale = 1f;
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        // Centres the scaled image; in the example it is 1080x720, so the offset is (0, (1920 -
        // 720) / 2 = 600).
        matrix.postTranslate((vw - dw * baseScale) / 2, (vh - dh * baseScale) / 2);
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size makes the old fit wrong, so the image is fitted again and any zoom is lost.
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector first so pinches are seen even while this method
        // handles panning.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A zoomed image keeps the finger, so the pager does not turn the page meanwhile.
                if (isZoomed() && getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                // Panning needs zoom, no active pinch and exactly one finger, so the second finger
                // of a pinch does not also move the image.
                if (isZoomed() && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the reference point moves to the other of the first two
                // pointers so the next pan delta does not jump.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            default:
                break;
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }
}
