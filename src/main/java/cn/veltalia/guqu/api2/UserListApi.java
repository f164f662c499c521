/*
 * Requests pages of users from several endpoints (hot users by region, follows, fans, stars, tag
 * users and recommendations) and delivers them as UserItem objects to a callback. Each request
 * method builds its own parameter map, stores the callback and sends a GET. All of them share one
 * onResponse and one parser, which expects every reply to carry a users array. Because the
 * callback and result list are single fields, one instance serves one request at a time, and each
 * reply goes to whichever callback was stored last.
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

public class UserListApi extends BaseHttpRequest{

	/**
	 * Replaced by every request method; onResponse always reports to the callback from the most
	 * recent request call.
	 */
	private UserListCallback mCallback = null;
	/**
	 * A single list cleared and refilled on each parsed reply, and handed by reference to the
	 * callback.
	 */
	private List<UserItem> mUsers = new ArrayList<UserItem>();
	private String mMessage = "加载失败";
	private String mErrorCode = "";
	
	/**
	 * The province code is sent under the key "addrCode".
	 */
	public void requestHotUsers(String provinceCode, int page, String uId, UserListCallback callback, Context context){
		Map<String, String> maps = new HashMap<String, String>();
		
		maps.put("addrCode", provinceCode);
		maps.put("page", page + "");
		maps.put("userId", uId);
		
		mCallback = callback;
		
		boolean isNetAvaliable = AppUtil.isNetworkAvailable(context);
		
		request("http://apiv2.app.example/appapi/hotUser", maps, BaseHttpRequest.HttpMethod.GET, isNetAvaliable);
	}

	/**
	 * Sends taId together with the caller's userId; requestFans sends the same three parameters to
	 * a different endpoint.
	 */
	public void requestFollows(int page, String uId, String taId, UserListCallback callback, Context context){
		Map<String, String> maps = new HashMap<String, String>();
		
		maps.put("taId", taId);
		maps.put("page", page + "");
		maps.put("userId", uId);
		
		mCallback = callback;
		
		boolean isNetAvaliable = AppUtil.isNetworkAvailable(context);
		
		request("http://apiv2.app.example/appapi/user/follows", maps, BaseHttpRequest.HttpMethod.GET, isNetAvaliable);
	}
	
	/**
	 * Sends the same parameters to the same endpoint as StarListApi.requestStars, but this parser
	 * requires "users" and reads the avatar from "head".
	 */
	public void requestStars(int page, String uId, UserListCallback callback, Context context){
		Map<String, String> maps = new HashMap<String, String>();
		
		maps.put("page", page + "");
		maps.put("userId", uId);
		
		mCallback = callback;
		boolean isNetAvaliable = AppUtil.isNetworkAvailable(context);
		
		request("http://apiv2.app.example/appapi/user/stars", maps, BaseHttpRequest.HttpMethod.GET, isNetAvaliable);
	}
	
	/**
	 * Uses the same endpoint and parameters as StarListApi.requestTagStars, but the reply goes
	 * through this class's stricter parser.
	 */
	public void requestTagUsers(String tId, int page, String uId, UserListCallback callback, Context context){
		Map<String, String> maps = new HashMap<String, String>();
		
		maps.put("tagId", tId);
		maps.put("page", page + "");
		maps.put("userId", uId);
		
		mCallback = callback;
		
		boolean isNetAvaliable = AppUtil.isNetworkAvailable(context);
		
		request("http://apiv2.app.example/appapi/mrt/more", maps, BaseHttpRequest.HttpMethod.GET, isNetAvaliable);
	}
	
	public void requestFans(int page, String uId, String taId, UserListCallback callback, Context context){
		Map<String, String> maps = new HashMap<String, String>();
		
		maps.put("taId", taId);
		maps.put("page", page + "");
		maps.put("userId", uId);
		
		mCallback = callback;
		
		boolean isNetAvaliable = AppUtil.isNetworkAvailable(context);
		
		request("http://apiv2.app.example/appapi/user/fans", maps, BaseHttpRequest.HttpMethod.GET, isNetAvaliable);
	}
	
	public void requestRecommendStars(int page, String uId, UserListCallback callback, Context context){
		Map<String, String> maps = new HashMap<String, String>();
		
		maps.put("page", page + "");
		maps.put("userId", uId);
		
		mCallback = callback;
		boolean isNetAvaliable = AppUtil.isNetworkAvailable(context);
		
		request("http://apiv2.app.example/appapi/user/recommendStar", maps, BaseHttpRequest.HttpMethod.GET, isNetAvaliable);
	}
	
	/**
	 * The key string is sent under the key "tags"; requestRecommendUsers below sends the same
	 * parameters to another endpoint.
	 */
	public void requestRecommendTagUsers(String keyString, int page, String uId, UserListCallback callback, Context context){
		Map<String, String> maps = new HashMap<String, String>();
		
		maps.put("tags", keyString);
		maps.put("page", page + "");
		maps.put("userId", uId);
		
		mCallback = callback;
		boolean isNetAvaliable = AppUtil.isNetworkAvailable(context);
		
		request("http://apiv2.app.example/appapi/user/recommendTag", maps, BaseHttpRequest.HttpMethod.GET, isNetAvaliable);
	}
	
	public void requestRecommendUsers(String keyString, int page, String uId, UserListCallback callback, Context context){
		Map<String, String> maps = new HashMap<String, String>();
		
		maps.put("tags", keyString);
		maps.put("page", page + "");
		maps.put("userId", uId);
		
		mCallback = callback;
		boolean isNetAvaliable = AppUtil.isNetworkAvailable(context);
		
		request("http://apiv2.app.example/appapi/user/recommend", maps, BaseHttpRequest.HttpMethod.GET, isNetAvaliable);
	}
	
	
	public interface UserListCallback{
		void onUserList(String errorCode, String message, List<UserItem> users, boolean hasError);
	}
	
	@Override
	public void onResponse(String response, boolean hasError) {
		// An empty or errored reply skips parsing, so the callback gets the previous list, message
		// and code.
		if (response != null && !"".equals(response) && !hasError){
			handleErrorCode(response);
		}
		
		mCallback.onUserList(mErrorCode, mMessage, mUsers, hasError);
	}

	private void handleErrorCode(String response) {
		try {
			mUsers.clear();
			
			JSONObject jsons= new JSONObject(response);
			
			mMessage = jsons.isNull("message") ? "" : jsons.getString("message");
			mErrorCode = jsons.isNull("errorCode") ? "" : jsons.getString("errorCode");
			
			// Unlike the star parser, the users array is required: a missing or null value throws
			// JSONException, and the catch below then sets the default failure message and an
			// empty code.
			JSONArray jUsers = jsons.getJSONArray("users");
			
			for(int i = 0; i < jUsers.length(); ++i){
				JSONObject user = (JSONObject)jUsers.opt(i);
				UserItem item = new UserItem();
				
				// Items are built the same way as in StarListApi, except that the avatar comes
				// from "head"; relationCode again falls back to "0".
				item.head = user.isNull("head") ? "" : user.getString("head");
				item.intro = user.isNull("intro") ? "" : user.getString("intro");
				item.name = user.isNull("name") ? "" : user.getString("name");
				item.relation = user.isNull("relation") ? "" : user.getString("relation");
				item.relationCode = user.isNull("relationCode") ? "0" : user.getString("relationCode");
				item.star = user.isNull("star") ? "" : user.getString("star");
				item.real = user.isNull("real") ? "" : user.getString("real");
				item.userId = user.isNull("userId") ? "" : user.getString("userId");
				
				mUsers.add(item);
			}
		} catch (JSONException ex) {
			// A reply that cannot be read counts as a failed one.
			mErrorCode = "";
			mMessage = "加载失败";
			System.out.println("Jsons parse error !");
			ex.printStackTrace();
		}
	}
	
}
