/*
 * One tick of the resend countdown on RegisterPhoneActivity2: it queues itself on timerHandler one
 * second later, then calls refreshCountdown, so the chain continues until countdownRunnable is
 * removed.
 */
package cn.veltalia.guqu.activity;

class SendCodeCountdownRunnable2 implements Runnable {
    final RegisterPhoneActivity2 activity;

    SendCodeCountdownRunnable2(RegisterPhoneActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.timerHandler.postDelayed(activity.countdownRunnable,
                1000);
        activity.refreshCountdown();
    }
}
