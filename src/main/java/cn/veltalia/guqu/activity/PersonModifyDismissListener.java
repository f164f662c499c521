/*
 * On click, closes the popupWindow of its PersonModifyActivity and changes no profile data.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

class PersonModifyDismissListener implements View.OnClickListener {
    final PersonModifyActivity activity;

    PersonModifyDismissListener(PersonModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}
