/*
 * Searches users by content, star flag and page and returns the matches as UserItem objects with
 * the server's message and error code. query() turns the page number into a string, sends
 * everything as GET parameters and keeps the callback. onResponse parses a non-empty reply whose
 * error flag is false and then always calls back with the current field values, so a failed reply
 * shows the defaults or an earlier reply's data.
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
import cn.veltalia.guqu.model.UserItem;

public class UserQuery extends BaseHttpRequest {
	private UserQueryCallback callback = null;
	private List<UserItem> users = new ArrayList<UserItem>();
	private String message = "加载失败";
	private String errorCode = "";
    
	public void query(String content, String userId, String isStar, int page, UserQueryCallback callback, Context context) {
    	Map<String, String> params = new HashMap<String, String>();
        
    	// The page is sent as its decimal string; for example, page 2 becomes "2".
    	params.put("page", new StringBuilder(String.valueOf(page)).toString());
    	params.put("queryContent", content);
    	params.put("isStar", isStar);
    	params.put("userId", userId);
        this.callback = callback;
        String method = "http://api.example/appapi/user/query";
        
        request(method, params, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
	}
	
	@Override
	public void onResponse(String rawString, boolean err) {
		if (rawString != null && !"".equals(rawString) && !err) {
			handleErrorCode(rawString);
		}
		
		callback.onResult(errorCode, message, users, err);
	}
	
	private void handleErrorCode(String rawString) {
		try {
			// Clearing first means a reply that fails to parse leaves an empty list, not the
			// previous page's users.
			users.clear();
			
			JSONObject jo = new JSONObject(rawString);
			
			message = (jo.isNull("message")) ? "" : jo.getString("message");
			errorCode = (jo.isNull("errorCode")) ? "" : jo.getString("errorCode");
			
			if (true) {
				// A missing users array throws into the catch. By then message and errorCode are
				// already set, and the list stays empty.
				JSONArray arr = jo.getJSONArray("users");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject tmp = (JSONObject) arr.opt(i);
					UserItem item = new UserItem();
					// Each item field becomes the empty string when its key is missing or null, so
					// callers never see a null from this parse.
					item.head = (tmp.isNull("head")) ? "" : tmp.getString("head");
					item.intro = (tmp.isNull("intro")) ? "" : tmp.getString("intro");
					item.name = (tmp.isNull("name")) ? "" : tmp.getString("name");
					item.relation = (tmp.isNull("relation")) ? "" : tmp.getString("relation");
					item.relationCode = (tmp.isNull("relationCode")) ? "" : tmp.getString("relationCode");
					item.star = (tmp.isNull("star")) ? "" : tmp.getString("star");
					item.real = (tmp.isNull("real")) ? "" : tmp.getString("real");
					item.userId = (tmp.isNull("userId")) ? "" : tmp.getString("userId");
					users.add(item);
				}
			}
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
			e.printStackTrace();
		}
	}
	
	public interface UserQueryCallback {
	    void onResult(String errCode, String msg, List<UserItem> user, boolean err);
	}
}
