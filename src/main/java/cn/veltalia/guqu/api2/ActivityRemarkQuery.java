/*
 * Fetches the remark a user left for an activity and reports resultCode, message and the remark
 * text to a callback. queryRemark stores the callback and sends a POST through request. onResponse
 * fills the fields only from a non-empty, non-timed-out body, then always calls back, so a timeout
 * yields the default failure message and an empty remark.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRemarkQuery extends BaseHttpRequest{
	public interface RemarkFindCallback{
		void onResult(String resultCode, String message, String remark, boolean timedOut);
	}
	private RemarkFindCallback callback = null;
	private String message="附言内容获取失败";
	private String resultCode="";
	/**
	 * Stays "" when the reply has no remark or nothing is parsed.
	 */
	private String remark = "";
    
	public void queryRemark(String userId,String activityId, RemarkFindCallback callback,Context ctx){
		Map<String, String> params=new HashMap<String, String>();
		params.put("userId", userId);
		params.put("activityId", activityId);
		this.callback=callback;
		request("http://www.campus-club.example/myschool/service/activity/attend_activity_remark_find", params, HttpMethod.POST,AppUtils.shouldUseCache(ctx));		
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
		callback.onResult(resultCode,message, remark,timedOut);
	}
	private  void handleErrorCode(String responseBody) {
		try {			
			JSONObject jsons=new JSONObject(responseBody);
			message =jsons.isNull("message")?"":jsons.getString("message");	
			resultCode =jsons.isNull("resultCode")?"":jsons.getString("resultCode");	
			// A null or missing "remark" key becomes "" rather than failing the parse.
			remark = jsons.isNull("remark") ? "" : jsons.getString("remark");
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
			e.printStackTrace();
		}
	}

}
