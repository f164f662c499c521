/*
 * Posts a user's remark for an activity and reports resultCode and message to a callback.
 * addRemark stores the callback before calling request. onResponse parses only a non-empty,
 * non-timed-out body and then always calls back, so a failed request reports this default message
 * with an empty resultCode.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRemarkAdd extends BaseHttpRequest{
	public interface RemarkAddCallback{
		void onResult(String resultCode, String message,boolean timedOut);
	}
	private RemarkAddCallback callback = null;
	/**
	 * Kept when the body is skipped or is not JSON; a parsed body whose message is null gives ""
	 * instead.
	 */
	private String message="数据提交失败";
	private String resultCode="";
    
	public void addRemark(String userId,String activityId,String remark, RemarkAddCallback callback,Context ctx){
		Map<String, String> params=new HashMap<String, String>();
		params.put("userId", userId);
		params.put("activityId", activityId);
		params.put("remark", remark);
		this.callback=callback;
		request("http://www.campus-club.example/myschool/service/activity/attend_activity_remark_add", params, HttpMethod.POST,AppUtils.shouldUseCache(ctx));		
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
		callback.onResult(resultCode,message, timedOut);
	}
	private  void handleErrorCode(String responseBody) {
		try {			
			JSONObject jsons=new JSONObject(responseBody);
			message =jsons.isNull("message")?"":jsons.getString("message");	
			// This endpoint reports its status under "resultCode", not "errorCode".
			resultCode =jsons.isNull("resultCode")?"":jsons.getString("resultCode");	
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
			e.printStackTrace();
		}
	}

}
