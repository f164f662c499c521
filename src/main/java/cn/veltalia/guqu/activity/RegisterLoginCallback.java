/*
 * Handles the register reply for RegisterActivity. Codes "0" and "2007" both count as success: the
 * popup is closed, the push client id is bound, and the user is marked logged in with auto-login
 * and made current. LoadingActivity is then opened. Any other code shows the server message in the
 * tag popup's error line instead of a toast.
 */
package cn.veltalia.guqu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.model.UserInfo;
import cn.veltalia.guqu.api2.RegisterRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.widget.MyTextView;

class RegisterLoginCallback implements RegisterRequest.RegisterCallback {
    final RegisterActivity activity;
    private final String password;

    RegisterLoginCallback(RegisterActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onResult(String cloudCode, String errMsg,
                         final UserInfo loginData, boolean requestQueued) {
        AppUtil.dismissLoading();

        // Because dismissPopup runs only on success, the popup stays open on error so the error
        // line can be shown.
        if (cloudCode.equals("0")
                || cloudCode.equals("2007")) {
            activity.dismissPopup();

            activity.bindPushClientId();

            SharedPreferences sp = activity.getSharedPreferences(
                    "pocket.ini",
                    Context.MODE_PRIVATE);
            Editor editor = sp.edit();
            // On this path loadrecommend is written as false, whereas Register2LoginCallback
            // writes true.
            editor.putBoolean("loadrecommend", false);
            editor.commit();

            loginData.setAutoLogin("1");
            loginData.setLoginState("1");
            // The password passed in is stored as the user's pwd before the user becomes
            // current.
            loginData.setPwd(password);

            BaseApplication.setCurrentUser(loginData);
            AppConfig.getInstance().userKey = "yes";

            // Unlike Register2LoginCallback, this path does not finish the activity after
            // LoadingActivity starts.
            Intent intent = new Intent(activity, LoadingActivity.class);
            activity.startActivity(intent);

            AppUtil.logDebug("注册完成");

            AppUtil.showToast(activity.activity, "注册成功");
        } else {
            ((MyTextView) activity.tagPopupView.findViewById(R.id.tvErrorTips)).setVisibility(View.VISIBLE);
            ((MyTextView) activity.tagPopupView.findViewById(R.id.tvErrorTips)).setText(errMsg);
        }
    }
}
