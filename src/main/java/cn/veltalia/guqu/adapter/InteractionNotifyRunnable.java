/*
 * Posted with a one-second delay by InteractionClickListener, so the adapter redraws and the
 * unread tag hides.
 */
package cn.veltalia.guqu.adapter;

class InteractionNotifyRunnable implements Runnable {

    final InteractionClickListener owner;

    InteractionNotifyRunnable(InteractionClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adapter.notifyDataSetChanged();
    }

}
