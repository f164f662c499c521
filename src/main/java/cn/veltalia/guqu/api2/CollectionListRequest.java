/*
 * Fetches one page of a user's collected items over GET and hands them to a caller-supplied
 * callback. loadCollections stores the callback and starts the request. onResponse parses
 * non-empty, non-timed-out replies through handleErrorCode into the errorCode, message and
 * collections fields, and always reports those fields to the callback. The fields live on the
 * instance, so one request object shares a single result list across calls.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.CollectionItem;

public class CollectionListRequest extends BaseHttpRequest {
	
	/**
	 * Set by loadCollections; onResponse dereferences it, so loadCollections must run before a
	 * response arrives.
	 */
	private CollectionListCallback callback;
	
	/**
	 * The same list instance is passed to every callback, and handleErrorCode clears it at the
	 * start of each parse, so a caller holding it sees it emptied by the next reply.
	 */
	private List<CollectionItem> collections;
	private String errorCode;
    private String message;

	public CollectionListRequest() {
		this.callback = null;
		collections = new ArrayList<CollectionItem>();
		errorCode = "";
		message = "请求失败";
	}

	public void loadCollections(String userId, int page, CollectionListCallback callback, Context context) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		// "" + page turns the int into its decimal text; for example, page 3 sends "3".
		params.put("page", "" + page);
		this.callback = callback;
		request("http://apiv2.service.example/appapi/collection/list", params, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
	}

	@Override
	public void onResponse(String content, boolean isTimeout) {
		// A null, empty or timed-out reply skips parsing, so the callback gets the constructor
		// defaults or the values left by an earlier reply.
		if(content != null && !"".equals(content) && !isTimeout) {
			handleErrorCode(content);
		}
		callback.onResult(errorCode, message, collections, isTimeout);
	}
	
	private void handleErrorCode(String content) {
		try {
			collections.clear();
			JSONObject json = new JSONObject(content);
			message = json.isNull("message") ? "" : json.getString("message");
			errorCode = json.isNull("errorCode") ? "" : json.getString("errorCode");
			String now = json.isNull("now") ? "" : json.getString("now");
			// A missing or null "collection" key leaves the list empty rather than throwing.
			JSONArray jsonCollection = json.isNull("collection") ? null : json.getJSONArray("collection");
			if(jsonCollection != null) {
				for (int i=0; i<jsonCollection.length(); i++) {
					JSONObject jsonObj = (JSONObject)jsonCollection.opt(i);
					CollectionItem collection = new CollectionItem();
					collection.collectionDate = jsonObj.isNull("collectionDate") ? "" : jsonObj.getString("collectionDate");
					collection.collectionId = jsonObj.isNull("collectionId") ? "" : jsonObj.getString("collectionId");
					collection.collectionType = jsonObj.isNull("collectionType") ? "" : jsonObj.getString("collectionType");
					collection.image = jsonObj.isNull("image") ? "" : jsonObj.getString("image");
					collection.source = jsonObj.isNull("source") ? "" : jsonObj.getString("source");
					collection.sourceId = jsonObj.isNull("sourceId") ? "" : jsonObj.getString("sourceId");
					collection.title = jsonObj.isNull("title") ? "" : jsonObj.getString("title");
					JSONArray jsonTags = jsonObj.optJSONArray("tags");
					// The null check sits in the loop condition, so an item without a "tags" array
					// adds nothing. With tags ["a","b"] the loop appends "#a" then "#b".
					for (int j=0; jsonTags != null && j<jsonTags.length(); j++) {
						collection.tags = collection.tags + "#" + jsonTags.getString(j);
					}
					// The age text is computed against the server-sent "now" rather than a device
					// clock; both values are "" when absent.
					collection.setTimeAgo(AppUtil.getTimeAgo(collection.collectionDate, now));
					collections.add(collection);
				}
			}
		} catch (JSONException e) {
			System.out.println("Jsons parse error !--------collection");
			e.printStackTrace();
		}
	}

	public static interface CollectionListCallback {
		void onResult(String errorCode, String message, List<CollectionItem> collections, boolean isTimeout);
	}

}
