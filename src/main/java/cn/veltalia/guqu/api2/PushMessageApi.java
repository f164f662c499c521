/*
 * Fetches a page of push messages, optionally caches the raw reply, and turns each list entry into
 * a Profile object for the callback. loadPushMessages stores the cache flag, context and type for
 * later use, then sends a GET request. onResponse parses only a non-empty body from a request that
 * did not fail, and always calls onPushMessagesLoaded. The raw body is saved with the type as its
 * key when caching is on and resultCode is "1" or "3".
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.feed.CacheFiles;
import cn.veltalia.guqu.model.Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageApi extends BaseHttpRequest {

	public interface PushMessageCallback{
		public void onPushMessagesLoaded(String resultCode,
				String message, List<Profile> messages, boolean failed);
	}
	private PushMessageCallback callback = null;
	private List<Profile> messages = new ArrayList<Profile>();
	private String message = "加载失败";
	private String resultCode = "";	
	/**
	 * These three fields are captured by loadPushMessages because handleErrorCode needs them
	 * later, when the reply is parsed.
	 */
	private boolean cacheEnabled;
	private Context context;
	private String type;
	
	@Override
	public void onResponse(String result, boolean failed) {		
		if (result != null && !"".equals(result)) {
			if (!failed) {
				handleErrorCode(result);
			}
			
		}		
		callback.onPushMessagesLoaded(resultCode,
				message, messages, failed);

	}

	public void loadPushMessages(boolean cacheEnable, String userLoginName, String userId,
			String lastMsgId, String pageSize, String type, String typeRead, PushMessageCallback listener, Context context) {

		this.cacheEnabled = cacheEnable;
		this.context = context;
		this.type = type;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userLoginName", userLoginName);
		params.put("userId", userId);
		params.put("lastMsgID", lastMsgId);
		params.put("pageSize", pageSize);
		params.put("type", type);
		params.put("typeRead", typeRead);
		
		callback = listener;
		request("http://www.campus-portal.example/myschool/jsonsys_queryAPushSyncNoteList/query",
				params, HttpMethod.GET,AppUtil.isNetworkAvailable(context));
	}
	

	// ~Private methods

	private void handleErrorCode(String errorCode) {
		try {
			messages.clear();// to make sure that duplication is not happening
			// message and resultCode are read with getString, without the isNull guard. If either
			// is absent, parsing stops in the catch, with the list still empty and nothing cached.
			JSONObject jsonData = new JSONObject(errorCode);
			// get common data for all tasks
			this.message = jsonData.getString("message");
			this.resultCode = jsonData.getString("resultCode");
			// & and | do not short-circuit, but on booleans they give the same result as && and
			// ||. For example, cacheEnabled true with resultCode "3" saves the body, while
			// resultCode "2" does not.
			if (cacheEnabled & (resultCode.equals("1") | resultCode.equals("3")))					
				CacheFiles.saveCache(context, type, errorCode);
			// Caching happens before the list is read, so a reply whose 'list' is missing is still
			// cached.
			JSONArray msgList = jsonData.getJSONArray("list");
			for (int i = 0; i < msgList.length(); i++) {
				JSONObject amsg = (JSONObject) msgList.opt(i);
				// Each message key goes through a Profile setter of a different name, for example
				// 'id' via setBirthday and 'msgContent' via setAvatar. Readers of the list must
				// use the same pairing.
				Profile aMsgWrapper = new Profile();
				aMsgWrapper.setBirthday(amsg.isNull("id") ? "" : amsg
						.getString("id"));
				aMsgWrapper.setAvatar(amsg.isNull("msgContent") ? "" : amsg
						.getString("msgContent"));
				aMsgWrapper.setNickname(amsg.isNull("msgID") ? "" : amsg
						.getString("msgID"));
				aMsgWrapper.setGender(amsg.isNull("msgType") ? ""
						: amsg.getString("msgType")); 
				aMsgWrapper.setEmail(amsg.isNull("readIs") ? "" : amsg 
						.getString("readIs"));
				aMsgWrapper.setSignature(amsg.isNull("remarks") ? "" : amsg
						.getString("remarks"));
				aMsgWrapper.setRegion(amsg.isNull("sendTime") ? "" : amsg
						.getString("sendTime"));
				aMsgWrapper.setPhone(amsg.isNull("usl_4") ? ""
						: amsg.getString("usl_4"));

				messages.add(aMsgWrapper);

			}
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
		}

	}

}
