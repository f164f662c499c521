/*
 * Closes the exit listener's activity, then terminates the whole process with exit status zero.
 */
package cn.veltalia.guqu.activity;

class ActivityExitRunnable implements Runnable {
    final ExitDialogClickListener outer;

    ActivityExitRunnable(ExitDialogClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.finish();
        System.exit(0);
    }
}
