/*
 * Wraps a refresh of the host listener's adapter in a Runnable, so it can run wherever a Runnable
 * is accepted.
 */
package cn.veltalia.guqu.adapter;

class NotifyRunnable implements Runnable {
    final VoteClickListener2 host;

    NotifyRunnable(VoteClickListener2 host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.adapter.notifyDataSetChanged();
    }
}
