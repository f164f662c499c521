/*
 * Sends a GET to the campus read-status sync endpoint with the message id, login name and user id,
 * then reports the returned error code and message. The callback gets no error flag, so a failed
 * or empty reply shows up only as the empty defaults or as values left from an earlier call on the
 * same object.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;

public class MessageSync extends BaseHttpRequest {
	private MessageSyncCallback callback = null;
	private String errorCode = "";
	private String message = "";
    
	public void sync(String id, String userLoginName, String userId, MessageSyncCallback callback, Context context) {
		this.callback = callback;
    	Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
    	params.put("userLoginName", userLoginName);
    	params.put("userId", userId);
		
        request("http://www.campus.example/myschool/queryMessageHasRead/synchro", params, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
        
	}
	
	@Override
	public void onResponse(String rawString, boolean err) {
		if (rawString != null && !"".equals(rawString) && !err) {
			handleErrorCode(rawString);
		}
		
		// Runs even when nothing was parsed; on a fresh object both arguments are then empty
		// strings.
		callback.onResult(errorCode, message);
	}
	
	private void handleErrorCode(String rawString) {
		try {
			JSONObject jo = new JSONObject(rawString);
			
			message = (jo.isNull("message")) ? "" : jo.getString("message");
			errorCode = (jo.isNull("errorCode")) ? "" : jo.getString("errorCode");
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
		}
	}
	
	public interface MessageSyncCallback {
		void onResult(String errCode, String msg);
	}
}
