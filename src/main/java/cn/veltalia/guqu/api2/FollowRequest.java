/*
 * Follows or unfollows a user, or follows by QR code, through GET calls to the feed service, and
 * reports errorCode, message and the resulting relation text and code to FollowCallback. follow
 * and followByQr both store the callback and share onResponse, so a later call on the same
 * instance replaces the callback of an earlier one. A parsed reply with a user object can also
 * write the static FeedActivity.isDiscoverMode.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import cn.veltalia.guqu.activity.FeedActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.UserInfo;

public class FollowRequest extends BaseHttpRequest {
	/**
	 * Defaults used when no reply is parsed or the reply lacks a user object or these keys.
	 */
	private String relation = "关注";
	private String relationCode = "0";
	private FollowCallback callback = null;
	private String errorCode = "";
	private String message = "操作失败，请稍后重试";
	private UserInfo user = new UserInfo();

	public void follow(boolean isFollow, String userId, String followId,
			FollowCallback callback, Context context) {
		this.callback = callback;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("followId", followId);

		// isFollow chooses the endpoint: true calls follow, false calls unfollow, with the same
		// parameters.
		request(isFollow ? "http://api.feeds.example/appapi/user/follow" : "http://api.feeds.example/appapi/user/unfollow",
				params, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
	}

	public void followByQr(String userId, String qrCode,
			FollowCallback callback, Context context) {
		this.callback = callback;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("followQr", qrCode);

		request("http://api.feeds.example/appapi/followQ", params, HttpMethod.GET,
				AppUtil.isNetworkAvailable(context));
	}

	@Override
	public void onResponse(String response, boolean networkError) {
		if (response != null && !"".equals(response) && !networkError)
			handleErrorCode(response);
		// The network-error flag is not forwarded; callers see failure only through the empty
		// errorCode and default message.
		callback.onResult(errorCode, message, user, relation, relationCode);
	}

	private void handleErrorCode(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			message = obj.isNull("message") ? "" : obj.getString("message");
			errorCode = obj.isNull("errorCode") ? "" : obj
					.getString("errorCode");
			JSONObject userObj = obj.isNull("user") ? null : obj
					.getJSONObject("user");
			if (userObj != null) {
				relation = userObj.isNull("relation") ? "关注" : userObj
						.getString("relation");
				relationCode = userObj.isNull("relationCode") ? "0" : userObj
						.getString("relationCode");
				// Discover mode is turned off only when a user object came back and errorCode is
				// exactly "0".
				if(errorCode.equals("0")) FeedActivity.isDiscoverMode = false;
			}
		} catch (JSONException e) {
			System.out.println("Jsons parse error 17!");

		}
	}

	public interface FollowCallback {
		void onResult(String errorCode, String message, UserInfo user, String relation,
				String relationCode);
	}

}
