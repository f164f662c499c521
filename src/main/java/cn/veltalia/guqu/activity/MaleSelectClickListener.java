/*
 * Records the male choice in sexText as its text plus tag 1, closes the popup, then calls
 * updateSubmitState so the form is re-checked.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

class MaleSelectClickListener implements View.OnClickListener {
    final RegisterActivity2 activity;

    MaleSelectClickListener(RegisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sexText.setText("男");
        activity.sexText.setTag(1);
        activity.popupWindow.dismiss();
        activity.updateSubmitState();
    }
}
