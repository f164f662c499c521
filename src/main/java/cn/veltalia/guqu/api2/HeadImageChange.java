/*
 * Posts a new head image for a user and returns the server's message, its error code and the image
 * value it reports back. changeHead() sends userId and image as POST parameters and keeps the
 * callback. onResponse parses a non-empty reply whose error flag is false, then always calls back.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;

public class HeadImageChange extends BaseHttpRequest {
	private HeadImageCallback callback = null;
	private String message = "上传头像失败";
	private String errorCode = "";
	/**
	 * Set only from a user object in the reply, so the callback can receive an earlier value when
	 * a reply lacks one.
	 */
	private String image = "";
    
	public void changeHead(String userId, String image, HeadImageCallback callback, Context context) {
		Map<String, String> params = new HashMap<String, String>();
        
		params.put("userId", userId);
		params.put("image", image);

        this.callback = callback;
        String method = "http://api.example/appapi/user/changeHead";
        
        request(method, params, HttpMethod.POST, AppUtil.isNetworkAvailable(context));
	}
	
	@Override
	public void onResponse(String rawString, boolean err) {
		if (rawString != null && !"".equals(rawString) && !err) {
			handleErrorCode(rawString);
		}
		
		callback.onResult(errorCode, message, image, err);
	}
	
	private void handleErrorCode(String rawString) {
		try {
			JSONObject jo = new JSONObject(rawString);
			
			message = (jo.isNull("message")) ? "" : jo.getString("message");
			errorCode = (jo.isNull("errorCode")) ? "" : jo.getString("errorCode");
			// A missing or null user object leaves image as it was instead of clearing it.
			JSONObject imgObject = (jo.isNull("user")) ? null : jo.getJSONObject("user");
			if (imgObject != null) {
				this.image = (imgObject.isNull("image")) ? "" : imgObject.getString("image");
			}
		} catch (JSONException e) {
			System.out.println("Jsons parse error 20!");
		}
	}
	
	public interface HeadImageCallback {
	    void onResult(String errCode, String msg, String img, boolean err);
	}
}
