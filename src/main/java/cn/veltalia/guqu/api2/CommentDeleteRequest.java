/*
 * Sends a GET asking the server to delete one comment, identified by comment, feed and user ids,
 * and relays the server's errorCode and message to a callback. onResponse parses only non-empty,
 * non-timed-out replies, then always invokes the callback stored by deleteComment.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;

public class CommentDeleteRequest extends BaseHttpRequest {

	private CommentDeleteCallback callback;

	private String message;
	/**
	 * Stays "" until a reply carrying a non-null "errorCode" is parsed.
	 */
	private String errorCode;

	public CommentDeleteRequest() {
		this.callback = null;
		message = "删除失败";
		errorCode = "";
	}

	public void deleteComment(String commentId, String feedId, String userId,
			CommentDeleteCallback callback, Context context) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("commentId", commentId);
		params.put("feedId", feedId);
		params.put("userId", userId);
		this.callback = callback;
		request("http://apiv2.service.example/appapi/comment/delete", params, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
	}

	@Override
	public void onResponse(String content, boolean isTimeout) {
		// Null, empty or timed-out replies leave message at its default failure text and errorCode
		// at "", unless an earlier reply changed them.
		if (content != null && !"".equals(content) && !isTimeout) {
			handleErrorCode(content);
		}
		callback.onResult(errorCode, message, isTimeout);
	}

	private void handleErrorCode(String content) {
		try {
			// A reply that is not a JSON object throws here, which leaves both fields as they were
			// before the callback fires.
			JSONObject json = new JSONObject(content);
			message = json.isNull("message") ? "" : json.getString("message");
			errorCode = json.isNull("errorCode") ? "" : json
					.getString("errorCode");
		} catch (JSONException e) {
			System.out.println("Jsons parse error 10!");
			e.printStackTrace();
		}
	}

	public static interface CommentDeleteCallback {
		void onResult(String errorCode, String message, boolean isTimeout);
	}

}
