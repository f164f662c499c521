/*
 * Runs when the mark-read request for an interaction returns. It reloads data through DataLoader
 * with the adapter's context, whatever the status code, message or success flag.
 */
package cn.veltalia.guqu.adapter;

import cn.veltalia.guqu.api2.MessageReadMarker;
import cn.veltalia.guqu.feed.DataLoader;

class InteractionRequestCallback implements MessageReadMarker.MessageReadCallback {


    final InteractionClickListener owner;

    InteractionRequestCallback(InteractionClickListener interactionClickListener) {

        owner = interactionClickListener;
    }

    @Override
    public void onResult(String statusCode, String message, boolean succeed) {

        DataLoader.loadData(owner.adapter.context);

    }
}
