/*
 * Starts password recovery for a login name with a GET to the user service and returns errorCode,
 * message and the verifyStr value from the reply to FindPasswordCallback. findPassword must set
 * the callback before onResponse runs.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;

public class FindPasswordRequest extends BaseHttpRequest {

	private FindPasswordCallback callback = null;
	
	private String message = "失败";
	private String errorCode = "";
	/**
	 * Filled from the reply's verifyStr key; stays empty when the key is absent or null, or when
	 * no reply was parsed.
	 */
	private String verifyString = "";

	public void findPassword(String loginName, FindPasswordCallback callback, Context context) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("userLoginName", loginName);

		this.callback = callback;
		request("http://www.clubs.example/myschool//service/user/find_password", params, HttpMethod.GET,
				AppUtil.isNetworkAvailable(context));
	}

	@Override
	public void onResponse(String response, boolean networkError) {
		// A null, empty or network-failed response skips parsing, so the callback gets the default
		// message with an empty code and verify string.
		if (response != null && !"".equals(response) && !networkError)
			handleErrorCode(response);
		callback.onResult(errorCode, message, verifyString, networkError);
	}

	private void handleErrorCode(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			message = obj.isNull("message") ? "" : obj.getString("message");
			errorCode = obj.isNull("errorCode") ? "" : obj.getString("errorCode");
			verifyString = obj.isNull("verifyStr") ? "" : obj.getString("verifyStr");
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
		}
	}

	public interface FindPasswordCallback {
		void onResult(String errorCode, String message, String verifyString, boolean networkError);
	}
}
