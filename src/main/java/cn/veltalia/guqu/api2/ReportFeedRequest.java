/*
 * Sends a report about a feed entry with reporter, reported id, reason and content as GET
 * parameters, then returns the server's errorCode and message to a callback. reportFeed stores the
 * callback before starting the request, and onResponse parses usable replies before invoking it.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报动态
 * 
 */
public class ReportFeedRequest extends BaseHttpRequest {
	private ReportFeedCallback callback = null;
	private String message = "数据发送失败";
	private String errorCode = "";
	/**
	 * 
     *userId 			上报人
     *reportId 		被上报人
     *reportReason 	上报的原因
     *reportContent 	上报的内容
   
	 */
	public void reportFeed(String userId,String reportId,String reportOther,String reportReason,String reportContent,ReportFeedCallback linster,Context context) {
		Map<String,String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("reportId", reportId);
		map.put("reportReason", reportReason);
		map.put("reportContent", reportContent);
        callback = linster;
        this.request("http://api.newsapp.example/appapi/feed/report",map, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
	}
	@Override
	public void onResponse(String result, boolean isError) {
		// For null, empty or errored replies no parse happens, and the callback still fires with
		// isError passed as needRetry.
		if (result != null && !"".equals(result) && !isError) {
			handleErrorCode(result);
		}
		callback.onResult(errorCode,message,isError);
	}
	/**
	 * 解析返回的JSON
	 * 
	 * @param result
	 */
	private void handleErrorCode(String result) {
		try {
			JSONObject json = new JSONObject(result);
			message = json.isNull("message") ? "" : json.getString("message");
			// A reply that is not valid JSON leaves both fields at their earlier values; the
			// exception is only logged to standard output.
			errorCode = json.isNull("errorCode") ? "" : json.getString("errorCode");
		} catch (JSONException e1) {
			System.out.println("Jsons parse error 24!");
		}
	}
	public static interface ReportFeedCallback {
		public void onResult(String errorCode,String message,boolean needRetry);
	}
}
