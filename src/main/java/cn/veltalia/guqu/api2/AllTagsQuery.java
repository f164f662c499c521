/*
 * Fetches the full tag list with a GET that has no parameters and turns the JSON reply into Flag
 * objects for a callback. all() stores the callback and starts the request. onResponse parses the
 * reply only when it is non-empty and the error flag is false, then calls back in every case with
 * whatever the fields hold.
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
import cn.veltalia.guqu.model.Flag;

public class AllTagsQuery extends BaseHttpRequest {
	private AllTagsCallback callback = null;
	/**
	 * Cleared at the start of each parse and refilled, so the callback always receives this same
	 * list object.
	 */
	private List<Flag> tags = new ArrayList<Flag>();
	private String errorCode = "";
    
	public void all(Context context, AllTagsCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		
        this.callback = callback;
		
		request("http://api.example/appapi/tag/all", params, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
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
			
			// A missing or null errorCode becomes the empty string, which is also its value before
			// any reply is parsed.
			errorCode = (jo.isNull("errorCode")) ? "" : jo.getString("errorCode");
			
			if (true) {
				// If the reply has no tags array, this throws into the catch: errorCode is already
				// set and the list stays empty.
				JSONArray arr = jo.getJSONArray("tags");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject tmp = (JSONObject) arr.opt(i);
					Flag tag = new Flag();
					tag.tagId = (tmp.isNull("tagId")) ? "" : tmp.getString("tagId");
					tag.tagName = (tmp.isNull("name")) ? "" : tmp.getString("name");
					tag.tagUrl = (tmp.isNull("tagUrl")) ? "" : tmp.getString("tagUrl");
					tags.add(tag);
				}
			}
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
			e.printStackTrace();
		}
	}
	
	
	public interface AllTagsCallback {
		void onResult(String errCode, List<Flag> tags, boolean err);
	}
}
