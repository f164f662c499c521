/*
 * Click handler of the mark-all popup. It sends a mark-read request for the current user and
 * reloads the message list with refresh on, without waiting for the reply, then closes the popup.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.MessageReadMarker;

class MarkAllReadListener implements View.OnClickListener {
    final MsgActivity.MarkAllPopup dialog;

    MarkAllReadListener(MsgActivity.MarkAllPopup dialog) {
        this.dialog = dialog;
    }


    public void onClick(View v) {
        new MessageReadMarker().markRead(1, BaseApplication.getCurrentUser().getUserId(), new MarkAllReadCallback(this), dialog.msgActivity);
        dialog.msgActivity.loadMessages(true, false, 0, null, "");
        dialog.dismiss();
    }
}
