/*
 * Checks whether an account exists by sending it as a GET parameter through request and reports
 * the outcome to a callback. onResponse parses message, errorCode and verifyStr only from a
 * non-empty, non-timed-out body, then always calls back. When parsing is skipped, the fields keep
 * their defaults or values from an earlier reply on this instance.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountExist extends BaseHttpRequest{
	public interface ExistCallback{
		void onResult(String errorCode, String message, String verifyCode, boolean timedOut);
	}
	private ExistCallback callback = null;
	/**
	 * This failure text reaches the callback when no body was parsed.
	 */
	private String message="失败";
	private String errorCode="";
	private String verifyStr="";
	
	public void checkExist(String account,ExistCallback callback,Context ctx){
		Map<String, String> params=new HashMap<String, String>();
		params.put("account", account);
		this.callback=callback;
		request("http://apiv2.service.example/appapi/user/exist", params, HttpMethod.GET,AppUtils.shouldUseCache(ctx));		
	}		
	@Override
	public void onResponse(String responseBody,boolean timedOut){
		if(responseBody!=null){
			if(!"".equals(responseBody)){
				if(!timedOut){
					handleErrorCode(responseBody);
				}
			}
		}
		// Runs even on timeout or an empty body, so callers must check timedOut and errorCode.
		callback.onResult(errorCode,message,verifyStr,timedOut);
	}
	private  void handleErrorCode(String responseBody) {
		try {			
			JSONObject jsons=new JSONObject(responseBody);				
			message =jsons.isNull("message")?"":jsons.getString("message");	
			errorCode =jsons.isNull("errorCode")?"":jsons.getString("errorCode");
			verifyStr =jsons.isNull("verifyStr")?"":jsons.getString("verifyStr");
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");		
		}
	}
	

}
