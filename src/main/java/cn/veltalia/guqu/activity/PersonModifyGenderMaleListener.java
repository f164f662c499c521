/*
 * Picks male in PersonModifyActivity: it flags the info as modified, shows "男" with tag 1 in the
 * sex view (the female listener uses 0), then closes the popup.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

class PersonModifyGenderMaleListener implements View.OnClickListener {
    final PersonModifyActivity activity;

    PersonModifyGenderMaleListener(PersonModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.infoModified = true;
        activity.sexView.setText("男");
        activity.sexView.setTag(1);
        activity.popupWindow.dismiss();
    }
}
