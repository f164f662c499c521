/*
 * Runs a paged feed search and hands the parsed articles, the server message and the error code to
 * a callback. query() picks the endpoint, sends userId, queryContent and page as GET parameters
 * and keeps the callback. onResponse parses the reply only when it is non-empty and not flagged as
 * an error, then calls back in every case with the current field values.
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

public class FeedQuery extends BaseHttpRequest {
	private FeedQueryCallback callback = null;
	private List<Article> feeds = new ArrayList<Article>();
	/**
	 * Default message the callback gets until a reply is parsed; a parsed reply with no message
	 * replaces it with the empty string.
	 */
	private String message = "加载失败";
	private String errorCode = "";
    
	public void query(boolean gloablSearch, String userId, String queryContent, String page, FeedQueryCallback callback, Context context) {
    	Map<String, String> params = new HashMap<String, String>();
        
		params.put("userId", userId);
		params.put("queryContent", queryContent);
        params.put("page", page);

        this.callback = callback;
        String method = "http://api.example/appapi/feed/query";
        
        // A true gloablSearch switches to the squery endpoint; the parameters stay the same.
        if (gloablSearch) {
        	method = "http://api.example/appapi/feed/squery";
        }
        
        request(method, params, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
	}
	
	@Override
	public void onResponse(String rawString, boolean err) {
		if (rawString != null && !"".equals(rawString) && !err) {
			handleErrorCode(rawString);
		}
		
		callback.onResult(errorCode, message, feeds, err);
	}
	
	private void handleErrorCode(String rawString) {
		try {
			// Clearing before parsing means a reply that fails to parse leaves an empty list, not
			// the previous page's articles.
			feeds.clear();
			
			JSONObject jo = new JSONObject(rawString);
			
			message = (jo.isNull("message")) ? "" : jo.getString("message");
			errorCode = (jo.isNull("errorCode")) ? "" : jo.getString("errorCode");
			// FeedParser builds the articles from the whole reply object. They are added only
			// after it returns, so a parse failure adds none.
			List<Article> newFeeds = FeedParser.parseFeeds(jo, false, null, -1);
			feeds.addAll(newFeeds);
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
			e.printStackTrace();
		}
	}
	
	
	public interface FeedQueryCallback {
	    void onResult(String errCode, String msg, List<Article> feeds, boolean err);
	}
}
