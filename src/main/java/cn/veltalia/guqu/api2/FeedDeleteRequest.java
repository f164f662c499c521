/*
 * Asks the server, by GET, to delete a feed given userId and feedId, and forwards its errorCode
 * and message to the callback that deleteFeed stores. onResponse parses only non-empty,
 * non-timed-out replies, then always calls the callback.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;

public class FeedDeleteRequest extends BaseHttpRequest {

	private FeedDeleteCallback callback;

	private String message;
	private String errorCode;

	public FeedDeleteRequest() {
		this.callback = null;
		message = "删除失败";
		errorCode = "";
	}

	public void deleteFeed(String userId, String feedId,
			FeedDeleteCallback callback, Context context) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("feedId", feedId);
		this.callback = callback;
		request("http://apiv2.service.example/appapi/feed/delete", params, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
	}

	@Override
	public void onResponse(String content, boolean isTimeout) {
		// Null, empty or timed-out replies leave the default failure message and the "" errorCode
		// in place for the callback.
		if (content != null && !"".equals(content) && !isTimeout) {
			handleErrorCode(content);
		}
		callback.onResult(errorCode, message, isTimeout);
	}

	private void handleErrorCode(String content) {
		try {
			JSONObject json = new JSONObject(content);
			message = json.isNull("message") ? "" : json.getString("message");
			errorCode = json.isNull("errorCode") ? "" : json.getString("errorCode");
		} catch (JSONException e) {
			System.out.println("Jsons parse error 26!");
		}
	}

	public static interface FeedDeleteCallback {
		void onResult(String errorCode, String message, boolean isTimeout);
	}
	
}
