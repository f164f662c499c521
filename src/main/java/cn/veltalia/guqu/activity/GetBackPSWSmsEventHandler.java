/*
 * Forwards SMS SDK events to the activity's smsHandler as a Message. The event goes in arg1, the
 * result in arg2 and the data in obj, so the handling runs on smsHandler's thread.
 */
package cn.veltalia.guqu.activity;

import android.os.Message;

import cn.smssdk.EventHandler;

class GetBackPSWSmsEventHandler
    extends EventHandler {

    final GetBackPSWActivity activity;

    GetBackPSWSmsEventHandler(GetBackPSWActivity getBackPSWActivity)
    {
        super();
        activity = getBackPSWActivity;
    }

    @Override
    public void afterEvent(int i, int j, Object obj)
    {
        Message message = new Message();
        message.arg1 = i;
        message.arg2 = j;
        message.obj = obj;
        activity.smsHandler.sendMessage(message);
    }
}
