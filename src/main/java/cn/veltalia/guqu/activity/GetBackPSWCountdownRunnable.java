/*
 * One tick of the password-recovery countdown. It reposts the activity's countdownTask one second
 * ahead, then calls startCountdown. Ticks therefore repeat every second until the task is removed
 * from countdownHandler.
 */
package cn.veltalia.guqu.activity;

class GetBackPSWCountdownRunnable implements Runnable {
    final GetBackPSWActivity activity;

    GetBackPSWCountdownRunnable(GetBackPSWActivity getBackPSWActivity)
    {
        super();
        activity = getBackPSWActivity;
    }

    @Override
    public void run()
    {
        activity.countdownHandler.postDelayed(activity.countdownTask, 1000L);
        activity.startCountdown();
    }
}
