/*
 * Fetches the ids of the users on a given user's at-list and passes them to a caller-supplied
 * callback, along with the server's message, error code and follow count. requestAtList stores the
 * callback, checks connectivity and sends a GET through the inherited request method. onResponse
 * parses a non-empty, non-error reply into the instance fields and then passes those fields to the
 * callback. The fields keep their values between calls, so an instance always reports the state
 * left by its most recent parsed reply.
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

public class AtUserListApi extends BaseHttpRequest{

	private AtUserListCallback mCallback = null;
	private List<Integer> mUserIdList = new ArrayList<Integer>();
	private String mMessage = "加载失败";
	private String mErrorCode = "";
	/**
	 * Stays -1 until a reply is parsed; a parsed reply with a missing or null followNum sets it to
	 * 0.
	 */
	private int mFollowNum = -1;
	
	public void requestAtList(String uId, AtUserListCallback callback, Context context){
		
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("userId", uId);
		
		mCallback = callback;
		
		boolean isNetAvaliable = AppUtil.isNetworkAvailable(context);
		
		request("http://apiv2.app.example/appapi/user/atlist", maps, BaseHttpRequest.HttpMethod.GET, isNetAvaliable);
	}
	
	public interface AtUserListCallback{
		void onAtList(String errorCode, String message, List<Integer> atUserIdList, int followNum, boolean hasError);
	}
	
	@Override
	public void onResponse(String response, boolean hasError) {
		// An empty or errored reply leaves every field untouched, so the callback gets the
		// defaults or whatever an earlier reply set.
		if (response != null && !"".equals(response) && !hasError){
			handleErrorCode(response);
		}
		
		mCallback.onAtList(mErrorCode, mMessage, mUserIdList, mFollowNum, hasError);
	}

	private void handleErrorCode(String response) {
		try {
			// Cleared first so a reused instance does not append to the previous reply's ids; a
			// failure partway through keeps the ids read before it.
			mUserIdList.clear();
			
			JSONObject jsons= new JSONObject(response);
			
			mMessage = jsons.isNull("message") ? "" : jsons.getString("message");
			mErrorCode = jsons.isNull("errorCode") ? "" : jsons.getString("errorCode");
			// Read as a string and then parsed, so a reply holding either "12" or 12 gives 12.
			mFollowNum = Integer.parseInt(jsons.isNull("followNum") ? "0" : jsons.getString("followNum"));
			
			JSONArray jUsers = jsons.isNull("users") ? null : jsons.getJSONArray("users");
			
			if(jUsers != null){
				for(int i = 0; i < jUsers.length(); ++i){
					JSONObject user = (JSONObject)jUsers.opt(i);
					
					// A user entry without a userId adds 0 to the list rather than being skipped.
					int uId = Integer.parseInt(user.isNull("userId") ? "0" : user.getString("userId"));
					mUserIdList.add(uId);
					
				}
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
