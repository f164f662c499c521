/*
 * Posts a partner image for a user and returns the server's message and error code, plus the user
 * id, the image paths and the size value from the reply. upload() sends userId and the image
 * string as POST parameters and keeps the callback. onResponse parses the reply and then calls
 * back with all fields and the timeout flag.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;

public class PartnerImageUpload extends BaseHttpRequest {
	
	private PartnerImageCallback callback = null;
	/**
	 * Holds the object most recently created by getInstance.
	 */
	public static PartnerImageUpload instance = null;
	private String message = "上传图片失败";
	private String errorCode = "";
	private String userId = "";
	private String imgSrc = "";
	private String imgSrcMin = "";
	private String imgSize = "";
    
	/**
	 * Each call builds a new object and overwrites instance, so callers do not share request state
	 * through it.
	 */
	public static PartnerImageUpload getInstance() {
		instance = new PartnerImageUpload();
		return instance;
	}
	
	public void upload(String userId, String ImageString, PartnerImageCallback callback, Context context) {
		Map<String, String> params = new HashMap<String, String>();
        
		params.put("userId", userId);
		// The image string travels as the headImg POST parameter.
		params.put("headImg", ImageString);

        this.callback = callback;
        String method = "http://www.campus.example/myschool/service/partner/PartnerImgUpload";
        
        request(method, params, HttpMethod.POST, AppUtil.isNetworkAvailable(context));
	}
	
	@Override
	public void onResponse(String rawString, boolean timedOut) {
		// The body is parsed only when the request did not time out.
		if (rawString != null && !"".equals(rawString) && !timedOut) {
			handleErrorCode(rawString);
		}
		
		// Fields missing from the reply arrive as empty strings. After a timeout they keep their
		// defaults or the values from an earlier reply.
		callback.onResult(errorCode, message, userId, imgSrc, imgSrcMin, imgSize, timedOut);
	}
	
	private void handleErrorCode(String rawString) {
		try {
			JSONObject jo = new JSONObject(rawString);
			
			message = (jo.isNull("message")) ? "" : jo.getString("message");
			errorCode = (jo.isNull("errorCode")) ? "" : jo.getString("errorCode");
			userId = (jo.isNull("userId")) ? "" : jo.getString("userId");
			imgSrc = (jo.isNull("imgSrc")) ? "" : jo.getString("imgSrc");
			imgSrcMin = (jo.isNull("imgSrc_min")) ? "" : jo.getString("imgSrc_min");
			// The size value is read from the swhbwh key.
			imgSize = (jo.isNull("swhbwh")) ? "" : jo.getString("swhbwh");
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
		}
	}
	
	
	public interface PartnerImageCallback {
	    void onResult(String errCode, String msg, String user, String image, 
	    		String image_min, String image_size, boolean timedOut);
	}
}
