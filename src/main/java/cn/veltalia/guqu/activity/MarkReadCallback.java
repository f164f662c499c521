/*
 * Runs after the mark-read request sent by CategoryLoadCallback and refreshes the unread counts
 * through the category activity's context, whatever error code or message came back.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.api2.MessageReadTask;
import cn.veltalia.guqu.feed.UnreadCountUtil;

class MarkReadCallback implements MessageReadTask.MessageReadTaskCallback {
    final CategoryLoadCallback owner;

    MarkReadCallback(CategoryLoadCallback activity) {
        this.owner = activity;
    }

    @Override
    public void onResult(String error, String msg, boolean skipCacheNotFound) {
        UnreadCountUtil.refresh(this.owner.activity.context);
    }
}
