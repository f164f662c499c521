/*
 * Loads a page of star users, either overall or for one tag, and passes them as UserItem objects
 * to a callback. The two request methods differ only in endpoint and parameters: both store the
 * callback in the same field and both end in the same onResponse and parsing path. The parser
 * accepts the list under either of two keys.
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
import cn.veltalia.guqu.model.UserItem;

public class StarListApi extends BaseHttpRequest{
	private StarListCallback mCallback = null;
	private List<UserItem> mStars = new ArrayList<UserItem>();
	private String mMessage = "加载失败";
	private String mErrorCode = "";
	
	/**
	 * page is sent as a decimal string, so page 2 becomes "2".
	 */
	public void requestStars(int page, String uId, StarListCallback callback, Context context){
		
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("page", page + "");
		maps.put("userId", uId);
		
		mCallback = callback;
		
		boolean isNetAvaliable = AppUtil.isNetworkAvailable(context);
		
		request("http://apiv2.app.example/appapi/user/stars", maps, BaseHttpRequest.HttpMethod.GET, isNetAvaliable);
	}
	
	/**
	 * Adds tagId to the page and userId parameters; the reply goes through the same parsing and
	 * callback as requestStars.
	 */
	public void requestTagStars(String tId,int page, String uId, StarListCallback callback, Context context){
		
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("tagId", tId);
		maps.put("page", page + "");
		maps.put("userId", uId);
		
		mCallback = callback;
		
		boolean isNetAvaliable = AppUtil.isNetworkAvailable(context);
		
		request("http://apiv2.app.example/appapi/mrt/more", maps, BaseHttpRequest.HttpMethod.GET, isNetAvaliable);
	}
	
	public interface StarListCallback{
		void onStarList(String errorCode, String message, List<UserItem> stars, boolean hasError);
	}

	@Override
	public void onResponse(String response, boolean hasError) {
		if (response != null && !"".equals(response) && !hasError){
			handleErrorCode(response);
		}
		
		mCallback.onStarList(mErrorCode, mMessage, mStars, hasError);
	}

	private void handleErrorCode(String response) {
		try {
			mStars.clear();
			
			JSONObject jsons= new JSONObject(response);
			
			mMessage = jsons.isNull("message") ? "" : jsons.getString("message");
			mErrorCode = jsons.isNull("errorCode") ? "" : jsons.getString("errorCode");
			
			JSONArray jUsers = jsons.isNull("users") ? null : jsons.getJSONArray("users");
			
			// fall back to the "star" array when "users" is absent
			if(jUsers == null){
				jUsers = jsons.isNull("star") ? null : jsons.getJSONArray("star");
			}	
			// With neither array present the list stays empty after the clear above, and the
			// callback gets an empty list with the parsed message and code.
			if(jUsers == null) return;
			
			for(int i = 0; i < jUsers.length(); ++i){
				JSONObject user = (JSONObject)jUsers.opt(i);
				UserItem item = new UserItem();
				
				// The avatar is read from the "image" key here, whereas the like-list parser reads
				// "head".
				item.head = user.isNull("image") ? "" : user.getString("image");
				item.intro = user.isNull("intro") ? "" : user.getString("intro");
				item.name = user.isNull("name") ? "" : user.getString("name");
				item.relation = user.isNull("relation") ? "" : user.getString("relation");
				// relationCode falls back to "0" rather than an empty string, so callers can
				// compare it against a numeric code.
				item.relationCode = user.isNull("relationCode") ? "0" : user.getString("relationCode");
				item.star = user.isNull("star") ? "" : user.getString("star");
				item.real = user.isNull("real") ? "" : user.getString("real");
				item.userId = user.isNull("userId") ? "" : user.getString("userId");
				
				mStars.add(item);
			}
		} catch (JSONException ex) {
			// The message and code keep whatever was set before the exception, and the list keeps
			// the items already added.
			System.out.println("Jsons parse error 27!");
			ex.printStackTrace();
		}
	}
}
