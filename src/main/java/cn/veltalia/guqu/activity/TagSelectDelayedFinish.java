/*
 * Runnable posted after a failed tag load that finishes the tag selection activity when it runs.
 */
package cn.veltalia.guqu.activity;

class TagSelectDelayedFinish implements Runnable {
    final TagSelectLoadCallback outer;

    TagSelectDelayedFinish(TagSelectLoadCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.finish();
    }
}
