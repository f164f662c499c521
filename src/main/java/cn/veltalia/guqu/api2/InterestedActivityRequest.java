/*
 * Sets whether a user is interested in an activity by sending a GET to the club service with the
 * isInterested flag, then reports resultCode and message to InterestedActivityCallback.
 * setInterested records the callback that onResponse later calls.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;

public class InterestedActivityRequest extends BaseHttpRequest {

	private InterestedActivityCallback callback = null;

	private String message = "请求失败";
	/**
	 * Empty until a parsed reply supplies resultCode, and not reset between calls on the same
	 * instance.
	 */
	private String resultCode = "";

	public void setInterested(String uid, String aid, String isInterested,InterestedActivityCallback callback,
			Context context) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("userId", uid);
		params.put("activityId", aid);
		params.put("isInterested", isInterested);

		this.callback = callback;
		request("http://www.clubs.example/myschool/service/activity/interested_activity", params, HttpMethod.GET,
				AppUtil.isNetworkAvailable(context));
	}

	@Override
	public void onResponse(String response, boolean networkError) {
		if (response != null && !"".equals(response) && !networkError)
			handleErrorCode(response);
		callback.onResult(resultCode, message, networkError);
	}

	private void handleErrorCode(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			// Absent or null keys give empty strings; a body that is not JSON keeps the earlier
			// field values and prints the stack trace.
			message = obj.isNull("message") ? "" : obj.getString("message");
			resultCode = obj.isNull("resultCode") ? "" : obj.getString("resultCode");
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
			e.printStackTrace();
		}
	}

	public interface InterestedActivityCallback {
		void onResult(String resultCode, String message, boolean networkError);
	}
}
