/*
 * Sends a collect request for one item of a given type on a user's behalf and reports the server's
 * error code and message to a callback. requestCollect stores the callback and sends the GET, and
 * onResponse parses a usable reply into the two fields before it invokes the callback. The fields
 * keep their values between calls.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;

public class CollectApi extends BaseHttpRequest{

	private CollectCallback mCallback = null;
	/**
	 * The callback gets this default until a reply parses; after that it gets the parsed message,
	 * which becomes an empty string when the server sends none.
	 */
	private String mMessage = "收藏失败";
	private String mErrorCode = "";
	
	public void requestCollect(String uId, String collectId, String collectType, CollectCallback callback, Context context){
		
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("userId", uId);
		maps.put("collectionId", collectId);
		maps.put("collectionType", collectType);
		
		mCallback = callback;
		
		boolean isNetAvaliable = AppUtil.isNetworkAvailable(context);
		
		request("http://apiv2.app.example/appapi/collection", maps, BaseHttpRequest.HttpMethod.GET, isNetAvaliable);
	}
		
	public interface CollectCallback{
		void onCollect(String errorCode, String message, boolean hasError);
	}
		
	@Override
	public void onResponse(String response, boolean hasError) {
		// Without a usable reply the fields are not touched, so hasError is the caller's only sign
		// that this particular request failed.
		if (response != null && !"".equals(response) && !hasError){
			handleErrorCode(response);
		}
		
		mCallback.onCollect(mErrorCode, mMessage, hasError);
	}	

	private void handleErrorCode(String response) {
		try {
			JSONObject jsons= new JSONObject(response);
			
			mMessage = jsons.isNull("message") ? "" : jsons.getString("message");
			mErrorCode = jsons.isNull("errorCode") ? "" : jsons.getString("errorCode");
			
			return ;
		} catch (JSONException ex) {
			System.out.println("Jsons parse error !");
		}
	}
	
}
