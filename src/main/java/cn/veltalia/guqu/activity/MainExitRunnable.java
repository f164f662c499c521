/*
 * Posted by MainExitCallback. It finishes the main activity reached through the upgrade callback,
 * then ends the process with System.exit(0).
 */
package cn.veltalia.guqu.activity;

class MainExitRunnable implements Runnable {
    final MainExitCallback exitCallback;

    MainExitRunnable(MainExitCallback exitCallback) {
        this.exitCallback = exitCallback;
    }

    @Override
    public void run() {
        exitCallback.mainInfoCallback.mainActivity.finish();
        System.exit(0);
    }
}
