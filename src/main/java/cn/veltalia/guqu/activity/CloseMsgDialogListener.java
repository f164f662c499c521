/*
 * Click handler that dismisses the message screen's mark-all popup and does nothing else.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

class CloseMsgDialogListener implements View.OnClickListener {
    final MsgActivity.MarkAllPopup dialog;

    CloseMsgDialogListener(MsgActivity.MarkAllPopup dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
