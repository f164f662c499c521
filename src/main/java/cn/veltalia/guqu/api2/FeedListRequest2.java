/*
 * Loads the feed list for an address code with a GET, turns the reply into Article objects via
 * FeedParser and hands code, message and list to a FeedListRequest.FeedListCallback. loadFeedList
 * stores the callback and starts the request; onResponse parses only usable bodies before calling
 * back.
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

public class FeedListRequest2 extends BaseHttpRequest {

	private FeedListRequest.FeedListCallback callback = null;

	/**
	 * Passed to the callback by reference, not copied, so the next parse on this instance clears
	 * the list the caller received.
	 */
	private List<Article> feedList = new ArrayList<Article>();
	private String message = "加载失败";
	private String errorCode = "";
	private String reserved;

	public void loadFeedList(String addrCode,FeedListRequest.FeedListCallback callback,
			Context context) {
		this.reserved=reserved;
		Map<String, String> params = new HashMap<String, String>();

		params.put("addrCode", addrCode);
		this.callback = callback;
		request("http://api.feeds.example/appapi/feed/olist", params, HttpMethod.GET,
				AppUtil.isNetworkAvailable(context));
	}

	@Override
	public void onResponse(String response, boolean networkError) {
		if (response != null && !"".equals(response) && !networkError)
			handleErrorCode(response);
		callback.onResult(errorCode, message, feedList, networkError);
	}

	private void handleErrorCode(String response) {
		try {
			// Cleared first so the list holds only this response's articles; if parsing throws
			// before addAll, it stays empty.
			feedList.clear();
			JSONObject obj = new JSONObject(response);
			message = obj.isNull("message") ? "" : obj.getString("message");
			errorCode = obj.isNull("errorCode") ? "" : obj.getString("errorCode");
			List<Article> articles = FeedParser.parseFeeds(obj, false, null, -1);
			feedList.addAll(articles);
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
			e.printStackTrace();
		}
	}
}
