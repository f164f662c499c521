/*
 * Finishes a manual login from LoadingActivity. On status "0" it toasts and fills the user with
 * login flags, the typed account name and the given password. It stores the user through
 * BaseApplication, opens MainActivity, may bind the push client id, and finishes LoadingActivity.
 * On failure it shows the server message as an error tip.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.ClientIdBinder;
import cn.veltalia.guqu.api2.LoginApi;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.model.UserInfo;
import cn.veltalia.guqu.feed.AppUtil;

class LoginCallback implements LoginApi.LoginCallback {
	 final LoadingActivity activity;
	private final String password;
	@Override
	public void onLoginResult(String statusCode, String message, UserInfo currentUser) {

		AppUtil.dismissLoading();

		if(statusCode.equals("0")){

			AppUtil.showToast(activity.context, "登录成功");
			
			// A null user from the server is replaced by an empty UserInfo so the fields below can
			// still be set.
			if(currentUser == null){
				currentUser = new UserInfo();
			}
			currentUser.setLoginState("1");
			currentUser.setAutoLogin("1");
			currentUser.setLoginName(activity.accountField.getText().toString());
			currentUser.setPwd(password);

			BaseApplication.setCurrentUser(currentUser);

			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			//绑定getuiId
			if(!BaseApplication.token.equals("") 
					&& !AppConfig.pushClientId.equals("") 
					&& !BaseApplication.getCurrentUser().getUserId().equals("") 
					&& !BaseApplication.getCurrentUser().getUserId().equals("0") 
					&& !BaseApplication.getCurrentUser().getGetuiId().equals(AppConfig.pushClientId)){
				// Binding runs only with a token, a non-empty push client id, and a user id other
				// than "" or "0". The stored getui id must also differ from the current push id,
				// so a device already bound is not bound again.
				new ClientIdBinder().bindClientId(BaseApplication.getCurrentUser().getUserId(), AppConfig.pushClientId, new LoginClientIdCallback(this), activity.context);
			}
			
			activity.finish();
		}else{
			activity.showErrorTip(true, message);
		}
	}
	LoginCallback(LoadingActivity loadingactivity, String s) {
		activity = loadingactivity;
		password = s;
	}
}
