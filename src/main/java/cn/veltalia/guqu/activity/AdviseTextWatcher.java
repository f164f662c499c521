/*
 * Limits the feedback box by the activity's own character count (countChars), not by the String
 * length. afterTextChanged detaches itself before editing the text so its own deletions do not
 * re-enter it, then re-attaches and asks the activity to refresh the counter.
 */
package cn.veltalia.guqu.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the feedback text within 200 counted characters and refreshes the count.
 */
class AdviseTextWatcher implements TextWatcher {
    final MyAdviseActivity activity;

    AdviseTextWatcher(MyAdviseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int selectionStart = activity.adviseEdit.getSelectionStart();
        int selectionEnd = activity.adviseEdit.getSelectionEnd();

        activity.adviseEdit.removeTextChangedListener(this);
        // Each pass deletes from one before the cursor up to selectionEnd, so excess text is
        // removed from just before the cursor backwards; it stops at the start of the text.
        while (activity.countChars(s.toString()) > 200 && selectionStart > 0) {
            s.delete(selectionStart - 1, selectionEnd);
            selectionStart--;
            selectionEnd--;
        }
        // The cursor is put back where the deletions ended.
        activity.adviseEdit.setSelection(selectionStart);
        activity.adviseEdit.addTextChangedListener(this);
        activity.updateCountText();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
