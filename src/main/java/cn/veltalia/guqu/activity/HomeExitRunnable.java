/*
 * Finishes the listener's HomeActivity, then calls System.exit(0), which ends the whole process.
 */
package cn.veltalia.guqu.activity;

class HomeExitRunnable implements Runnable {
    final HomeExitDialogListener listener;

    HomeExitRunnable(HomeExitDialogListener listener)
    {
        super();
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.activity.finish();
        System.exit(0);
    }
}
