/*
 * Handles a tap on a province row by opening the city popup and recording the row as
 * selectedIndex. A province with exactly one city is returned at once as the activity result.
 * Otherwise ProvinceDelayedSelectRunnable fills the city list shortly afterwards, and
 * CityItemClickListener returns the user's pick.
 */
package cn.veltalia.guqu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
    final ProvinceListActivity activity;

    ProvinceItemClickListener(ProvinceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        // Taps are ignored while the popup is already showing.
        if (activity.popupWindow == null || !activity.popupWindow.isShowing()) {
            activity.showCityPopup(arg0, 0);

            activity.selectedIndex = position;

            // A one-item city list skips the second tap and returns item 0 directly.
            if (activity.provinces.get(activity.selectedIndex).getItems().size() == 1) {
                Intent intent = new Intent(activity.activity, RegisterActivity.class);
                intent.putExtra("province", activity.provinces.get(activity.selectedIndex).getName());
                intent.putExtra("city", activity.provinces.get(activity.selectedIndex).getItems().get(0).getCityName());
                intent.putExtra("citycode", activity.provinces.get(activity.selectedIndex).getItems().get(0).getCityCode());

                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                Handler handler = new Handler();
                // The Handler is bound to this thread's looper, so the runnable runs 10 ms later
                // on the same thread, after showCityPopup has returned.
                handler.postDelayed(new ProvinceDelayedSelectRunnable(this), 10);
            }
        }
    }
}
