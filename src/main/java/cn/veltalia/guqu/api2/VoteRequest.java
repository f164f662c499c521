/*
 * Casts a user's vote for one option of a feed through a GET to the feed service and reports
 * errorCode and message to VoteCallback. vote stores the callback that onResponse calls once the
 * base class delivers the reply.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;

public class VoteRequest extends BaseHttpRequest {

	private VoteCallback callback = null;

	private String message = "失败";
	private String errorCode = "";

	public void vote(String userId, String feedId, String index, VoteCallback callback, Context context) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("userId", userId);
		params.put("feedId", feedId);
		params.put("voteItem", index);

		this.callback = callback;
		request("http://api.feeds.example/appapi/vote", params, HttpMethod.GET,
				AppUtil.isNetworkAvailable(context));
	}

	@Override
	public void onResponse(String response, boolean networkError) {
		// Parsing happens only for a non-empty body with no network error; otherwise the failure
		// text above goes out with an empty errorCode.
		if (response != null && !"".equals(response) && !networkError)
			handleErrorCode(response);
		callback.onResult(errorCode, message, networkError);
	}

	private void handleErrorCode(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			message = obj.isNull("message") ? "" : obj.getString("message");
			errorCode = obj.isNull("errorCode") ? "" : obj.getString("errorCode");
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
		}
	}

	public interface VoteCallback {
		void onResult(String errorCode, String message, boolean networkError);
	}
}
