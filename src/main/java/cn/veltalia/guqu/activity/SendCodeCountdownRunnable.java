/*
 * One tick of the resend countdown on RegisterPhoneActivity: it queues itself on timerHandler one
 * second later, then calls updateCountdown, so the chain continues until countdownTask is removed.
 */
package cn.veltalia.guqu.activity;

class SendCodeCountdownRunnable implements Runnable {
    final RegisterPhoneActivity activity;

    SendCodeCountdownRunnable(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 每间隔1000毫秒，刷新一次
        activity.timerHandler.postDelayed(activity.countdownTask, 1000);
        activity.updateCountdown();
    }
}
