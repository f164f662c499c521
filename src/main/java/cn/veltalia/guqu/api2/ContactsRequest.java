/*
 * Sends a phone-number string with a user id by POST and turns the returned users into ShareItem
 * entries for a callback. loadContacts stores the callback. onResponse parses non-empty,
 * non-timed-out replies through handleErrorCode, which refills the contacts list and sets
 * errorCode and message, and the callback always runs with whatever those fields hold.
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
import cn.veltalia.guqu.feed.ShareItem;

public class ContactsRequest extends BaseHttpRequest {
	
	private ContactsCallback callback;
	
	private List<ShareItem> contacts;
	private String message;
	private String errorCode;

	public ContactsRequest() {
		this.callback = null;
		contacts = new ArrayList<ShareItem>();
		message = "加载失败";
		errorCode = "";
	}

	public void loadContacts(String tels, String userId, ContactsCallback callback, Context context) {
		Map<String, String> params = new HashMap<String, String>();
		// tels is sent as one parameter value exactly as the caller passes it.
		params.put("tels", tels);
		params.put("userId", userId);
		this.callback = callback;
		request("http://apiv2.service.example/appapi/user/contacts", params, HttpMethod.POST, AppUtil.isNetworkAvailable(context));
	}

	@Override
	public void onResponse(String content, boolean isTimeout) {
		if(content != null && !"".equals(content) && !isTimeout) {
			handleErrorCode(content);
		}
		callback.onResult(errorCode, message, contacts, isTimeout);
	}
	
	private void handleErrorCode(String content) {
		try {
			// Clearing before parsing means a failed parse yields an empty or partial list, not
			// the previous reply's contacts.
			contacts.clear();
			JSONObject json = new JSONObject(content);
			message = json.isNull("message") ? "" : json.getString("message");
			errorCode = json.isNull("errorCode") ? "" : json.getString("errorCode");
			// getJSONArray throws when "users" is missing or null, so such a reply reaches the
			// catch with errorCode and message set and no contacts.
			JSONArray jsonFriends = json.getJSONArray("users");
			for (int i=0; i<jsonFriends.length(); i++) {
				JSONObject jsonObj = (JSONObject)jsonFriends.opt(i);
				ShareItem contact = new ShareItem();
				contact.head = jsonObj.isNull("head") ? "" : jsonObj.getString("head");
				contact.intro = jsonObj.isNull("intro") ? "" : jsonObj.getString("intro");
				contact.name = jsonObj.isNull("name") ? "" : jsonObj.getString("name");
				contact.relation = jsonObj.isNull("relation") ? "" : jsonObj.getString("relation");
				contact.relationCode = jsonObj.isNull("relationCode") ? "" : jsonObj.getString("relationCode");
				contact.star = jsonObj.isNull("star") ? "" : jsonObj.getString("star");
				contact.real = jsonObj.isNull("real") ? "" : jsonObj.getString("real");
				contact.userId = jsonObj.isNull("userId") ? "" : jsonObj.getString("userId");
				// The "account" value goes through setId rather than a public field; absent or
				// null becomes "".
				contact.setId(jsonObj.isNull("account") ? "" : jsonObj.getString("account"));
				contacts.add(contact);
			}
		} catch (JSONException e) {
			System.out.println("Jsons parse error 23!");
			e.printStackTrace();
		}
	}
	
	public static interface ContactsCallback {
		void onResult(String errorCode, String message, List<ShareItem> contacts, boolean isTimeout);
	}

}
