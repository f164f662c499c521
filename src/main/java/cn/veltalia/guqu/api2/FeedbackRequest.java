/*
 * Submits a user's feedback text by POST and reports the server's errorCode and message to the
 * callback stored by submitFeedback. onResponse parses only non-empty, non-timed-out replies, then
 * always calls the callback.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;

public class FeedbackRequest extends BaseHttpRequest {

	private FeedbackCallback callback;

	private String message;
	private String errorCode;

	public FeedbackRequest() {
		this.callback = null;
		message = "数据提交失败";
		errorCode = "";
	}

	public void submitFeedback(String userId, String content,
			FeedbackCallback callback, Context context) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("content", content);
		this.callback = callback;
		// Uses POST, as CommentPostRequest does for its free-text content.
		request("http://apiv2.service.example/appapi/other/feedback", params, HttpMethod.POST, AppUtil.isNetworkAvailable(context));
	}

	@Override
	public void onResponse(String content, boolean isTimeout) {
		// When parsing is skipped, the callback receives the default failure message and ""
		// errorCode, or the values from an earlier reply.
		if (content != null && !"".equals(content) && !isTimeout) {
			handleErrorCode(content);
		}
		callback.onResult(errorCode, message, isTimeout);
	}

	private void handleErrorCode(String content) {
		try {
			JSONObject json = new JSONObject(content);
			// Absent or null keys become "", replacing the defaults once a reply parses.
			message = json.isNull("message") ? "" : json.getString("message");
			errorCode = json.isNull("errorCode") ? "" : json.getString("errorCode");
		} catch (JSONException e) {
			System.out.println("Jsons parse error 18!");
			e.printStackTrace();
		}
	}

	public static interface FeedbackCallback {
		void onResult(String errorCode, String message, boolean isTimeout);
	}
	
}
