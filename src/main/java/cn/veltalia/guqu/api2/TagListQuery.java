/*
 * Fetches a two-level tag tree in which each parent category holds its child tags. list() sends a
 * GET with no parameters. onResponse parses a non-empty reply whose error flag is false into
 * Category objects, each filled with Flag children, and then always calls back with the list.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Category;
import cn.veltalia.guqu.model.Flag;

public class TagListQuery extends BaseHttpRequest {
	private TagListCallback callback = null;
	/**
	 * Cleared and refilled on each parse; the callback always receives this same list object.
	 */
	private List<Category> tags = new ArrayList<Category>();
	private String errorCode = "";
    
	public void list(Context context, TagListCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		
        this.callback = callback;
		
		request("http://api.example/appapi/tag/list", params, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
	}
	
	@Override
	public void onResponse(String rawString, boolean err) {
		if (rawString != null && !"".equals(rawString) && !err) {
			handleErrorCode(rawString);
		}
		
		callback.onResult(errorCode, tags, err);
	}
	
	private void handleErrorCode(String rawString) {
		try {
			tags.clear();
			
			JSONObject jo = new JSONObject(rawString);
			
			errorCode = (jo.isNull("errorCode")) ? "" : jo.getString("errorCode");
			
			if (true) {
				// Each top-level entry is a category that carries its own nested tags array.
				JSONArray arr = jo.getJSONArray("tags");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject tmp = (JSONObject) arr.opt(i);
					Category cate = new Category();
					cate.parentTagId = (tmp.isNull("prTagId")) ? "" : tmp.getString("prTagId");
					cate.parentTagName = (tmp.isNull("prTagName")) ? "" : tmp.getString("prTagName");
					// A category without a tags array throws and ends the whole parse. Categories
					// added earlier stay in the list; the failing one is not added.
					JSONArray tagsjson = tmp.getJSONArray("tags");
					if (tagsjson != null) {
						for (int j = 0; j < tagsjson.length(); j++) {
							JSONObject flagJson = (JSONObject) tagsjson.opt(j);
							Flag flag = new Flag();
							// Each child's tagId, name and tagUrl are read into the Flag, and any
							// that is missing or null becomes an empty string.
							flag.tagId = (flagJson.isNull("tagId")) ? "" : flagJson.getString("tagId");
							flag.tagName = (flagJson.isNull("name")) ? "" : flagJson.getString("name");
							flag.tagUrl = (flagJson.isNull("tagUrl")) ? "" : flagJson.getString("tagUrl");
							cate.options.add(flag);
						}
					}
					tags.add(cate);
				}
			}
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
			e.printStackTrace();
		}
	}
	
	
	public interface TagListCallback {
		void onResult(String errCode, List<Category> cates, boolean err);
	}
}
