/*
 * Copies the text from the name popup's etName field into nameText, closes the popup and calls
 * updateSubmitState; the text is copied as typed, with no trimming or empty check, and etName is
 * looked up inside namePopupView.
 */
package cn.veltalia.guqu.activity;

import android.view.View;
import android.widget.EditText;

import cn.veltalia.guqu.R;

class NameConfirmClickListener implements View.OnClickListener {
    final RegisterActivity2 activity;

    NameConfirmClickListener(RegisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditText nameVal =
            (EditText) activity.namePopupView.findViewById(R.id.etName);
        activity.nameText.setText(nameVal.getText());
        activity.popupWindow.dismiss();
        activity.updateSubmitState();
    }
}
