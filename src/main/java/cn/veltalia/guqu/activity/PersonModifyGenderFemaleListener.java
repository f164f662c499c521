/*
 * Picks female in PersonModifyActivity: it flags the info as modified, shows "女" with tag 0 in the
 * sex view (the male listener uses 1), then closes the popup.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

class PersonModifyGenderFemaleListener implements View.OnClickListener {
    final PersonModifyActivity activity;

    PersonModifyGenderFemaleListener(PersonModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.infoModified = true;
        activity.sexView.setText("女");
        activity.sexView.setTag(0);
        activity.popupWindow.dismiss();
    }
}
