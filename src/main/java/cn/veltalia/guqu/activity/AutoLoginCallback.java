/*
 * Handles the result of an automatic login started by LoadingActivity. On status "0" it marks the
 * returned user as logged in with auto-login, stores it through BaseApplication, and opens
 * MainActivity. HideLoadingRunnable then hides the loading view two seconds later. On any other
 * status the loading view is hidden at once.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.LoginApi;
import cn.veltalia.guqu.model.UserInfo;

class AutoLoginCallback implements LoginApi.LoginCallback {
	private final UserInfo user;
	final LoadingActivity activity;
	@Override
	public void onLoginResult(String statusCode, String message, UserInfo currentUser) {

		if(statusCode.equals("0")){
			
			currentUser.setLoginState("1");
			currentUser.setAutoLogin("1");
			// The password comes from the user given at construction, so it is kept when the
			// returned user becomes the current user.
			currentUser.setPwd(user.getPwd());
			BaseApplication.setCurrentUser(currentUser);

			Intent intent = new Intent(activity.context, MainActivity.class);
			activity.startActivity(intent);

			Handler handler = new Handler();
			handler.postDelayed(new HideLoadingRunnable(this), 2000);
		}else{
			activity.loadingView.setVisibility(View.GONE);
		}
		
	}
	AutoLoginCallback(LoadingActivity loadingactivity, UserInfo userinfo) {
		activity = loadingactivity;
		user = userinfo;
	}
}
