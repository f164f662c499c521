/*
 * Result of binding the push client id after a LoadingActivity login. On status "0" the returned
 * string becomes the current user's getui id, and the user is stored again through
 * BaseApplication.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.ClientIdBinder;
import cn.veltalia.guqu.model.UserInfo;

class LoginClientIdCallback implements ClientIdBinder.ClientIdCallback {
	 final LoginCallback callback;

	@Override
	public void onResult(String statusCode, String message, String ctList,
			boolean useCache) {
		

		
		if(statusCode.equals("0")){

			UserInfo userInfo = BaseApplication.getCurrentUser();
			userInfo.setGetuiId(ctList);
		
			BaseApplication.setCurrentUser(userInfo);
		}
	}
	LoginClientIdCallback(LoginCallback logincallback) {
		callback = logincallback;
	}

}
