/*
 * Sends password reset or change requests as POSTs and reports the reply's errorCode and message
 * to the callback. Both entry points share one callback field and the same response path.
 * onResponse parses only a non-empty body from a request that did not fail, then always calls
 * onPasswordResult. The fields are kept on the instance, so reusing one object reports the earlier
 * values when the new reply is empty or failed.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordApi extends BaseHttpRequest {

	public interface PasswordCallback{
		public void onPasswordResult(String errorCode, String message);
	}
	private PasswordCallback callback = null;
	private String errorCode = "";
	/**
	 * Default text reported when no reply is parsed.
	 */
	private String message = "修改失败";
	@Override
	public void onResponse(String result, boolean failed) {
		if (result != null && !"".equals(result)) {
			if (!failed) {
				handleErrorCode(result);
			}

		}
		callback.onPasswordResult(errorCode, message);
		
	}
	
	public void resetPassword(String account, String pwd, PasswordCallback listener,Context context){
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("pass", pwd);
		callback = listener;
		request("http://apiv2.app-backend.example/appapi/user/resetpwd", params,
				HttpMethod.POST,AppUtil.isNetworkAvailable(context));
	}
	
	public void changePassword(String account, String oldPwd, String newPwd, PasswordCallback listener,Context context){
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		// The current password goes under 'pass', the same key resetPassword uses, and the new one
		// goes under 'newpwd'.
		params.put("pass", oldPwd);
		params.put("newpwd", newPwd);
		callback = listener;
		request("http://apiv2.app-backend.example/appapi/user/changepwd", params,
				HttpMethod.POST,AppUtil.isNetworkAvailable(context));
	}

	// ~Private methods

	private void handleErrorCode(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// get common data for all tasks
			message = json.isNull("message") ? "": json.getString("message");
			errorCode = json.isNull("errorCode") ? "" : json
					.getString("errorCode");						

		} catch (JSONException e) {
			System.out.println("Jsons parse error 19!");
		}

	}
	
}
