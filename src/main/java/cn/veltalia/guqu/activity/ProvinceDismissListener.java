/*
 * Click listener that closes ProvinceListActivity's popup window, without setting a result or
 * finishing the activity.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

class ProvinceDismissListener implements View.OnClickListener {
    final ProvinceListActivity activity;

    ProvinceDismissListener(ProvinceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.popupWindow != null || activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
    }
}
