/*
 * Click listener that dismisses its comment delete popup when clicked. It keeps no state beyond
 * that reference.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final FeedDeatilActivity.CommentDeletePopup dialog;

    DialogDismissListener(FeedDeatilActivity.CommentDeletePopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
