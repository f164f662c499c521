/*
 * Queries the service types for a school and a type, can cache the raw reply, and returns the
 * types as Reference objects. query() records the cache flag, context and type on the object
 * because handleErrorCode needs them when the reply arrives, and type also serves as the cache
 * key. onResponse parses a non-empty reply whose error flag is false and always calls back with
 * the current list.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.feed.CacheFiles;
import cn.veltalia.guqu.model.Reference;

public class ServiceTypeQuery extends BaseHttpRequest {
	private ServiceTypeCallback callback = null;
	public static ServiceTypeQuery instance = null;
	/**
	 * These three fields live from query() until the reply is handled. A second query() on the
	 * same object before the first reply arrives overwrites them.
	 */
	private String type;
	private Context context;
	private boolean saveCache;
	private List<Reference> types = new ArrayList<Reference>();
	private String errorCode = "";
    
	public void query(boolean cache, 
			String schoolCode, String type, 
			Context context, ServiceTypeCallback callback) {
		
		this.saveCache = cache;
		this.context = context;
		this.type = type;
		
        Map<String, String> params = new HashMap<String, String>();
        
		params.put("schoolId", schoolCode);
		params.put("type", type);
        
        this.callback = callback;
        String method = "http://www.campus.example/myschool/service/query_type";
        
        request(method, params, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
	}
	
	@Override
	public void onResponse(String rawString, boolean err) {
		if (rawString != null && !"".equals(rawString) && !err) {
			handleErrorCode(rawString);
		}
		
		callback.onResult(errorCode, types, err);
	}
	
	private void handleErrorCode(String rawString) {
		try {
			types.clear();

			JSONObject jo = new JSONObject(rawString);
			
			errorCode = (jo.isNull("errorCode")) ? "" : jo.getString("errorCode");
			
			// Cache the raw response for this type when errorCode is 1 or 3
			if (saveCache & (errorCode.trim().equals("1") | errorCode.trim().equals("3"))) {
				// The raw reply is stored under type before typeList is read, so it is cached even
				// if the list then fails to parse.
				CacheFiles.saveCache(context, type, rawString);
			}

			if (true) {
				// A missing typeList throws into the catch, leaving types empty.
				JSONArray arr = jo.getJSONArray("typeList");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject tmp = (JSONObject) arr.opt(i);
					Reference ref = new Reference();
					ref.name = (tmp.isNull("id")) ? "" : tmp.getString("id");
					ref.url = (tmp.isNull("name")) ? "" : tmp.getString("name");
					types.add(ref);
				}
			}
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
			e.printStackTrace();
		}
	}
	
	public interface ServiceTypeCallback {
	    void onResult(String errCode, List<Reference> refs, boolean err);
	}
}
