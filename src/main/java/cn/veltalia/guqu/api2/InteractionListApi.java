/*
 * Fetches a user's interaction list over HTTP and turns the JSON reply into Interaction objects,
 * each carrying its list of UserItem entries. loadInteractions stores the context and the
 * callback, then sends a GET request. The base request later calls onResponse, which parses only a
 * non-empty body from a request that did not fail, and then always hands the shared fields to the
 * callback. Interactions with no users are left out of the list. If such an interaction is unread,
 * it is marked read through MessageReadMarker, and the reply to that call makes
 * InteractionListRefresher reload data with the context stored here.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Interaction;
import cn.veltalia.guqu.model.UserItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractionListApi extends BaseHttpRequest {
	public interface InteractionListCallback {
		public void onInteractionsLoaded(String errorCode, String message,
				List<Interaction> interactions, boolean failed);
	}

	/**
	 * onResponse invokes this without checking it, so loadInteractions assigns it before the
	 * request is sent.
	 */
	private InteractionListCallback callback = null;
	private List<Interaction> interactions = new ArrayList<Interaction>();
	/**
	 * Default message reported when the body is empty, the request failed, or parsing stops before
	 * the message key is read.
	 */
	private String message = "加载失败";
	private String errorCode = "";
	/**
	 * Package-private so InteractionListRefresher can read it when it reloads data after a
	 * read-mark reply.
	 */
	Context context;

	@Override
	public void onResponse(String result, boolean failed) {
		// An empty or failed response skips parsing, so the callback gets whatever the fields
		// already hold. On a first call that is the defaults; if this instance is reused, it is
		// the previous result.
		if (result != null && !"".equals(result)) {
			if (!failed) {
				handleErrorCode(result);
			}

		}
		callback.onInteractionsLoaded(errorCode, message, interactions, failed);

	}

	public void loadInteractions(String userId, String interactionId,
			String loadOld, InteractionListCallback listener, Context context) {

		this.context = context;

		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("interactionId", interactionId);
		params.put("loadOld", loadOld);

		callback = listener;
		request("http://apiv2.app-backend.example/appapi/interactionList", params,
				HttpMethod.GET,AppUtil.isNetworkAvailable(context));
	}

	// ~Private methods

	private void handleErrorCode(String errorCode) {
		try {
			// Clearing first makes each parse replace the list kept on this instance rather than
			// append to it.
			interactions.clear();
			JSONObject jsonData = new JSONObject(errorCode);
			// get common data for all tasks
			this.message = jsonData.isNull("message") ? "" : jsonData
					.getString("message");
			this.errorCode = jsonData.isNull("errorCode") ? "" : jsonData
					.getString("errorCode");
			if (!jsonData.isNull("now"))
				jsonData.getString("now");
			// getJSONArray throws if 'interactions' is missing, which lands in the catch and
			// leaves the list empty while message and errorCode are already set.
			JSONArray jsonArr = jsonData.getJSONArray("interactions");
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject aData = (JSONObject) jsonArr.opt(i);
				Interaction aInteraction = new Interaction();
				aInteraction.feedCover = aData.isNull("feedCover") ? ""
						: aData.getString("feedCover");
				aInteraction.feedId = aData.isNull("feedId") ? "" : aData
						.getString("feedId");
				aInteraction.interactionCount = aData.isNull("interactionCount") ? ""
						: aData.getString("interactionCount");
				aInteraction.interactionId = aData.isNull("interactionId") ? ""
						: aData.getString("interactionId");
				aInteraction.interactionType = aData.isNull("interactionType") ? ""
						: aData.getString("interactionType");
				aInteraction.isRead = aData.isNull("isRead") ? "" : aData
						.getString("isRead");
				aInteraction.ownerId = aData.isNull("ownerId") ? "" : aData
						.getString("ownerId");

				// A missing 'user' array also throws; interactions added before it stay in the
				// list.
				JSONArray users = aData.getJSONArray("user");
				for (int j = 0; j < users.length(); j++) {
					JSONObject aUser = (JSONObject) users.opt(j);
					UserItem aItem = new UserItem();
					aItem.head = aUser.isNull("head") ? "" : aUser
							.getString("head");
					aItem.intro = aUser.isNull("intro") ? "" : aUser
							.getString("intro");
					aItem.name = aUser.isNull("name") ? "" : aUser
							.getString("name");
					aItem.real = aUser.isNull("real") ? "" : aUser
							.getString("real");
					aItem.star = aUser.isNull("star") ? "" : aUser
							.getString("star");
					aItem.userId = aUser.isNull("userId") ? "" : aUser
							.getString("userId");
					aInteraction.users.add(aItem);
				}

				// Only interactions with at least one user are kept. An empty one whose isRead is
				// "0" is marked read with type 2 instead, and the refresher reloads data once that
				// call answers.
				if (aInteraction.users.size() != 0) {
					interactions.add(aInteraction);
				} else {
					if (aInteraction.isRead.equals("0")) {
						MessageReadMarker marker = new MessageReadMarker();
						marker.markRead(2, aInteraction.interactionId,
								new InteractionListRefresher(this), context);

					}
				}

			}
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
		}

	}

}
