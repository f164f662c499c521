/*
 * Posted by MsgExitListener. It finishes the message activity, then ends the process with
 * System.exit(0).
 */
package cn.veltalia.guqu.activity;

class MsgExitRunnable implements Runnable {
    final MsgExitListener exitListener;

    MsgExitRunnable(MsgExitListener exitListener) {
        this.exitListener = exitListener;
    }

    @Override
    public void run() {
        exitListener.activity.finish();
        System.exit(0);

    }
}
