/*
 * Runs when a message's mark-read request returns. It reloads data through DataLoader with the
 * message adapter's context, ignoring the status code, message and success flag.
 */
package cn.veltalia.guqu.adapter;

import cn.veltalia.guqu.api2.MessageReadMarker;
import cn.veltalia.guqu.feed.DataLoader;

class MarkReadRequestCallback implements MessageReadMarker.MessageReadCallback {

    final MessageAdapter owner;


    MarkReadRequestCallback(MessageAdapter adapter) {
        owner = adapter;

    }

    @Override
    public void onResult(String statusCode, String message, boolean succeed) {

        DataLoader.loadData(owner.context);

    }
}
