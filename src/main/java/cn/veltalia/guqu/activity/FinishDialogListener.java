/*
 * Dialog button listener that only finishes the profile edit screen; it calls no save step, so
 * edits not yet saved are not sent.
 */
package cn.veltalia.guqu.activity;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    final PersonModifyActivity activity;

    FinishDialogListener(PersonModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
