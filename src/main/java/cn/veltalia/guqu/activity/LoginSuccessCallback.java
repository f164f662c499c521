/*
 * Finishes a manual login from LoginActivity. On status "0" it toasts and fills the user with
 * login flags, the name typed in R.id.etLoginName and the given password. It stores the user
 * through BaseApplication, finishes the screen and may bind the push client id. On failure it
 * shows the server message as an error tip.
 */
package cn.veltalia.guqu.activity;

import android.widget.TextView;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.ClientIdBinder;
import cn.veltalia.guqu.api2.LoginApi;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.model.UserInfo;
import cn.veltalia.guqu.feed.AppUtil;

class LoginSuccessCallback implements LoginApi.LoginCallback {
	 final LoginActivity activity; 
	private final String password;

	@Override
	public void onLoginResult(String statusCode, String message, UserInfo currentUser) {

		AppUtil.dismissLoading();


		if(statusCode.equals("0")){

			AppUtil.showToast(activity.activity, "登录成功");

			// A null user from the server is replaced by an empty UserInfo so the fields below can
			// still be set.
			if(currentUser == null){
				currentUser = new UserInfo();
			}

			currentUser.setLoginState("1");
			currentUser.setAutoLogin("1");
			currentUser.setLoginName(((TextView) activity.findViewById(R.id.etLoginName)).getText().toString());
			currentUser.setPwd(password);

			BaseApplication.setCurrentUser(currentUser);


			activity.finish();

			//绑定getuiId
			if(!BaseApplication.token.equals("") 
					&& !AppConfig.pushClientId.equals("") 
					&& !BaseApplication.getCurrentUser().getUserId().equals("") 
					&& !BaseApplication.getCurrentUser().getUserId().equals("0") 
					&& !BaseApplication.getCurrentUser().getGetuiId().equals(AppConfig.pushClientId)){
				// Binding needs a token, a push client id, a real user id other than "" or "0",
				// and a stored getui id that differs from the current push id.
				new ClientIdBinder().bindClientId(BaseApplication.getCurrentUser().getUserId(), AppConfig.pushClientId, new LoginSuccessClientIdCallback(this), activity.activity);
			}
			
			activity.finish();
		}else{
			activity.showErrorTip(true, message);
		}
	}
	LoginSuccessCallback(LoginActivity loginactivity, String s) {
		activity = loginactivity;
		password = s;
	}
}
