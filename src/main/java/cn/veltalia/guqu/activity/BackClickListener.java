package cn.veltalia.guqu.activity;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen it is given (school detail, photo).
 */
class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
