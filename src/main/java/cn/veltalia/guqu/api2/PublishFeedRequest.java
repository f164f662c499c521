/*
 * Publishes a new feed entry with a POST to the feed service, building the form from content,
 * tags, pictures, up to four vote options, mentions and location, and reports errorCode and
 * message to PublishFeedCallback. publishFeed stores the callback before sending; onResponse
 * parses usable replies.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;

public class PublishFeedRequest extends BaseHttpRequest {

	private PublishFeedCallback callback = null;

	private String message = "发布失败";
	private String errorCode = "";

	public void publishFeed(String userId, String newFeedType, String content,
			String tagNames, String newTagNames, String tagId, String pics,
			String vote0, String vote1, String vote2, String vote3, String atId,
			String loc, String locCode, PublishFeedCallback callback,
			Context context) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("userId", userId);
		params.put("feedType", newFeedType);
		params.put("content", content);
		// Existing and new tag names are joined by a comma: "a,b" with "c" gives "a,b,c", while a
		// blank new list such as "  " leaves "a,b". newTagNames must not be null because trim is
		// called on it.
		params.put(
				"tagNames",
				tagNames
						+ (newTagNames.trim().equals("") ? "" : ("," + newTagNames)));
		params.put("tagIds", tagId);
		params.put("pics", pics);
		// Empty options are omitted and the zero-based arguments map to one-based keys, so vote0
		// is sent as vote1; vote0 to vote3 must be non-null.
		if (!vote0.equals(""))
			params.put("vote1", vote0);
		if (!vote1.equals(""))
			params.put("vote2", vote1);
		if (!vote2.equals(""))
			params.put("vote3", vote2);
		if (!vote3.equals(""))
			params.put("vote4", vote3);
		params.put("atlds", atId);
		params.put("loc", loc);
		params.put("locCode", locCode);

		this.callback = callback;
		request("http://api.feeds.example/appapi/feed", params, HttpMethod.POST,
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
			errorCode = obj.isNull("errorCode") ? "" : obj.getString("errorCode");
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
		}
	}

	public interface PublishFeedCallback {
		void onResult(String errorCode, String message, boolean networkError);
	}
}
