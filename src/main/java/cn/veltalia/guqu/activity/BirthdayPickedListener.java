/*
 * Receives the date chosen in the birthday picker, sets the activity's infoModified flag and
 * writes the date, formatted by PersonModifyActivity.formatDate, into the birthday field.
 */
package cn.veltalia.guqu.activity;

import java.util.Date;

class BirthdayPickedListener implements com.pickerview.lib.f.a_2 {
    final PersonModifyActivity activity;

    BirthdayPickedListener(PersonModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Date date) {
        this.activity.infoModified = true;
        this.activity.birthdayView.setText(PersonModifyActivity.formatDate(date));
    }
}
