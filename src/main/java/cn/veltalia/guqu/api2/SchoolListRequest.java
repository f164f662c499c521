/*
 * Fetches a page of schools, each with its list of institutes, and hands the parsed list to a
 * callback. getInstance replaces the static instance with a fresh object on every call;
 * loadSchoolList sends the page cursor as "lastNo" plus pageSize by GET, and onResponse parses
 * usable replies before calling back with resultCode, message and the list.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Address;
import cn.veltalia.guqu.model.School;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部学校列表信息查询
 * 
 */
public class SchoolListRequest extends BaseHttpRequest {

	public static SchoolListRequest instance = null;
	private SchoolListCallback callback = null;
	private List<School> schools = new ArrayList<School>();
	private String message = "加载失败";
	private String resultCode = "";

	public static SchoolListRequest getInstance() {
		// A new object is created on every call, so the static field holds only the most recently
		// created one and no state carries over.
		SchoolListRequest.instance = new SchoolListRequest();
		return SchoolListRequest.instance;
	}

	/**
	 * 学校列表
	 * 
	 * @param flag
	 *            最末一条数据的序号
	 * @param pageSize
	 *            页容量
	 */
	public void loadSchoolList(String flag, String pageSize, SchoolListCallback listener, Context context) {
		Map<String,String> map = new HashMap<String, String>();
		map.put("lastNo", flag);
		map.put("pageSize", pageSize);
        callback = listener;
        this.request("http://www.clubapp.example/myschool/service/schoolList/query",map, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
	}
	@Override
	public void onResponse(String result, boolean isError) {
		if (result != null && !"".equals(result) && !isError) {
			handleErrorCode(result);
		}
		callback.onResult(resultCode,message,schools,isError);
	}
	/**
	 * 解析返回的JSON
	 * 
	 * @param result
	 */
	private void handleErrorCode(String result) {
		try {
			// Cleared before the JSON is parsed, so an unparseable reply yields an empty list
			// rather than the previous page.
			schools.clear();
			JSONObject json = new JSONObject(result);
			message = json.isNull("message") ? "" : json.getString("message");
			resultCode= json.isNull("resultCode") ? "" :json.getString("resultCode");
			// getJSONArray throws when "schoolList" is missing, which ends parsing with an empty
			// list while message and resultCode are already set.
			JSONArray arrjson = json.getJSONArray("schoolList");

			for (int i = 0; i < arrjson.length(); i++) {
				JSONObject temp_json = (JSONObject) arrjson.opt(i);
				School temp_item = new School();
				temp_item.schoolId = temp_json.isNull("schoolId") ? "" : temp_json.getString("schoolId");
				temp_item.shortName = temp_json.isNull("shortName") ? "" : temp_json.getString("shortName");
				temp_item.name= temp_json.isNull("name") ? "" : temp_json.getString("name");
				temp_item.logo= temp_json.isNull("logo") ? "" : temp_json.getString("logo");
				temp_item.realName= temp_json.isNull("realName") ? "" : temp_json.getString("realName");
				// "instituteList" is read as a string and parsed again into an array, which
				// accepts both a nested array and an array encoded as text; a null key gives an
				// empty array and so an empty address list.
				JSONArray arrjson2 = temp_json.isNull("instituteList") ? new JSONArray() : new JSONArray(temp_json.getString("instituteList"));
				
				List<Address> adds = new ArrayList<Address>();
				for (int j = 0; j < arrjson2.length(); j++) {
					JSONObject temp_json2 = (JSONObject) arrjson2.opt(j);
					Address temp_add = new Address();
					temp_add.setInstituteId( temp_json2.isNull("instituteId") ? "" : temp_json2.getString("instituteId"));
					temp_add.setName( temp_json2.isNull("name") ? "" : temp_json2.getString("name"));
					temp_add.setShortName( temp_json2.isNull("shortName") ? "" : temp_json2.getString("shortName"));
					adds.add(temp_add);
				}
				temp_item.setAddresses(adds);
				// A school is added only after all its institutes parse; an exception inside stops
				// the loop, so the list keeps just the schools completed before it.
				schools.add(temp_item);
			}
		} catch (JSONException e1) {
			System.out.println("Jsons parse error !");
		}
	}
	public static interface SchoolListCallback {
		public void onResult(String resultCode,String msg,List<School> schools,boolean needRetry);
	}
}
