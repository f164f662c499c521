/*
 * Dialog button listener that calls saveProfile() and then clears infoModified, the flag
 * BirthdayPickedListener sets when a date is picked.
 */
package cn.veltalia.guqu.activity;

import android.content.DialogInterface;

class SaveProfileDialogListener implements DialogInterface.OnClickListener {
    final PersonModifyActivity activity;

    SaveProfileDialogListener(PersonModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.saveProfile();
        this.activity.infoModified = false;
    }
}
