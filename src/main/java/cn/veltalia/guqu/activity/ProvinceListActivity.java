/*
 * Lets the user choose a province and then a city from a raw XML resource. onCreate parses the
 * resource into provinces, each holding its cities, and fills the province list. A city popup with
 * its own list is built once, and showCityPopup displays it. PersonModifyActivity reads the choice
 * from the returned intent under REQUEST_CODE_PROVINCE, as the "province", "city" and "citycode"
 * extras.
 */
package cn.veltalia.guqu.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.adapter.CityAdapter;
import cn.veltalia.guqu.adapter.ProvinceAdapter;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.feed.IoUtil;
import cn.veltalia.guqu.model.LabelPair;
import cn.veltalia.guqu.model.Playlist;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProvinceListActivity extends BaseActivity {
	
	/**地区请求码*/
	public static final int REQUEST_CODE_PROVINCE = 2001;
	
	/**
	 * Stays null only if reading the resource or setting up the parser fails; a later parse error
	 * leaves the provinces parsed so far.
	 */
	List<Playlist> provinces = null;
	private ProvinceAdapter provinceAdapter = null;
	CityAdapter cityAdapter = null;
	int selectedIndex = 0; //选中项索引
	View cityPopupView;
	PopupWindow popupWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initLayout(R.layout.activity_province, true, false);
		titleView.setText("省份");
		//加载xml省份目录
		this.loadProvinceXml();
		// When the list is null the adapter is never set, and only a failure toast is shown.
		if (provinces != null) {
			//初始化省份列表
			provinceAdapter = new ProvinceAdapter(this);
			final ListView provinceList = (ListView) ProvinceListActivity.this.findViewById(R.id.lvProvince);
			provinceList.setAdapter(provinceAdapter);
			provinceAdapter.setCities(provinces);
		} else {
			AppUtil.showToast(activity, "列表加载失败");
		}
		//点击省份
		((ListView) ProvinceListActivity.this.findViewById(R.id.lvProvince)).setOnItemClickListener(
				new ProvinceItemClickListener(this));
		//初始化城市界面和列表
		cityPopupView = inflater.inflate(R.layout.popup_reg_city, null);
		cityAdapter = new CityAdapter(activity);
		ListView cityList = (ListView) cityPopupView.findViewById(R.id.lvCity);
		cityList.setAdapter(cityAdapter);
		cityList.setOnItemClickListener(new CityItemClickListener(this));
		//点击退回省份
		cityPopupView.findViewById(R.id.ivBack).setOnClickListener(new ProvinceDismissListener(this));
		//弹出城市界面
		popupWindow = new PopupWindow(cityPopupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
	/**显示城市弹出页面*/
	final void showCityPopup(View parentView, int yOffset) {
		try {
			popupWindow.setAnimationStyle(R.style.city_anim_style);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// The popup is centred on parentView, shifted vertically by yOffset.
			popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, yOffset);
		} catch (Exception e) {
			Toast.makeText(activityRef, "加载中……", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**读取省市列表*/
	private void loadProvinceXml() {
		try {
			// The whole raw file is read into a string first, then wrapped back into a byte stream
			// and parsed as utf-8.
			String response = IoUtil.readStream(getResources().openRawResource(R.raw.guqu));
			AppUtil.logDebug("response:" + response);
			ByteArrayInputStream stream = new ByteArrayInputStream(response.getBytes());
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		    parser.setInput(stream, "utf-8");
		    int event = parser.getEventType();
		    Playlist currentProvince = null;
		    provinces = new ArrayList<Playlist>();
		    LabelPair currentCity = null;
	        while (event != XmlPullParser.END_DOCUMENT) {
	            switch (event) {
	                case XmlPullParser.START_TAG:
	                    // Attributes are read by position, not by name: the first goes to the
	                    // description and the second to the name, so the XML attribute order must
	                    // match.
	                    if ("province".equals(parser.getName())) {
	                        currentProvince = new Playlist();
	                    	currentProvince.setDescription(parser.getAttributeValue(0));
	                    	currentProvince.setName(parser.getAttributeValue(1));
	                    } else if ("city".equals(parser.getName())) {
	                    	currentCity = new LabelPair();
	                    	// Positional too: city code first, then city name.
	                    	currentCity.setCityCode(parser.getAttributeValue(0));
	                    	currentCity.setCityName(parser.getAttributeValue(1));
	                    }
	                    break;
	                case XmlPullParser.END_TAG:
	                    if ("province".equals(parser.getName())) {
	                    	provinces.add(currentProvince);
	                    	currentProvince = null;
	                    } else if ("city".equals(parser.getName())) {
	                    	// A city is attached at its end tag to the enclosing province, so
	                    	// every city element must sit inside a province element.
	                    	currentProvince.getItems().add(currentCity);
	                    	currentCity = null;
	                    }
	                    break;
	            }
	            event = parser.next();
	        }
		    if (stream != null) {
		    	stream.close();
		    }
	        AppUtil.logDebug("provinceList:" + provinces.size());
		} catch (Exception e) {
			AppUtil.logDebug("raw文件读取出错");
		}
	}
}
