/*
 * Forwards each SMSSDK event result to RegisterPhoneActivity2's smsHandler as a Message, with the
 * event in arg1, the result in arg2 and the data in obj.
 */
package cn.veltalia.guqu.activity;

import android.os.Message;

import cn.smssdk.EventHandler;

class SmsEventHandler2 extends EventHandler {
    final RegisterPhoneActivity2 activity;

    SmsEventHandler2(RegisterPhoneActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {

        Message msg = new Message();
        msg.arg1 = event;
        msg.arg2 = result;
        msg.obj = data;
        activity.smsHandler.sendMessage(msg);

    }

}
