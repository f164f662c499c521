/*
 * Posted one second after handleItemClick marks a message read, so the list redraws without its
 * unread tag.
 */
package cn.veltalia.guqu.adapter;

class MessageNotifyRunnable implements Runnable {

    final MessageAdapter owner;

    MessageNotifyRunnable(MessageAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void run() {
        owner.notifyDataSetChanged();
    }

}
