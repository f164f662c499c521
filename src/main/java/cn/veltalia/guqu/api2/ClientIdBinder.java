/*
 * Binds a push client id to a user with a GET through request and reports errorCode, message and
 * the clientId from the reply to a callback. onResponse parses only a non-empty, non-timed-out
 * body and always calls back afterwards. Fields not refreshed keep their defaults or values from
 * an earlier reply on this instance.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientIdBinder extends BaseHttpRequest{
	public interface ClientIdCallback{
		void onResult(String errorCode, String message,String clientId,boolean isTimeOut);
	}
	private ClientIdCallback callback = null;
	private String message="失败";
	private String errorCode="";
	/**
	 * Holds the clientId read from the reply, not the one passed to bindClientId.
	 */
	private String clientId = "";
	
	public void bindClientId(String userId,String clientId,ClientIdCallback callback,Context ctx){
		Map<String, String> params=new HashMap<String, String>();
		params.put("userId", userId);
		params.put("clientId", clientId);
		this.callback=callback;
		request("http://apiv2.service.example/appapi/user/clientId", params, HttpMethod.GET,AppUtils.shouldUseCache(ctx));		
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
		// Called whether or not a body was parsed; isTimeOut tells the caller which case applies.
		callback.onResult(errorCode,message, clientId,isTimeOut);
	}
	private  void handleErrorCode(String responseBody) {
		try {			
			JSONObject jsons=new JSONObject(responseBody);
			message =jsons.isNull("message")?"":jsons.getString("message");	
			errorCode =jsons.isNull("errorCode")?"":jsons.getString("errorCode");	
			clientId = jsons.isNull("clientId") ? "" : jsons.getString("clientId");
		} catch (JSONException e) {
			System.out.println("Jsons parse error 9!");
			e.printStackTrace();
		}
	}

}
