/*
 * Click listener that only dismisses the PersonModifyActivity popup window, leaving every profile
 * field as it was.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

class PersonModifyCancelListener implements View.OnClickListener {
    final PersonModifyActivity activity;

    PersonModifyCancelListener(PersonModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}
