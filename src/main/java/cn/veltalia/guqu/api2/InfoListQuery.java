/*
 * Loads one page of news items from one of four endpoints chosen by type and reports errorCode,
 * message and the item list to a callback. queryInfos builds the page and search parameters and
 * calls request. onResponse parses only a non-empty, non-timed-out body, filling one shared list
 * with NewsItem objects. It then always calls back with that list.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtils;
import cn.veltalia.guqu.model.NewsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoListQuery extends BaseHttpRequest{
	public interface InfoListCallback{
		void onResult(String errorCode, String message, List<NewsItem> infos, boolean timedOut);
	}
	private InfoListCallback callback = null;
    /**
     * A single list instance is handed to every callback, and the next parse clears it, so callers
     * that keep items must copy them.
     */
    private List<NewsItem> infos = new ArrayList<NewsItem>();
	private String message="加载失败";
	private String errorCode="";

	/**
	 * page is sent as decimal text; for example, page 3 becomes "3".
	 */
	public void queryInfos(int type, int page, String queryContent, InfoListCallback callback, Context ctx){
		Map<String, String> params=new HashMap<String, String>();
		params.put("page", "" + page);
		params.put("queryContent", queryContent);
		this.callback=callback;
		String url="";
		// Types 0 to 3 each have their own endpoint; any other value, such as 5 or -1, uses the
		// same endpoint as type 1.
		switch(type){
		   case 0:
		    	url = "http://apiv2.service.example/appapi/info";
		    	break;
		   case 1:
		    	url = "http://apiv2.service.example/appapi/querySInfo";
		    	break;
		   case 2:
		    	url = "http://apiv2.service.example/appapi/queryInfo";
		    	break;
		   case 3:
			   url = "http://apiv2.service.example/appapi/infoPush";
			   break;
		   default:
		    	url = "http://apiv2.service.example/appapi/querySInfo";
		    	break;
		   }
		request(url, params, HttpMethod.GET,AppUtils.shouldUseCache(ctx));		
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
		callback.onResult(errorCode,message,infos,timedOut);
	}
	private  void handleErrorCode(String responseBody) {
		try {
			// The list is cleared before parsing, so invalid JSON reports an empty list, while a
			// skipped parse after a timeout keeps the previous page's items.
			infos.clear();
			JSONObject jsons=new JSONObject(responseBody);							
            message =jsons.isNull("message")?"":jsons.getString("message");
            errorCode = jsons.isNull("errorCode") ? "" : jsons.getString("errorCode");
            // A missing or null "infos" array leaves the list empty while message and errorCode
            // are still reported.
            if(!jsons.isNull("infos")){
            	JSONArray activities = jsons.getJSONArray("infos");
               
                for (int i = 0; i < activities.length(); i++) {
                	// Each element is cast to JSONObject, and any missing field is stored as "".
                	JSONObject train_obj=(JSONObject) activities.opt(i);
                	NewsItem info=new NewsItem();
                	info.collectNum =train_obj.isNull("collectNum")?"":train_obj.getString("collectNum");
                	info.cover =train_obj.isNull("cover")?"":train_obj.getString("cover");
                	info.infoId =train_obj.isNull("infoId")?"":train_obj.getString("infoId");
                	info.publishTime =train_obj.isNull("publishTime")?"":train_obj.getString("publishTime");
                	info.title =train_obj.isNull("title")?"":train_obj.getString("title");
                	info.viewNum =train_obj.isNull("viewNum")?"":train_obj.getString("viewNum");                	
                	infos.add(info);                    	
                }       	
            }		
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
			e.printStackTrace();
		}
	}

}
