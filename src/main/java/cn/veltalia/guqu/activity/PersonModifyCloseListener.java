/*
 * Click listener that dismisses the shared popupWindow of a PersonModifyActivity without touching
 * infoModified or any field.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

class PersonModifyCloseListener implements View.OnClickListener {
    final PersonModifyActivity activity;

    PersonModifyCloseListener(PersonModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}
