/*
 * Rebinds the detail header from the feed data; VoteClickListener posts it 1500 ms after a vote.
 */
package cn.veltalia.guqu.activity;

class VoteRefreshRunnable implements Runnable {
    final VoteClickListener listener;

    VoteRefreshRunnable(VoteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.bindFeed();
    }
}
