/*
 * Confirms the name edit in PersonModifyActivity: it sets infoModified, copies the popup text into
 * nameView and closes the popup.
 */
package cn.veltalia.guqu.activity;

import android.view.View;
import android.widget.EditText;

import cn.veltalia.guqu.R;

class PersonModifyNameConfirmListener implements View.OnClickListener {
    final PersonModifyActivity activity;

    PersonModifyNameConfirmListener(PersonModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.infoModified = true;
        // namePopupView must hold an etName EditText; otherwise findViewById returns null and this
        // line throws.
        activity.nameView.setText(((EditText) activity.namePopupView.findViewById(R.id.etName)).getText());

        activity.popupWindow.dismiss();
    }
}
