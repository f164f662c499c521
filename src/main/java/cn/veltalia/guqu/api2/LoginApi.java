/*
 * Logs a user in by POSTing the account and password, then copies the reply's user object into a
 * UserInfo that is handed to the callback. login stores the callback and sends the request.
 * onResponse parses only a non-empty body from a request that did not fail, then always calls
 * onLoginResult with the current errorCode, message and user. When the reply carries a user
 * object, the token is written to BaseApplication.token. The login time is stamped into
 * BaseApplication.timestamp only when errorCode is "0".
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi extends BaseHttpRequest {
	public interface LoginCallback {
		public void onLoginResult(String errorCode,String message,  UserInfo user);
	}

	private LoginCallback callback = null;
	private String errorCode = "";
	private String message = "登录失败";
	/**
	 * Filled in place by handleErrorCode. If no user object arrives, the callback still receives
	 * this instance with whatever it held.
	 */
	private UserInfo user = new UserInfo();

	@Override
	public void onResponse(String result, boolean failed) {
		if (result != null && !"".equals(result)) {
			if (!failed) {
				handleErrorCode(result);
			}

		}
		callback.onLoginResult(errorCode, message,user);

	}

	public void login(String account, String password,   LoginCallback listener, Context context) {

		callback = listener;
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("pass", password);
		request("http://apiv2.app-backend.example/appapi/user/login", params,
				HttpMethod.POST,AppUtil.isNetworkAvailable(context));
	}

	// ~Private methods

	private void handleErrorCode(String result) {

		// Each field is assigned as soon as it is read, so a parse error keeps the values already
		// set before it.
		try {
			JSONObject json = new JSONObject(result);
			// get common data for all tasks
			message = json.isNull("message") ? "": json.getString("message");
			errorCode = json.isNull("errorCode") ? "" : json
					.getString("errorCode");
			// A null or absent 'user' leaves aUsr null, so the token and every profile field stay
			// untouched.
			JSONObject aUsr = json.isNull("user") ? null : json
					.getJSONObject("user");

			if (aUsr != null) {

				// The token is read from the top level of the reply, not from inside the user
				// object.
				BaseApplication.token = json.isNull("token") ? "" : json
						.getString("token");
				user.setUserId(aUsr.isNull("userId") ? "" : aUsr
						.getString("userId"));
				user.setLoginName(aUsr.isNull("account") ? "" : aUsr
						.getString("account"));
				user.setCityCode(aUsr.isNull("addrCode") ? "" : aUsr
						.getString("addrCode"));
				user.setCity(aUsr.isNull("city") ? "" : aUsr.getString("city"));
				user.setHeadCover(aUsr.isNull("image") ? ""
						: aUsr.getString("image"));
				user.setIntro(aUsr.isNull("intro") ? "" : aUsr
						.getString("intro"));
				user.setIsStar(aUsr.isNull("isStar") ? "" : aUsr
						.getString("isStar"));
				user.setIsRealNamed(aUsr.isNull("isReal") ? "" : aUsr
						.getString("isReal"));
				user.setTel(aUsr.isNull("mobile") ? "" : aUsr
						.getString("mobile"));
				user.setNickname(aUsr.isNull("nick") ? "" : aUsr
						.getString("nick"));
				user.setProvince(aUsr.isNull("prov") ? "" : aUsr
						.getString("prov"));
				user.setSex(aUsr.isNull("sex") ? "" : aUsr.getString("sex"));
				user.setStatus(aUsr.isNull("status") ? "" : aUsr
						.getString("status"));
				user.setTagFollow(aUsr.isNull("tagFollow") ? "" : aUsr
						.getString("tagFollow"));
				user.setRealName(aUsr.isNull("name") ? "" : aUsr
						.getString("name"));
				user.setGetuiId(aUsr.isNull("cid") ? "" : aUsr
						.getString("cid"));
				user.setQrCodes(aUsr.isNull("imageQR") ? "" : aUsr.getString("imageQR"));						
				user.setFansNum(aUsr.isNull("fansNum") ? "" : aUsr.getString("fansNum"));
				user.setFollowNum(aUsr.isNull("followNum")?"" : aUsr.getString("followNum"));
				user.setBirthday(aUsr.isNull("birthday")?"" : aUsr.getString("birthday"));
				// Other error codes still fill the user fields above; only the timestamp depends
				// on "0".
				if (errorCode.equals("0"))
					BaseApplication.timestamp = System.currentTimeMillis();

			}

		} catch (JSONException e) {
			System.out.println("Jsons parse error 28!");
		}

	}

}
