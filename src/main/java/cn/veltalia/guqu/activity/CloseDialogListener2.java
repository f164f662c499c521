/*
 * Click handler that only dismisses its publish popup, the same as CloseDialogListener.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

class CloseDialogListener2 implements View.OnClickListener {
    final MainActivity.PublishPopup dialog;

    CloseDialogListener2(MainActivity.PublishPopup dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
