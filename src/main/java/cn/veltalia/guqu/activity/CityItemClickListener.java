/*
 * Handles a tap on a city row in ProvinceListActivity's city popup. It closes the popup and
 * finishes the activity with an OK result that carries the province name, city name and city code.
 */
package cn.veltalia.guqu.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final ProvinceListActivity activity;

    CityItemClickListener(ProvinceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        if (activity.popupWindow != null || activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();

            Intent intent = new Intent();
            // selectedIndex was set when the province was tapped, and position indexes that
            // province's city items: position 2 under province 0 returns its third city.
            intent.putExtra("province", activity.provinces.get(activity.selectedIndex).getName());
            intent.putExtra("city", activity.provinces.get(activity.selectedIndex).getItems().get(position).getCityName());
            intent.putExtra("citycode", activity.provinces.get(activity.selectedIndex).getItems().get(position).getCityCode());

            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
