/*
 * Posted by MainExitListener. It finishes the main activity, then ends the whole process with
 * System.exit(0).
 */
package cn.veltalia.guqu.activity;

class MainExitDelayRunnable implements Runnable {
    final MainExitListener exitListener;

    MainExitDelayRunnable(MainExitListener exitListener) {
        this.exitListener = exitListener;
    }

    @Override
    public void run() {
        exitListener.mainActivity.finish();
        System.exit(0);

    }
}
