package cn.veltalia.guqu.activity;

class HomeExitRunnable implements Runnable {
    final HomeExitDialogListener activity;

    HomeExitRunnable(HomeExitDialogListener listener)
    {
        super();
        activity = listener;
    }

    @Override
    public void run()
    {
        activity.activity.finish();
        // Ends the whole process after finishing the home screen.
        System.exit(0);
    }
}
