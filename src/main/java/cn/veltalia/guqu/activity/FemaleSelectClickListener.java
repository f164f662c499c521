/*
 * Records the female choice: sexText gets its text and the tag 0, the popup closes, and
 * updateSubmitState re-checks the form.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

class FemaleSelectClickListener implements View.OnClickListener {
    final RegisterActivity2 activity;

    FemaleSelectClickListener(RegisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sexText.setText("女");
        // The tag carries the numeric value; MaleSelectClickListener sets 1.
        activity.sexText.setTag(0);
        activity.popupWindow.dismiss();
        activity.updateSubmitState();
    }
}
