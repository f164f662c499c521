/*
 * Second registration step: it collects an avatar, nickname, password and region, then shows a
 * full-screen tag popup whose confirm button submits. Tag loading, popup dismissal, touches and
 * the register result go to separate listener classes that call back into this activity's
 * package-visible members. Gallery, crop and region choices come back through onActivityResult,
 * which fills headerImageBase64 and the province and city fields that register() sends.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.adapter.TagAdapter;
import cn.veltalia.guqu.api.ApiUrls;
import cn.veltalia.guqu.api2.AllTagsQuery;
import cn.veltalia.guqu.api2.ClientIdBinder;
import cn.veltalia.guqu.api2.RegisterRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.model.Flag;
import cn.veltalia.guqu.widget.MyTextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import codec.base64.Base64Encoder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 注册第二步：头像、昵称、密码、地区，再在弹出界面中选择最多五个标签后提交
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Package-visible views and lists are shared with the helper listener and callback classes.
	 */
	ImageView headerImage;
	EditText nickNameEdit, passwordEdit;
	private MyTextView cityView;
	View tagPopupView;
	PullToRefreshGridView tagGrid;
	List<Flag> tagList = new ArrayList<Flag>();
	TagAdapter tagAdapter;
	private PopupWindow popupWindow;

	/**
	 * Phone number carried over from the previous registration step through the intent.
	 */
	private String phoneNum;
	/**
	 * Stay empty until ProvinceListActivity returns; an empty cityCode blocks the tag popup.
	 */
	private String province = "", city = "", cityCode = "";
	/** 头像图片base64数据 */
	private String headerImageBase64 = "";

	/**
	 * RegisterHandler receives this activity so it can reach its fields.
	 */
	Handler handler = new RegisterHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_register, true, false);
		titleView.setText("完善资料");

		phoneNum = getIntent().getStringExtra("phoneNum");

		headerImage = (ImageView) findViewById(R.id.ivHeader);
		findViewById(R.id.rlAddHeader).setOnClickListener(this);
		nickNameEdit = (EditText) findViewById(R.id.etNickName);
		nickNameEdit.setTypeface(BaseApplication.typeface);
		passwordEdit = (EditText) findViewById(R.id.etPassword);
		passwordEdit.setTypeface(BaseApplication.typeface);
		cityView = (MyTextView) findViewById(R.id.tvCity);
		findViewById(R.id.trCity).setOnClickListener(this);
		findViewById(R.id.tvAgreement).setOnClickListener(this);
		findViewById(R.id.tvOK).setOnClickListener(this);
		// Touches anywhere on the form go to RegisterTouchListener.
		findViewById(R.id.llRegister).setOnTouchListener(new RegisterTouchListener(this));

		// 标签选择弹出界面
		tagPopupView = inflater.inflate(R.layout.popup_reg_tag, null);
		// The tag grid lives inside the popup view, which is inflated once and reused each time
		// the popup is shown.
		tagGrid = (PullToRefreshGridView) tagPopupView.findViewById(R.id.pull_refresh_grid);
		tagAdapter = new TagAdapter(this);
		tagGrid.setAdapter(tagAdapter);
		tagGrid.setOnItemClickListener(new RegisterTagItemClickListener(this));
		tagGrid.setOnRefreshListener(new RegisterRefreshListener(this));
		tagPopupView.findViewById(R.id.tvTagOK).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlAddHeader:
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			// Request code 100 gets a crop step in onActivityResult before the avatar is stored.
			startActivityForResult(pick, 100);
			break;
		case R.id.trCity:
			startActivityForResult(new Intent(this, ProvinceListActivity.class), ProvinceListActivity.REQUEST_CODE_PROVINCE);
			break;
		case R.id.tvAgreement:
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("title", "用户协议");
			intent.putExtra("pageurl", ApiUrls.AGREEMENT_URL);
			startActivity(intent);
			break;
		case R.id.tvOK:
			// Checks run in order and stop at the first failure: blank nickname, password under 6
			// characters, then no region.
			if (nickNameEdit.getText().toString().trim().equals("")) {
				AppUtil.showToast(activity, "请输入昵称");
			} else if (passwordEdit.getText().toString().length() < 6) {
				AppUtil.showToast(activity, "密码长度不少于6位");
			} else if (cityCode.equals("")) {
				AppUtil.showToast(activity, "请选择地区");
			} else {
				AppUtil.hideKeyboard(activity, passwordEdit);
				// Tags are picked only after the form is valid; the popup's OK button then calls
				// register().
				showTagPopup();
			}
			break;
		case R.id.tvTagOK:
			register();
			break;
		default:
			break;
		}
	}

	private void showTagPopup() {
		tagPopupView.findViewById(R.id.tvErrorTips).setVisibility(View.INVISIBLE);
		// A new PopupWindow is created on each call around the same reused tagPopupView.
		popupWindow = new PopupWindow(tagPopupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		// A background drawable is set so the focusable popup can be dismissed by touching outside
		// it or pressing back.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new RegisterPopupDismissListener(this));
		popupWindow.showAtLocation(headerImage, Gravity.BOTTOM, 0, 0);
		// Tags are fetched only while the list is empty, so reopening the popup keeps earlier
		// selections.
		if (tagList.size() == 0) {
			loadTags();
		}
	}

	/** 加载所有标签 */
	final void loadTags() {
		new AllTagsQuery().all(this, new TagLoadCallback(this));
	}

	final void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/** 提交注册 */
	private void register() {
		String tagStr = "";
		// Builds a comma list of selected tag ids: ids 3 and 7 give ",3,7", and the substring
		// below removes the leading comma to give "3,7".
		for (Flag flag : tagList) {
			if (flag.selected) {
				tagStr += "," + flag.tagId;
			}
		}
		tagStr = tagStr.length() > 0 ? tagStr.substring(1) : "";
		// md5(md5(password) + salt)
		String psw = AppUtil.md5((AppUtil.md5(passwordEdit.getText().toString().getBytes()) + "YOUR_PASSWORD_SALT").getBytes());
		AppUtil.showLoading(activityRef);
		// Fields this screen does not collect are sent as empty strings.
		new RegisterRequest().register(phoneNum, psw, nickNameEdit.getText().toString(), "", cityCode,
				province, city, "", headerImageBase64, tagStr, new RegisterLoginCallback(this, psw), this);
	}

	/** 注册成功后绑定个推ID；注册结果回调随后才保存新用户，所以放到之后执行 */
	final void bindPushClientId() {
		// Posting the work to a Handler runs it after the current callback returns.
		new Handler().post(new Runnable() {
			public void run() {
				// No binding is attempted while no push client id has been received.
				if (!AppConfig.pushClientId.equals("")) {
					new ClientIdBinder().bindClientId(BaseApplication.getCurrentUser().getUserId(),
							AppConfig.pushClientId, new RegisterClientIdCallback(RegisterActivity.this), activity);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 100: // 相册
				// Sends the picked image to the system crop screen: a square 360x360 crop returned
				// in the result extras, handled as request 3.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(data.getData(), "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 360);
				intent.putExtra("outputY", 360);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, 3);
				break;
			case 3: // 裁剪完成
				// The cropped bitmap comes back under the "data" extra, and missing extras are
				// treated as no image.
				Bitmap avatarBitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().getParcelable("data");
				if (avatarBitmap != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// JPEG at quality 100, encoded to Base64 for the register request.
					avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					headerImageBase64 = new Base64Encoder().encode(baos.toByteArray());
					// The round avatar is made on a background thread from the same bitmap.
					new Thread(new RegisterAvatarDecodeRunnable(this, avatarBitmap)).start();
				}
				break;
			case ProvinceListActivity.REQUEST_CODE_PROVINCE:
				province = data.getStringExtra("province");
				city = data.getStringExtra("city");
				cityCode = data.getStringExtra("citycode");
				// Province and city are displayed together, separated by one space.
				cityView.setText(province + " " + city);
				break;
			default:
				break;
			}
		}
		// The superclass gets every result, including cancelled ones.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 处理头像图片，出错时返回null */
	Bitmap createAvatarBitmap(Bitmap bitmap) {
		try {
			return AppUtil.toRoundBitmap(bitmap, 2.0F);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when toRoundBitmap throws, so callers must handle null.
		return null;
	}
}
