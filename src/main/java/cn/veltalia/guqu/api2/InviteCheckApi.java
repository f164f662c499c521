/*
 * Sends invite-code requests (check a code, follow its inviter, invalidate it) by GET through
 * request and reports errorCode, message, result and type to a callback. The three methods share
 * one callback field and one set of result fields. Each call replaces the stored callback, so a
 * reply goes to whichever callback was stored last. onResponse parses only a non-empty,
 * non-timed-out body before always calling back.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteCheckApi extends BaseHttpRequest{
	public interface InviteCheckCallback{
		void onResult(String errorCode,String message, String result,String type,boolean isTimeOut);
	}
	private InviteCheckCallback callback = null;
	private String message = "失败";
	private String errorCode = "";
	/**
	 * result and type stay "" unless the reply carries them.
	 */
	private String result = "";
	private String type = "";
	
	/**
	 * Sends only the code; the other two calls also send userId.
	 */
	public void checkInviteCode(String code,InviteCheckCallback callback,Context ctx){
		Map<String, String> params=new HashMap<String, String>();
		params.put("invCode", code);
		this.callback=callback;
		request("http://apiv2.service.example/appapi/checkInv", params, HttpMethod.GET,AppUtils.shouldUseCache(ctx));		
	}	
	/**
	 * Same parameters as invalidateInvite; only the endpoint differs.
	 */
	public void followInviter(String userId,String code,InviteCheckCallback callback,Context ctx){
		Map<String, String> params=new HashMap<String, String>();
		params.put("userId", userId);
		params.put("invCode", code);
		this.callback=callback;
		request("http://apiv2.service.example/appapi/followI", params, HttpMethod.GET,AppUtils.shouldUseCache(ctx));		
	}
	public void invalidateInvite(String userId,String code,InviteCheckCallback callback,Context ctx){
		Map<String, String> params=new HashMap<String, String>();
		params.put("userId", userId);
		params.put("invCode", code);
		this.callback=callback;
		request("http://apiv2.service.example/appapi/invInvalid", params, HttpMethod.GET,AppUtils.shouldUseCache(ctx));		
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
		// Invoked even when nothing was parsed, with the defaults or values left from an earlier
		// reply on this instance.
		callback.onResult(errorCode,message, result, type ,isTimeOut);
	}
	private  void handleErrorCode(String responseBody) {
		try {			
			JSONObject jsons=new JSONObject(responseBody);
			message =jsons.isNull("message")?"":jsons.getString("message");	
			result = jsons.isNull("result") ? "" : jsons.getString("result");
			type = jsons.isNull("type") ? "" : jsons.getString("type");
			errorCode = jsons.isNull("errorCode")?"":jsons.getString("errorCode");	
			
		} catch (JSONException e) {
			System.out.println("Jsons parse error 30!");
		}
	}

}
