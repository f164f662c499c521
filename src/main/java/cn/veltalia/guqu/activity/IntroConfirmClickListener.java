/*
 * Copies the text typed into the intro popup's etIntro field into introText, closes the popup,
 * then lets updateSubmitState re-check the form with the new value.
 */
package cn.veltalia.guqu.activity;

import android.view.View;
import android.widget.EditText;

import cn.veltalia.guqu.R;

class IntroConfirmClickListener implements View.OnClickListener {
    final RegisterActivity2 activity;

    IntroConfirmClickListener(RegisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // etIntro is looked up inside introPopupView, so that view must have been inflated before
        // this listener fires.
        EditText userIntroVal =
            (EditText) activity.introPopupView.findViewById(R.id.etIntro);
        activity.introText.setText(userIntroVal.getText());
        activity.popupWindow.dismiss();
        activity.updateSubmitState();
    }
}
