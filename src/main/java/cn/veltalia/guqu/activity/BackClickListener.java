package cn.veltalia.guqu.activity;

import android.view.View;

/**
 * Closes the school detail screen.
 */
class BackClickListener implements View.OnClickListener {
    final SchoolDeatilActivity activity;

    BackClickListener(SchoolDeatilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
