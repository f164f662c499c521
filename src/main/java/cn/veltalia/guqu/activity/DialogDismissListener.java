package cn.veltalia.guqu.activity;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final FeedDeatilActivity.MarkAllPopup dialog;

    DialogDismissListener(FeedDeatilActivity.MarkAllPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closes the popup without any action.
        dialog.dismiss();
    }
}
