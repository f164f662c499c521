/*
 * On code "0", stores the returned push client id on the app's current user and saves that user
 * back with setCurrentUser; other codes change nothing.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.model.UserInfo;
import cn.veltalia.guqu.api2.ClientIdBinder;

class RegisterClientIdCallback implements ClientIdBinder.ClientIdCallback {
    final RegisterActivity activity;

    RegisterClientIdCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String code, String errMsg, String clientId, boolean requestQueued) {
        if (code.equals("0")) {
            UserInfo user = BaseApplication.getCurrentUser();
            user.setGetuiId(clientId);
            BaseApplication.setCurrentUser(user);
        }
    }
}
