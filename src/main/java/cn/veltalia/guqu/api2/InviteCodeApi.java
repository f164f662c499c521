/*
 * Fetches or regenerates a user's invite code by GET through request and reports errorCode,
 * message and the code to a callback. The two methods differ only in endpoint and share the
 * callback and result fields, each call replacing the stored callback. onResponse parses a
 * non-empty, non-timed-out body and always calls back, leaving the default failure message if
 * nothing was parsed.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteCodeApi extends BaseHttpRequest{
	public interface InviteCodeCallback{
		void onResult(String errorCode,String message, String code,boolean isTimeOut);
	}
	private InviteCodeCallback callback = null;
	private String message = "失败";
	private String errorCode = "";
	private String code = "";
	
	public void fetchInviteCode(String userId,InviteCodeCallback callback,Context ctx){
		Map<String, String> params=new HashMap<String, String>();
		params.put("userId", userId);
		this.callback=callback;
		request("http://apiv2.service.example/appapi/invCode", params, HttpMethod.GET,AppUtils.shouldUseCache(ctx));		
	}	
	/**
	 * Uses the same userId-only parameters as fetchInviteCode; the reply is read the same way.
	 */
	public void changeInviteCode(String userId,InviteCodeCallback callback,Context ctx){
		Map<String, String> params=new HashMap<String, String>();
		params.put("userId", userId);
		this.callback=callback;
		request("http://apiv2.service.example/appapi/chInvCode", params, HttpMethod.GET,AppUtils.shouldUseCache(ctx));		
	}
	@Override
	public void onResponse(String responseBody,boolean isTimeOut){
		if(responseBody!=null){
			if(!"".equals(responseBody)){
				if(!isTimeOut){
					handleErrorCode(responseBody);
				}
			}
		}
		callback.onResult(errorCode,message, code, isTimeOut);
	}
	private  void handleErrorCode(String responseBody) {
		try {			
			JSONObject jsons=new JSONObject(responseBody);
			message =jsons.isNull("message")?"":jsons.getString("message");	
			// The code comes from the reply's "code" key and is "" when that key is null or
			// absent.
			code = jsons.isNull("code") ? "" : jsons.getString("code");
			errorCode = jsons.isNull("errorCode")?"":jsons.getString("errorCode");	
			
		} catch (JSONException e) {
			System.out.println("Jsons parse error 29!");
		}
	}

}
