/*
 * Loads a single feed by userId and feedId over GET and returns it to a callback as a list of
 * Article. handleErrorCode reads errorCode and message, then delegates article building to
 * FeedParser.parseFeeds with recent mode off, the same parser FeedListRequest uses. onResponse
 * always reports, parsing first only when the reply is non-empty and not timed out.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.feed.FeedParser;
import cn.veltalia.guqu.model.Article;

public class FeedDetailRequest extends BaseHttpRequest {

	private FeedDetailCallback callback;

	/**
	 * A reused list, cleared on each parse and passed to the callback as is.
	 */
	private List<Article> feeds;
	private String message;
	private String errorCode;
	
	private Context context;

	public FeedDetailRequest() {
		this.callback = null;
		feeds = new ArrayList<Article>();
		message = "加载失败";
		errorCode = "";
	}

	public void loadFeedDetail(String userId, String feedId,
			FeedDetailCallback callback, Context context) {
		this.context = context;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("feedId", feedId);
		this.callback = callback;
		request("http://apiv2.service.example/appapi/feed/detail", params, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
	}

	@Override
	public void onResponse(String content, boolean isTimeout) {
		if (content != null && !"".equals(content) && !isTimeout) {
			handleErrorCode(content);
		}
		callback.onResult(errorCode, message, feeds, isTimeout);
	}

	private void handleErrorCode(String content) {
		try {
			feeds.clear();
			JSONObject json = new JSONObject(content);
			message = json.isNull("message") ? "" : json.getString("message");
			errorCode = json.isNull("errorCode") ? "" : json.getString("errorCode");
			// Passes recent mode off, with no id list and a limit of -1; these are the three
			// arguments FeedListRequest varies for its recent-feed loads.
			List<Article> parsedFeeds = FeedParser.parseFeeds(json, false, null, -1);
			feeds.addAll(parsedFeeds);
		} catch (JSONException e) {
			System.out.println("Jsons parse error !----------FeedDetail");
			e.printStackTrace();
		}
	}

	public static interface FeedDetailCallback {
		void onResult(String errorCode, String message, List<Article> feeds, boolean isTimeout);
	}
	
}
