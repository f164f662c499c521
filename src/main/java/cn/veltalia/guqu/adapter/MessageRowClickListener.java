/*
 * Attached to the whole message row. It forwards to handleItemClick, so row and cover taps act the
 * same.
 */
package cn.veltalia.guqu.adapter;

import android.view.View;

class MessageRowClickListener implements View.OnClickListener {

    final MessageAdapter owner;

    MessageRowClickListener(MessageAdapter adapter) {
        owner = adapter;

    }

    @Override
    public void onClick(View view) {
        owner.handleItemClick(view);
    }
}
