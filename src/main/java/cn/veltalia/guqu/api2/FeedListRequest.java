/*
 * Loads feed lists from several endpoints through one instance and one callback type: plain or
 * alternate lists, hot feeds by area and page, recent feeds, a user's published feeds, and tag
 * feeds. Each load method stores the callback, sets recentMode and calls request. onResponse
 * parses non-empty, non-timed-out replies with FeedParser.parseFeeds, passing recentMode,
 * recentIds and recentLimit, and always calls the callback. The recent-mode fields are instance
 * state, so the latest load call decides how the next reply is parsed.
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

public class FeedListRequest extends BaseHttpRequest {
	
	private FeedListCallback callback;
	
	private List<Article> feeds;
	private String message;
	private String errorCode;
	
	/**
	 * True only after loadRecentFeeds; each other loader sets it false before requesting.
	 */
	private boolean recentMode;
	private int recentLimit;
	/**
	 * After loadRecentFeeds this holds a reference to the caller's list, not a copy. Other loaders
	 * leave it and recentLimit untouched, but with recentMode false they are still passed to the
	 * parser.
	 */
	private List<Integer> recentIds;

	public FeedListRequest() {
		this.callback = null;
		feeds = new ArrayList<Article>();
		message = "加载失败";
		errorCode = "";
		
		recentMode = false;
		recentLimit = 0;
		recentIds = new ArrayList<Integer>();
	}

	public void loadFeeds(boolean isList, String userId, String lastFeedId,
			FeedListCallback callback, Context context) {
		recentMode = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("lastFeedId", lastFeedId);
		this.callback = callback;
		// isList true selects feed/list; false selects feed/olist.
		String api = (isList) ? "http://apiv2.service.example/appapi/feed/list"
				: "http://apiv2.service.example/appapi/feed/olist";
		request(api, params, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
	}

	public void loadHotFeeds(String userId, String addrCode, int page,
			FeedListCallback callback, Context context) {
		recentMode = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("addrCode", addrCode);
		// page is sent as decimal text; for example, 2 becomes "2".
		params.put("page", "" + page);
		this.callback = callback;
		request("http://apiv2.service.example/appapi/moreHotFeed", params, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
	}
	
	public void loadRecentFeeds(boolean isFriend, String userId, String lastFeedId,
			int lastRecent, List<Integer> recentIds,
			FeedListCallback callback, Context context) {
		// Set before the request goes out so that the reply is parsed in recent mode.
		recentMode = true;
		this.recentIds = recentIds;
		// lastRecent becomes the limit passed to FeedParser.parseFeeds for this reply.
		this.recentLimit = lastRecent;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("lastFeedId", lastFeedId);
		this.callback = callback;
		// isFriend true selects feed/recent; false selects feed/orecent.
		String api = (isFriend) ? "http://apiv2.service.example/appapi/feed/recent"
				: "http://apiv2.service.example/appapi/feed/orecent";
		request(api, params, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
	}

	public void loadPublishedFeeds(String userId, String taId, int page,
			FeedListCallback callback, Context context) {
		recentMode = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("taId", taId);
		params.put("page", "" + page);
		this.callback = callback;
		request("http://apiv2.service.example/appapi/feed/published", params, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
	}

	public void loadTagFeeds(String userId, String tagId, String addrCode,
			String feedId, FeedListCallback callback, Context context) {
		recentMode = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("tagId", tagId);
		params.put("addrCode", addrCode);
		params.put("feedId", feedId);
		this.callback = callback;
		request("http://apiv2.service.example/appapi/hotTagDetail", params, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
	}
	
	@Override
	public void onResponse(String content, boolean isTimeout) {
		// When parsing is skipped, the list stays as last filled, and message and errorCode keep
		// their default or earlier values.
		if(content != null && !"".equals(content) && !isTimeout) {
			handleErrorCode(content);
		}
		callback.onResult(errorCode, message, feeds, isTimeout);
	}
	
	private void handleErrorCode(String content) {
		try {
			// Clearing first makes each reply replace, not extend, the list handed to the
			// callback, so a caller that accumulates pages must copy the entries out.
			feeds.clear();
			JSONObject json = new JSONObject(content);
			message = json.isNull("message") ? "" : json.getString("message");
			errorCode = json.isNull("errorCode") ? "" : json.getString("errorCode");
			List<Article> parsedFeeds = FeedParser.parseFeeds(json,
					recentMode, recentIds, recentLimit);
			// Articles appear only after parseFeeds returns, so a parse exception leaves the list
			// empty.
			feeds.addAll(parsedFeeds);
		} catch(JSONException e) {
			System.out.println("Jsons parse error 28 !");
			e.printStackTrace();
		}
	}
	
	public static interface FeedListCallback {
		void onResult(String errorCode, String message, List<Article> feeds, boolean isTimeout);
	}

}
