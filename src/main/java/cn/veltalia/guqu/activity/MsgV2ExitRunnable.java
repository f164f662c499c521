/*
 * Posted by MsgV2ExitListener. It finishes the message overview activity and ends the process with
 * System.exit(0).
 */
package cn.veltalia.guqu.activity;

class MsgV2ExitRunnable implements Runnable {
    final MsgV2ExitListener exitListener;

    MsgV2ExitRunnable(MsgV2ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    @Override
    public void run() {
        exitListener.activity.finish();
        System.exit(0);

    }

}
