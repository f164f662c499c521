/*
 * Click handler that dismisses the publish popup it was given and does nothing else.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {
    final MainActivity.PublishPopup dialog;

    CloseDialogListener(MainActivity.PublishPopup dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
