/*
 * Fetches a page of hot users for an address code with a GET to HOT_USER_URL, converts each
 * hotUsers entry into a UserItem and delivers code, message and the list to HotUsersCallback.
 * loadHotUsers stores the callback and sends the request; onResponse parses usable replies before
 * calling back.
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

public class HotUsersRequest extends BaseHttpRequest {

	private HotUsersCallback callback = null;

	/**
	 * Handed to the callback by reference and cleared at the start of each parse, so callers
	 * holding it across requests see it change.
	 */
	private List<UserItem> users = new ArrayList<UserItem>();
	private String message = "加载失败";
	private String errorCode = "";

	public void loadHotUsers(String addrCode, String page, String userId, HotUsersCallback callback,
			Context context) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("addrCode", addrCode);
		params.put("page", page);
		params.put("userId", userId);

		this.callback = callback;
		request(HOT_USER_URL, params, HttpMethod.GET,
				AppUtil.isNetworkAvailable(context));
	}

	@Override
	public void onResponse(String response, boolean networkError) {
		if (response != null && !"".equals(response) && !networkError)
			handleErrorCode(response);
		callback.onResult(errorCode, message, users, networkError);
	}

	private void handleErrorCode(String response) {
		try {
			users.clear();
			JSONObject obj = new JSONObject(response);
			message = obj.isNull("message") ? "" : obj.getString("message");
			errorCode = obj.isNull("errorCode") ? "" : obj.getString("errorCode");

			// getJSONArray throws when hotUsers is missing; the catch then leaves an empty list
			// while message and errorCode already hold the reply's values.
			JSONArray items = obj.getJSONArray("hotUsers");
			
			for (int i = 0; i < items.length(); i++) {
				// Each element is cast to a JSON object, and every field falls back to an empty
				// string when absent or null.
				JSONObject item = (JSONObject) items.opt(i);
				UserItem user = new UserItem();

				user.head = item.isNull("head") ? "" : item.getString("head");
				user.intro = item.isNull("intro") ? "" : item.getString("intro");
				user.name = item.isNull("name") ? "" : item.getString("name");
				user.relation = item.isNull("relation") ? "" : item.getString("relation");
				user.relationCode = item.isNull("relationCode") ? "" : item.getString("relationCode");
				user.star = item.isNull("star") ? "" : item.getString("star");
				user.real = item.isNull("real") ? "" : item.getString("real");
				user.userId = item.isNull("userId") ? "" : item.getString("userId");

				// A user is added only after all eight fields are read, so the list never holds a
				// half-filled entry.
				users.add(user);
			}
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
			e.printStackTrace();
		}
	}

	public interface HotUsersCallback {
		void onResult(String errorCode, String message, List<UserItem> items,
				boolean networkError);
	}
}
