/*
 * Sends a GET logout request carrying the user's login name. logout takes no listener and
 * onResponse calls none. The reply is passed to handleErrorCode only when it is non-empty and the
 * request did not fail.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;

import java.util.HashMap;
import java.util.Map;

public class LogoutApi extends BaseHttpRequest {


	@Override
	public void onResponse(String result, boolean failed) {
		if (result != null && !"".equals(result)) {
			if (!failed) {
				handleErrorCode(result);
			}

		}

	}

	public void logout(String userLoginName, Context context) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("userLoginName", userLoginName);

		request("http://www.campus-portal.example/myschool//service/user/logout",params, HttpMethod.GET,AppUtil.isNetworkAvailable(context));
	}

	public interface LogoutCallback {
		public void onLogoutResult(String message, boolean failed);
	}

	// ~Private methods

	private void handleErrorCode(String result) {

	}
}
