package cn.veltalia.guqu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import cn.veltalia.guqu.feed.AppUtil;
import cn.smssdk.SMSSDK;

/**
 * Handles SMS results on this handler's looper. Every message clears the loading indicator first,
 * whatever the outcome.
 */
class GetBackPSWHandler extends Handler
{

    final GetBackPSWActivity activity;

    GetBackPSWHandler(GetBackPSWActivity getBackPSWActivity)
    {
        super();
        activity = getBackPSWActivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        AppUtil.dismissLoading();
        int event = message.arg1;
        int result = message.arg2;
        // arg2 is the result and arg1 tells which event
        if(result == SMSSDK.RESULT_COMPLETE) {
            // A submitted code was verified: ResetPSW continues with the same number, and
            // this screen closes. Other successful events besides a sent code do nothing.
            if(event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                AppUtil.showToast(activity.activity, "\u9A8C\u8BC1\u6210\u529F");
                Intent intent = new Intent(activity.activity, ResetPSW.class);
                intent.putExtra("phoneNum", activity.phoneNumInput.getText().toString());
                activity.startActivity(intent);
                activity.finish();
            } else
            if(event == SMSSDK.EVENT_GET_VERIFICATION_CODE)
            {
                AppUtil.showToast(activity.activity, "\u9A8C\u8BC1\u7801\u5DF2\u7ECF\u53D1\u9001");
                // Stores getSmsSendTimesToday + 1 under "times" together with the current date, in the
                // prefs file named by RegisterPhoneActivity.
                SharedPreferences.Editor editor = activity.activity.getSharedPreferences(RegisterPhoneActivity.SMS_PREFS_NAME, Context.MODE_PRIVATE).edit();
                editor.putInt("times", 1 + AppUtil.getSmsSendTimesToday(activity.activity));
                editor.putString("date", AppUtil.getCurrentDate());
                editor.commit();
            }
        } else
        if(event == SMSSDK.EVENT_GET_VERIFICATION_CODE)
        {
            AppUtil.showToast(activity.activity, "\u9A8C\u8BC1\u7801\u53D1\u9001\u5931\u8D25");
        } else
        {
            activity.showError(true, "\u9A8C\u8BC1\u7801\u9519\u8BEF");
            return;
        }
    }
}
