/*
 * Attached to a message's cover image. It passes the tapped view to
 * MessageAdapter.handleItemClick, which reads the MessageItem from its tag.
 */
package cn.veltalia.guqu.adapter;

import android.view.View;

class MessageItemClickListener implements View.OnClickListener {

    final MessageAdapter owner;

    MessageItemClickListener(MessageAdapter adapter) {
        owner = adapter;

    }

    @Override
    public void onClick(View view) {
        owner.handleItemClick(view);
    }
}
