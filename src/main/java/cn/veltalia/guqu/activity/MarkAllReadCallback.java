/*
 * Handles the reply to marking all messages read. Code "0" shows a toast, clears the shared unread
 * flag, reloads data through DataLoader and hides the unread badge. Any other code shows a generic
 * retry toast, not the server message.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

import cn.veltalia.guqu.api2.MessageReadMarker;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.feed.DataLoader;

class MarkAllReadCallback implements MessageReadMarker.MessageReadCallback {
    final MarkAllReadListener listener;

    MarkAllReadCallback(MarkAllReadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(String resCode, String msg, boolean hasMore) {
        if (resCode.equals("0")) {
            AppUtil.showToast(listener.dialog.msgActivity, "标记完成");
            // Clears the unread flag that MsgMessageListCallback sets to 1. INVISIBLE hides the
            // badge but keeps its space.
            DataLoader.unreadMessages = 0;
            DataLoader.loadData(listener.dialog.msgActivity);
            listener.dialog.msgActivity.badgeMsgNum.setVisibility(View.INVISIBLE);
        } else {
            AppUtil.showToast(listener.dialog.msgActivity, "数据异常，请稍后重试");
        }
    }
}
