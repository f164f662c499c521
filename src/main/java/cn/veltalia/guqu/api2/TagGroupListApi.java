/*
 * Loads tag groups, each with a list of member users, through a GET request that takes no
 * parameters, and reports them with errorCode and message. loadTagGroups stores the callback and
 * sends an empty parameter map. onResponse parses only a non-empty body from a request that did
 * not fail, and always calls onTagGroupsLoaded. Groups are rebuilt from scratch on each parse
 * because the list is cleared first.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.MrtTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagGroupListApi extends BaseHttpRequest {
	public interface TagGroupListCallback {
		public void onTagGroupsLoaded(String errorCode, String message,List<MrtTag> tagGroups, boolean failed);
	}
	
	private TagGroupListCallback callback = null;
	private List<MrtTag> tagGroups = new ArrayList<MrtTag>();
	private String message = "加载失败";
	private String errorCode = "";

	@Override
	public void onResponse(String result, boolean failed) {
		if (result != null && !"".equals(result)) {
			if (!failed) {
				handleErrorCode(result);
			}

		}
		callback.onTagGroupsLoaded(errorCode, message,tagGroups, failed);
	}

	public void loadTagGroups(TagGroupListCallback listener,
			Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		callback = listener;
		request("http://apiv2.app-backend.example/appapi/mrt", params, HttpMethod.GET,AppUtil.isNetworkAvailable(context));
	}

	// ~Private methods

	private void handleErrorCode(String errorCode) {
		try {
			tagGroups.clear();
			JSONObject jsonData = new JSONObject(errorCode);
			// get common data for all tasks
			this.message = jsonData.isNull("message") ? "" : jsonData
					.getString("message");
			this.errorCode = jsonData.isNull("errorCode") ? "" : jsonData
					.getString("errorCode");
			// getJSONArray throws when 'mrt' is absent, which leaves the list empty after the
			// clear above; the stack trace is printed in the catch.
			JSONArray mrt = jsonData.getJSONArray("mrt");
			for (int i = 0; i < mrt.length(); i++) {
				JSONObject aTag = (JSONObject) mrt.opt(i);
				MrtTag aTagGroup = new MrtTag();
				aTagGroup.tagId = aTag.isNull("tagId") ? "" : aTag
						.getString("tagId");
				aTagGroup.tagName = aTag.isNull("tagName") ? "" : aTag
						.getString("tagName");						
				// optJSONArray returns null for a missing 'userInfos', and the loop condition
				// checks for that. Such a group is kept with an empty member list instead of
				// stopping the parse.
				JSONArray users = aTag.optJSONArray("userInfos");
				List<MrtTag.MrtMember> members = new ArrayList<MrtTag.MrtMember>();
				for (int j = 0; users != null && j < users.length(); j ++) {
					JSONObject aUser = (JSONObject) users.opt(j);
					MrtTag.MrtMember aMember = new MrtTag.MrtMember();
					aMember.head = aUser.isNull("head")?"":aUser.getString("head");
					aMember.intro = aUser.isNull("intro")?"":aUser.getString("intro");
					aMember.name = aUser.isNull("name")?"":aUser.getString("name");
					aMember.star = aUser.isNull("star")?"":aUser.getString("star");
					aMember.userId = aUser.isNull("userId")?"":aUser.getString("userId");
					members.add(aMember);
				}
				// A new list is built for each group, so no two groups share a member list.
				aTagGroup.members = members;
				tagGroups.add(aTagGroup);

			}
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
			e.printStackTrace();
		}

	}

}
