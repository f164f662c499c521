/*
 * Click handler that only dismisses its mark-all popup, the same as CloseMsgDialogListener.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

class CloseMsgDialogListener2 implements View.OnClickListener {
    final MsgActivity.MarkAllPopup dialog;

    CloseMsgDialogListener2(MsgActivity.MarkAllPopup dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
