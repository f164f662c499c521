/*
 * Wraps the picker activity's reload method in a Runnable so the call can be scheduled.
 */
package cn.lanbetec.album;

class ReloadRunnable implements Runnable {
    final PickOrTakeImageActivity activity;
    ReloadRunnable(PickOrTakeImageActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        activity.reload();
    }
}
