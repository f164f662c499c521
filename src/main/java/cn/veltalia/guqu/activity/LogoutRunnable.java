/*
 * Finishes the activity behind its ExitConfirmListener and then ends the whole process with
 * System.exit(0).
 */
package cn.veltalia.guqu.activity;

class LogoutRunnable implements Runnable {
    final ExitConfirmListener listener;

    LogoutRunnable(ExitConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
       listener.activity.finish();
       System.exit(0);
    }
}
