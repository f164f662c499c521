/*
 * Posts a comment on an activity to the club service, carrying the author, the text and the
 * fmemberid and factivitycommentid values, and reports errorCode and message to
 * SendCommentCallback. sendComment stores the callback that onResponse invokes after the base
 * class delivers the reply.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;

public class SendCommentRequest2 extends BaseHttpRequest {

	private SendCommentCallback callback = null;

	/**
	 * Reported unchanged when the response is null, empty or flagged as a network error.
	 */
	private String message = "评论失败";
	private String errorCode = "";

	public void sendComment(String mid, String aid, String info, String fmid,String factivitycommentid,SendCommentCallback callback,
			Context context) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("userId", mid);
		params.put("fmemberid", fmid);
		params.put("factivitycommentid", factivitycommentid);
		params.put("activityId", aid);
		params.put("info", info);

		this.callback = callback;
		request("http://www.clubs.example/myschool/service/comment/send_comment", params, HttpMethod.POST,
				AppUtil.isNetworkAvailable(context));
	}

	@Override
	public void onResponse(String response, boolean networkError) {
		if (response != null && !"".equals(response) && !networkError)
			handleErrorCode(response);
		callback.onResult(errorCode, message, networkError);
	}

	private void handleErrorCode(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			message = obj.isNull("message") ? "" : obj.getString("message");
			// Read from errorCode rather than resultCode; a missing or null key leaves it empty.
			errorCode = obj.isNull("errorCode") ? "" : obj.getString("errorCode");
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
			e.printStackTrace();
		}
	}

	public interface SendCommentCallback {
		void onResult(String errorCode, String message, boolean networkError);
	}
}
