/*
 * Loads the hot feed for a region and user, parsing three lists from one reply: articles through
 * FeedParser, tags from "hotTagsInOrder" and users from "users". loadSuperHot stores the callback
 * and sends addrCode and userId by GET; onResponse parses usable replies and passes errorCode,
 * message and the three lists to the callback. The lists are fields reused across requests, each
 * cleared at the start of its own parsing step.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.feed.FeedParser;
import cn.veltalia.guqu.model.Article;
import cn.veltalia.guqu.model.Flag;
import cn.veltalia.guqu.model.UserItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 超级热点
 * 
 */
public class SuperHotRequest extends BaseHttpRequest {
	private SuperHotCallback callback = null;
	private List<Article> items = new ArrayList<Article>();
	private List<UserItem> users = new ArrayList<UserItem>();
	private List<Flag> hotTags = new ArrayList<Flag>();
	private String message = "加载失败";
	private String errorCode = "";
	private String cursor;
	/**
	 * 加载超级热点
	 * @param addrCode 地域编码
	 * @param userId 用户id
	 */
	public void loadSuperHot(String addrCode, String userId, SuperHotCallback linster,Context context) {
		Map<String,String> map = new HashMap<String, String>();
		map.put("addrCode", addrCode);
		map.put("userId", userId);
        callback = linster;
        this.request("http://api.newsapp.example/appapi/superHot",map, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
	}
	@Override
	public void onResponse(String result, boolean isError) {
		if (result != null && !"".equals(result) && !isError) {
			handleErrorCode(result);
		}
		// The callback's argument order puts users before items.
		callback.onResult(errorCode,message,users,items,hotTags,isError);
	}
	/**
	 * 解析返回的JSON
	 * 
	 * @param result
	 */
	private void handleErrorCode(String result) {
		try {
			// items is cleared before parsing begins, but hotTags and users are cleared only when
			// parsing reaches their steps, so an earlier failure leaves them holding the previous
			// reply's entries.
			items.clear();
			JSONObject json = new JSONObject(result);
			message = json.isNull("message") ? "" : json.getString("message");
			errorCode = json.isNull("errorCode") ? "" : json.getString("errorCode");
			
			items.addAll(FeedParser.parseFeeds(json, false, null, -1));
			hotTags.clear();
			// getJSONArray throws when "hotTagsInOrder" is missing, which ends parsing before
			// users is cleared or read.
			JSONArray arrjson2 = json.getJSONArray("hotTagsInOrder");

			for (int i = 0; i < arrjson2.length(); i++) {
				JSONObject info_item2 = (JSONObject) arrjson2.opt(i);
				Flag item = new Flag();
				item.tagId = info_item2.isNull("tagId") ? "" : info_item2.getString("tagId");
				// Tag names come from the "name" key; each field falls back to "" when null or
				// missing.
				item.tagName =info_item2.isNull("name") ? "" : info_item2.getString("name");
				item.tagUrl =info_item2.isNull("tagUrl") ? "" : info_item2.getString("tagUrl");
				hotTags.add(item);
			}
			
			//===用户
					users.clear();
					// A missing "users" array throws here, leaving users empty after the clear
					// while items and hotTags are already filled.
					JSONArray arrjson3 = json.getJSONArray("users");

					for (int i = 0; i < arrjson3.length(); i++) {
						JSONObject info_item3 = (JSONObject) arrjson3.opt(i);
						UserItem temp_item = new UserItem();
						temp_item.head = info_item3.isNull("head") ? "" : info_item3.getString("head");
						temp_item.intro = info_item3.isNull("intro") ? "" : info_item3.getString("intro");
						temp_item.name= info_item3.isNull("name") ? "" : info_item3.getString("name");
						temp_item.star= info_item3.isNull("star") ? "" : info_item3.getString("star");
						temp_item.real= info_item3.isNull("real") ? "" : info_item3.getString("real");
						temp_item.userId = info_item3.isNull("userId") ? "" : info_item3.getString("userId");
						users.add(temp_item);
					}
		} catch (JSONException e1) {
			System.out.println("Jsons parse error 11!");
			e1.printStackTrace();
		}
	}
	public static interface SuperHotCallback {
		public void onResult(String errorCode,String message,List<UserItem> users, List<Article> items,List<Flag> hotTags,boolean needRetry);
	}
}
