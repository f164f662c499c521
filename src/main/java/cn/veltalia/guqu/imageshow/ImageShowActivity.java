package cn.veltalia.guqu.imageshow;

import android.app.Activity;
import android.os.Bundle;

import cn.veltalia.guqu.R;
import cn.veltalia.touchgallery.TouchView.UrlTouchImageView;

/**
 * Shows the image at the "showimage" URL full screen, zoomable; a tap closes it.
 */
public class ImageShowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageshow);
        UrlTouchImageView image = (UrlTouchImageView) findViewById(R.id.image);
        image.setExitListener(new UrlTouchImageView.UrlTouchImageExitListener() {
            @Override
            public void onExit() {
                finish();
            }
        });
        image.setUrl(getIntent().getStringExtra("showimage"));
    }
}
