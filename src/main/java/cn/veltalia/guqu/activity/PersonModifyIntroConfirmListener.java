/*
 * Confirms the intro edit in PersonModifyActivity: it sets infoModified, copies the popup text
 * into introView and closes the popup.
 */
package cn.veltalia.guqu.activity;

import android.view.View;
import android.widget.EditText;

import cn.veltalia.guqu.R;

class PersonModifyIntroConfirmListener implements View.OnClickListener {
    final PersonModifyActivity activity;

    PersonModifyIntroConfirmListener(PersonModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.infoModified = true;
        // introPopupView must hold an etIntro EditText; otherwise findViewById returns null and
        // this line throws.
        activity.introView.setText(((EditText) activity.introPopupView.findViewById(R.id.etIntro)).getText());

        activity.popupWindow.dismiss();
    }
}
