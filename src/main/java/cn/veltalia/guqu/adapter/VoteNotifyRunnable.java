package cn.veltalia.guqu.adapter;

/**
 * Refreshes the feed list after the vote delay.
 */
class VoteNotifyRunnable implements Runnable {
    final VoteClickListener outer;

    VoteNotifyRunnable(VoteClickListener listener) {
        outer = listener;
    }

    @Override
    public void run() {
        outer.outer.notifyDataSetChanged();
    }
}
