/*
 * Loads the users who liked a feed item, starting from a like id, and delivers them as LikeItem
 * objects together with the server's message and error code. requestLikeList sends the three ids
 * as GET parameters and stores the callback. onResponse parses a non-empty, non-error reply into
 * the list and fields, then hands the same list instance to the callback.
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
import cn.veltalia.guqu.model.LikeItem;

public class LikeListApi extends BaseHttpRequest{

	private LikeListCallback mCallback = null;
	/**
	 * The same list object is cleared and refilled on every parsed reply, so a caller that keeps
	 * this reference sees it change on the next response.
	 */
	private List<LikeItem> mLikeUsers = new ArrayList<LikeItem>();
	private String mMessage = "加载失败";
	private String mErrorCode = "";
	
	public void requestLikeList(String fId, String lId, String uId, LikeListCallback callback, Context context){
		
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("feedId", fId);
		maps.put("likeId", lId);
		maps.put("userId", uId);
		
		mCallback = callback;
		
		boolean isNetAvaliable = AppUtil.isNetworkAvailable(context);
		
		request("http://apiv2.app.example/appapi/like/list", maps, BaseHttpRequest.HttpMethod.GET, isNetAvaliable);
	}
	
	public interface LikeListCallback{
		void onLikeList(String errorCode, String message, List<LikeItem> likeUsers, boolean hasError);
	}
	
	@Override
	public void onResponse(String response, boolean hasError) {
		if (response != null && !"".equals(response) && !hasError){
			handleErrorCode(response);
		}
		
		mCallback.onLikeList(mErrorCode, mMessage, mLikeUsers, hasError);
	}

	private void handleErrorCode(String response) {
		try {
			// Cleared before parsing so entries from the previous reply do not stay in the list.
			mLikeUsers.clear();
			
			JSONObject jsons= new JSONObject(response);
			
			mMessage = jsons.isNull("message") ? "" : jsons.getString("message");
			mErrorCode = jsons.isNull("errorCode") ? "" : jsons.getString("errorCode");
			
			// A missing or null userInfos array leaves the list empty, while the message and error
			// code are still updated.
			JSONArray jUsers = jsons.isNull("userInfos") ? null : jsons.getJSONArray("userInfos");
			
			if(jUsers != null){
				for(int i = 0; i < jUsers.length(); ++i){
					// Each array element is cast to a JSONObject, one LikeItem per element and in
					// the server's order.
					JSONObject user = (JSONObject)jUsers.opt(i);
					LikeItem item = new LikeItem();
					
					// Every LikeItem field falls back to an empty string when its key is missing
					// or null.
					item.head = user.isNull("head") ? "" : user.getString("head");
					item.intro = user.isNull("intro") ? "" : user.getString("intro");
					item.name = user.isNull("name") ? "" : user.getString("name");
					item.relation = user.isNull("relation") ? "" : user.getString("relation");
					item.relationCode = user.isNull("relationCode") ? "" : user.getString("relationCode");
					item.star = user.isNull("star") ? "" : user.getString("star");
					item.real = user.isNull("real") ? "" : user.getString("real");
					item.userId = user.isNull("userId") ? "" : user.getString("userId");
					item.likeId = user.isNull("likeId") ? "" : user.getString("likeId");
					
					mLikeUsers.add(item);
				}
			}
		} catch (JSONException ex) {
			// Unlike the at-list parser, a failure here does not reset the message or code; they
			// keep what was set before the exception, and the list keeps the items added so far.
			System.out.println("Jsons parse error 26!");
			ex.printStackTrace();
		}
	}
}
