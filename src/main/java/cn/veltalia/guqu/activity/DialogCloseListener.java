package cn.veltalia.guqu.activity;

import android.view.View;

class DialogCloseListener implements View.OnClickListener {
    final FeedDeatilActivity.MarkAllPopup dialog;

    DialogCloseListener(FeedDeatilActivity.MarkAllPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closes the popup without any action.
        dialog.dismiss();
    }
}
