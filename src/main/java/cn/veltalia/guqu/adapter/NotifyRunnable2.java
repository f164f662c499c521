package cn.veltalia.guqu.adapter;

/**
 * Refreshes the feed list after the vote delay.
 */
class NotifyRunnable2 implements Runnable {
    final VoteClickListener outer;

    NotifyRunnable2(VoteClickListener listener) {
        outer = listener;
    }

    @Override
    public void run() {
        outer.outer.notifyDataSetChanged();
    }
}
