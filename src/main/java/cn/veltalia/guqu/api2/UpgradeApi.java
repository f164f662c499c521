/*
 * Asks the server whether an app upgrade is available for a given OS value and passes the result
 * to a callback as an UpgradeInfo along with the message and error code. requestUpgrade stores the
 * callback and sends the GET. onResponse fills the fields from a non-empty, non-error reply and
 * always invokes the callback with the same UpgradeInfo instance.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.UpgradeInfo;

public class UpgradeApi extends BaseHttpRequest{

	private String mMessage = "失败";
	private String mErrorCode = "";
	
	private UpgradeCallback mCallback = null;
	
	/**
	 * One instance is reused and its fields are overwritten on each reply that has a version
	 * object; a reply without one leaves the earlier values in place.
	 */
	private UpgradeInfo upgradeInfo = new UpgradeInfo();
			
	public void requestUpgrade(String os, UpgradeCallback callback, Context context){
		
		Map<String, String> maps = new HashMap<String, String>();
		// The os argument is sent under the key "ios", whatever its value.
		maps.put("ios", os);
		
		mCallback = callback;
		boolean isNetAvaliable = AppUtil.isNetworkAvailable(context);
		
		request("http://apiv2.app.example/appapi/other/upgrade", maps, BaseHttpRequest.HttpMethod.GET, isNetAvaliable);
	}
		
	public interface UpgradeCallback{
		void onUpgrade(String errorCode, String message, UpgradeInfo info, boolean hasError);
	}
	
	@Override
	public void onResponse(String response, boolean hasError) {
		if (response != null && !"".equals(response) && !hasError){
			handleErrorCode(response);
		}
		
		mCallback.onUpgrade(mErrorCode, mMessage, upgradeInfo, hasError);
	}

	private void handleErrorCode(String response) {
		try {
			JSONObject jsons= new JSONObject(response);
			
			mMessage = jsons.isNull("message") ? "" : jsons.getString("message");
			mErrorCode = jsons.isNull("errorCode") ? "" : jsons.getString("errorCode");
			
			JSONObject jUpgrade = jsons.isNull("version") ? null : jsons.getJSONObject("version");
			
			if(jUpgrade != null){
				
				// upgradeStage and versionIndex are parsed to ints, with 0 when a key is missing
				// or null; for example, "3" gives 3.
				upgradeInfo.upgradeStage = Integer.parseInt(jUpgrade.isNull("upgradeStage") ? "0" : jUpgrade.getString("upgradeStage"));
				upgradeInfo.versionIndex = Integer.parseInt(jUpgrade.isNull("versionIndex") ? "0" : jUpgrade.getString("versionIndex"));
				upgradeInfo.upgradeUrl = jUpgrade.isNull("upgradeUrl") ? "" : jUpgrade.getString("upgradeUrl");
				upgradeInfo.versionCode = jUpgrade.isNull("versionCode") ? "" : jUpgrade.getString("versionCode");
				upgradeInfo.upgradeContent = jUpgrade.isNull("upgradeContent") ? "" : jUpgrade.getString("upgradeContent");
				
			}
		} catch (JSONException ex) {
			// Nothing is reset on failure, so the callback gets the values set before the
			// exception or on an earlier reply.
			System.out.println("Jsons parse error 8!");
		}
	}
}
