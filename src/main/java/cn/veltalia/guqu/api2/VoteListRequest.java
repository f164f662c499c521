/*
 * Loads the vote breakdown of a feed with a GET to the feed service and turns each voteInfo entry
 * into a Section carrying its index, count, percent, title and the users who chose it.
 * loadVoteList stores the callback and sends the request; each time onResponse runs, it parses a
 * usable reply and then passes voteList to VoteListCallback.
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
import cn.veltalia.guqu.model.Section;
import cn.veltalia.guqu.model.UserItem;

public class VoteListRequest extends BaseHttpRequest {

	private VoteListCallback callback = null;

	/**
	 * Shared with the callback by reference and cleared at the start of each parse.
	 */
	private List<Section> voteList = new ArrayList<Section>();
	private String message = "加载失败";
	private String errorCode = "";

	public void loadVoteList(String userId, String feedId, VoteListCallback callback,
			Context context) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("userId", userId);
		params.put("feedId", feedId);

		this.callback = callback;
		request("http://api.feeds.example/appapi/vote/list", params, HttpMethod.GET,
				AppUtil.isNetworkAvailable(context));
	}

	@Override
	public void onResponse(String response, boolean networkError) {
		if (response != null && !"".equals(response) && !networkError)
			handleErrorCode(response);
		callback.onResult(errorCode, message, voteList, networkError);
	}

	private void handleErrorCode(String response) {
		try {
			voteList.clear();
			JSONObject obj = new JSONObject(response);
			message = obj.isNull("message") ? "" : obj.getString("message");
			errorCode = obj.isNull("errorCode") ? "" : obj.getString("errorCode");
			// voteInfo is optional: when it is absent or null, the list stays empty without an
			// exception.
			JSONArray votes = obj.isNull("voteInfo") ? null : obj.getJSONArray("voteInfo");
			if (votes != null) {
				for (int i = 0; i < votes.length(); i++) {
					JSONObject item = (JSONObject) votes.opt(i);
					Section section = new Section();
					// Section fields are read before the users loop because that loop reassigns
					// item to each user object.
					section.voteIndex = item.isNull("voteIndex") ? ""
							: item.getString("voteIndex");
					section.voteNum = item.isNull("voteNum") ? "" : item.getString("voteNum");
					section.votePercent = item.isNull("votePercent") ? "" : item
							.getString("votePercent");
					section.voteTitle = item.isNull("voteTitle") ? "" : item.getString("voteTitle");
					// Unlike voteInfo, users is required in every section; if one is missing, the
					// exception ends parsing and voteList keeps only the sections completed before
					// it.
					JSONArray items = item.getJSONArray("users");
					List<UserItem> users = new ArrayList<UserItem>();

					for (int j = 0; j < items.length(); j++) {
						item = (JSONObject) items.opt(j);
						UserItem user = new UserItem();
						// Voters get no relation fields, only the six read here, each defaulting
						// to an empty string.
						user.head = item.isNull("head") ? "" : item.getString("head");
						user.intro = item.isNull("intro") ? "" : item.getString("intro");
						user.name = item.isNull("name") ? "" : item.getString("name");
						user.star = item.isNull("star") ? "" : item.getString("star");
						user.userId = item.isNull("userId") ? "" : item.getString("userId");
						user.real = item.isNull("real") ? "" : item.getString("real");
						users.add(user);
					}
					section.users = users;
					voteList.add(section);
				}
			}
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
			e.printStackTrace();
		}
	}

	public interface VoteListCallback {
		void onResult(String errorCode, String message, List<Section> voteList, boolean networkError);
	}
}
