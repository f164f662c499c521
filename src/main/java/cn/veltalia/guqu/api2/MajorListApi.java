/*
 * Loads the majors of one institute and turns each JSON entry into a Credential that holds a major
 * id and name. loadMajors stores the callback and sends a GET request. onResponse parses a
 * non-empty body from a request that did not fail, then always reports resultCode and the list.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Credential;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MajorListApi extends BaseHttpRequest {
	public interface MajorListCallback {
		public void onMajorsLoaded(String resultCode, List<Credential> majors,
				boolean failed);
	}

	private MajorListCallback callback = null;
	private String resultCode = "";
	/**
	 * Reused across calls and cleared at the start of each parse.
	 */
	private List<Credential> majors = new ArrayList<Credential>();


	@Override
	public void onResponse(String result, boolean failed) {
		if (result!=null && !"".equals(result)){
			if (!failed){
				handleErrorCode(result);
			}
			
		}
		callback.onMajorsLoaded(resultCode, majors, failed);		
	}
	
	public void loadMajors(String instituteId , Context context,
			MajorListCallback listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("instituteId", instituteId);
		// The paging is fixed: lastNo "0" and pageSize "100" request the first page of up to 100
		// entries, and no later page is requested.
		params.put("lastNo", "0");
		params.put("pageSize", "100");
		callback = listener;
		request("http://www.campus-portal.example/myschool/service/majorList/query", params,
				HttpMethod.GET,AppUtil.isNetworkAvailable(context));
	}

	// ~Private methods

	private void handleErrorCode(String errorCode) {

		try {
			majors.clear();
			JSONObject jsonData = new JSONObject(errorCode);
			// get common data for all tasks
			this.resultCode = jsonData.isNull("resultCode") ? "" : jsonData
					.getString("resultCode");
			// A missing 'majorList' throws, which leaves the list empty while resultCode is
			// already set.
			JSONArray mjList = jsonData.getJSONArray("majorList");
			for (int i = 0; i < mjList.length(); i++) {
				JSONObject aMj = (JSONObject) mjList.opt(i);
				Credential aMjWrapper = new Credential();
				aMjWrapper.setMajorId(aMj.isNull("majorId") ? "" : aMj
						.getString("majorId"));
				aMjWrapper.setMajorName(aMj.isNull("name") ? "" : aMj
						.getString("name"));
				majors.add(aMjWrapper);

			}
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
		}

	}

}
