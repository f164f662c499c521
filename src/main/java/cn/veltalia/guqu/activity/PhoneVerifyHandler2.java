package cn.veltalia.guqu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import cn.veltalia.guqu.feed.AppUtil;
import cn.smssdk.SMSSDK;

/**
 * Receives SMS SDK events: arg1 holds the event, arg2 the result, and obj the data.
 */
class PhoneVerifyHandler2 extends Handler {
    final RegisterPhoneActivity2 activity;

    PhoneVerifyHandler2(RegisterPhoneActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        // Every message closes the loading indicator, whatever its event or result.
        AppUtil.dismissLoading();
        int event = msg.arg1;
        int result = msg.arg2;
        // A result that is not complete shows the code error toast, except when the failed event
        // was the request to send a code.
        if (result == SMSSDK.RESULT_COMPLETE) {
            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                AppUtil.showToast(activity.activity, "验证成功");
                Intent intent = new Intent(activity.activity, RegisterActivity.class);
                // The phone number is read from the input field at the time of success, not from a
                // saved value.
                intent.putExtra("phoneNum", activity.phoneEdit.getText().toString());
                activity.startActivity(intent);
            } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                AppUtil.showToast(activity.activity, "验证码已经发送");
                // The file name comes from SMS_TIMES_KEY.
                SharedPreferences sharedPreferences = activity.activity
                        .getSharedPreferences(
                                activity.SMS_TIMES_KEY, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The new count is the value from AppUtil.getSmsSendTimesToday plus one, stored with
                // today's date; commit() writes it synchronously.
                editor.putInt("times", AppUtil.getSmsSendTimesToday(activity.activity) + 1);
                editor.putString("date", AppUtil.getCurrentDate());
                editor.commit();
            }
        } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
            AppUtil.showToast(activity.activity, "验证码发送失败");
        } else {
            AppUtil.showToast(activity.activity, "验证码错误");

        }
    }
}
