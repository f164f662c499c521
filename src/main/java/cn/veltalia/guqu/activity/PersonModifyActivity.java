/*
 * Lets the signed-in user edit their profile. onCreate fills the name, gender, tag, city, intro,
 * birthday and avatar views from BaseApplication.getCurrentUser(), then wires each row to a popup,
 * the date picker or a child activity. Results come back through onActivityResult. An album or
 * camera image goes through the system crop activity and is then JPEG-encoded to Base64 and
 * uploaded at once. Tags picked in TagListActivity are saved at once, and a city choice marks the
 * form as modified. The other fields are sent together by saveProfile, and back navigation asks
 * whether to save while infoModified is set. One popupWindow field holds whichever popup was
 * opened last.
 */
package cn.veltalia.guqu.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.AllTagsQuery;
import cn.veltalia.guqu.api2.HeadImageChange;
import cn.veltalia.guqu.api2.ProfileUpdateApi;
import cn.veltalia.guqu.api2.TagChangeApi;
import cn.veltalia.guqu.feed.Animations;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Flag;
import cn.veltalia.guqu.model.UserInfo;
import cn.veltalia.guqu.widget.MyTextView;

import com.loopj.android.myimage.SmartCircleImageView;

import codec.base64.Base64Encoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PersonModifyActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
	
	/**用户资料修改页面请求码*/
	public static final int REQUEST_CODE_PERSON_MODIFY = 4001;
	
	SmartCircleImageView headerImage; //用户头像
	MyTextView nameView, sexView; //信息修改区域
	private MyTextView tagView, cityView;
	MyTextView introView, birthdayView;
	View namePopupView, introPopupView; //修改名称和简介的弹出界面
	private View sexPopupView; //选择性别界面
	private com.pickerview.lib.f datePicker; //生日选择器
	
	/**图片选择请求码*/
	private static final int REQUEST_PICK_IMAGE = 100;
	/**相机拍照请求码*/
	private static final int REQUEST_CAMERA = 101;
	/**
	 * Starts empty; processCroppedImage replaces it and uploads only when the encoded text is
	 * non-empty, and uploadHeader sends whatever it holds at that moment.
	 */
	private String headerImageBase64 = ""; //头像图片base64数据，用于上传头像
	
	private UserInfo currentUser; //当前登录用户
	/**
	 * Read by goBack, onBackPressed and saveProfile; the province result in onActivityResult sets
	 * it to true.
	 */
	boolean infoModified = false; //标志用户信息是否有过修改，而且没保存

	/**
	 * Seeded from the current user in onCreate and replaced by a province result; saveProfile
	 * sends these values, not the text shown in cityView.
	 */
	private String province, city, cityCode; //用户所在城市信息
	 
	/**
	 * Each showPopup call replaces this with a new PopupWindow; onClick checks isShowing on it so
	 * a second tap does not stack another popup over the open one.
	 */
	PopupWindow popupWindow;
	/**屏幕状态栏的顶部位置*/
	int statusBarTop;
	
	/**接收子线程消息*/
	Handler handler = new AvatarHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initLayout(R.layout.activity_personmodify, true, false);
		titleView.setText("修改资料");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("保存");
		headerImage = (SmartCircleImageView) this.findViewById(R.id.ivHeader);
		findViewById(R.id.rlAddHeader).setOnClickListener(this);
		//取消输入框获得焦点
		titleView.setFocusable(true);
		titleView.setFocusableInTouchMode(true);
		titleView.requestFocus();
		titleView.requestFocusFromTouch();
		//修改信息区域
		nameView = (MyTextView) findViewById(R.id.tvName);
		sexView = (MyTextView) findViewById(R.id.tvSex);
		tagView = (MyTextView) findViewById(R.id.tvTag);
		cityView = (MyTextView) findViewById(R.id.tvCity);
		introView = (MyTextView) findViewById(R.id.tvIntro);
		birthdayView = (MyTextView) this.findViewById(R.id.tvBirthday);
		this.findViewById(R.id.trName).setOnClickListener(this);
		this.findViewById(R.id.trSex).setOnClickListener(this);
		this.findViewById(R.id.trTag).setOnClickListener(this);
		this.findViewById(R.id.trCity).setOnClickListener(this);
		this.findViewById(R.id.trIntro).setOnClickListener(this);
		this.findViewById(R.id.trBirthday).setOnClickListener(this);
		//显示用户资料到界面
		this.currentUser = BaseApplication.getCurrentUser();
		cityCode = currentUser.getCityCode();
		province = currentUser.getProvince();
		city = currentUser.getCity();
		nameView.setText(currentUser.getNickname());
		sexView.setTag(currentUser.getSex()); //性别代码保存在tag中，上传时使用
		// Any code other than "1" displays as 女; saveProfile reads the gender from the tag, so the
		// displayed text is never sent.
		sexView.setText(currentUser.getSex().equals("1") ? "男" : "女");
		// The tag holds comma-separated tag ids; onClick passes it to TagListActivity as the
		// "tags" extra, or "" when it is null.
		tagView.setTag(currentUser.getTagFollow()); //标签保存标签id
		cityView.setText(currentUser.getProvince() + " " + currentUser.getCity());
		introView.setText(currentUser.getIntro());
		birthdayView.setText(AppUtil.formatDate(currentUser.getBirthday()));
		headerImage.a(currentUser.getHeadCover(), R.drawable.icon_headerdefault); //显示用户头像
		//加载标签列表
		if (TagListActivity.allTags.size() == 0)
			loadTagList();
		else //否则直接更新标签显示文本
			updateTagText();
		
		//初始化用户名界面
		namePopupView = inflater.inflate(R.layout.popup_reg_name, null);
		// The name, gender and intro popups are inflated once here and reused; onClick copies the
		// current field text into the name and intro EditText each time those popups open.
		EditText nameEdit = (EditText) namePopupView.findViewById(R.id.etName);
		nameEdit.setTypeface(BaseApplication.typeface);
		ImageView ivBack = (ImageView) namePopupView.findViewById(R.id.ivBack);
		ivBack.setOnClickListener(new PersonModifyCancelListener(this));
		MyTextView tvSave = (MyTextView) namePopupView.findViewById(R.id.ivRight);
		tvSave.setOnClickListener(new PersonModifyNameConfirmListener(this));
		//初始化性别选择界面
		sexPopupView = inflater.inflate(R.layout.popup_reg_sex, null);
		LinearLayout llDismiss = (LinearLayout) sexPopupView.findViewById(R.id.llDismiss);
		llDismiss.setOnClickListener(new PersonModifyDismissListener(this)); //点击空白处
		MyTextView tvMale = (MyTextView) sexPopupView.findViewById(R.id.tvMale);
		tvMale.setOnClickListener(new PersonModifyGenderMaleListener(this)); //点击男
		MyTextView tvFemale = (MyTextView) sexPopupView.findViewById(R.id.tvFemale);
		tvFemale.setOnClickListener(new PersonModifyGenderFemaleListener(this)); //点击女
		MyTextView tvCancel = (MyTextView) sexPopupView.findViewById(R.id.tvCancel);
		tvCancel.setOnClickListener(new PersonModifyCloseListener(this)); //取消
		//初始化个人简介页面
		introPopupView = inflater.inflate(R.layout.popup_reg_info, null);
		EditText introEdit = (EditText) introPopupView.findViewById(R.id.etIntro);
		introEdit.setTypeface(BaseApplication.typeface);
		ImageView ivBackIntro = (ImageView) introPopupView.findViewById(R.id.ivBack);
		ivBackIntro.setOnClickListener(new PersonModifyDialogCloseListener(this));
		MyTextView tvSaveIntro = (MyTextView) introPopupView.findViewById(R.id.ivRight);
		tvSaveIntro.setOnClickListener(new PersonModifyIntroConfirmListener(this));
		
		//初始化年月日选择器
		datePicker = new com.pickerview.lib.f(this, com.pickerview.lib.f.b_2.YEAR_MONTH_DAY);
		datePicker.a(new BirthdayPickedListener(this));
	}

	/**提取TextView中的标签*/
	final void updateTagText() {
		// Names follow the order of allTags, not of tagFollow, and each gets a leading space:
		// tagFollow "3,1" with allTags ids 1, 2, 3 gives " name1 name3". Ids that are missing from
		// allTags are skipped.
		String labels = "";
		List<String> checkedList = new ArrayList<String>();
		//用户资料中tagfollow为逗号分隔的标签id，需要找到对应的标签描述
		String[] cats = currentUser.getTagFollow().split(",");
		for (int i = 0; i < cats.length; i++) {
			checkedList.add(cats[i]);
		}
		for (int i = 0; i < TagListActivity.allTags.size(); i++) {
			Flag category = TagListActivity.allTags.get(i);
			if (checkedList.contains(category.tagId))
				labels += " " + category.tagName; //保存中文描述
		}
		tagView.setText(labels);
	}

	/**加载所有标签分类*/
	private void loadTagList() {
		// Runs only when TagListActivity.allTags is empty at onCreate; otherwise updateTagText
		// builds the label text straight away.
		AllTagsQuery tagsQuery = new AllTagsQuery();
		tagsQuery.all(this, new TagLoadCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlAddHeader: //上传头像
			showHeaderPicker();
			break;
		case R.id.trName: //修改名称
			if (popupWindow == null || !popupWindow.isShowing()) {
				//获取屏幕状态栏的位置
				Rect frame = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				// The frame top is passed as yOffset, but showPopup only logs it and always places
				// the popup at the bottom with offset 0.
				statusBarTop = frame.top;
				this.showPopup(namePopupView, null, statusBarTop, R.style.city_anim_style);
				//加载用户名到控件中
				((EditText) namePopupView.findViewById(R.id.etName)).setText(nameView.getText());
			}
			break;
		case R.id.trSex: //修改性别
			if (popupWindow == null || !popupWindow.isShowing()) {
				// A styleId of 0 skips setAnimationStyle, so the motion comes only from the two
				// startAnimation calls on the inner views.
				showPopup(sexPopupView, null, 0, 0);
				sexPopupView.findViewById(R.id.llRegSex).startAnimation(Animations.fadeIn(500));
				sexPopupView.findViewById(R.id.llRegister).startAnimation(Animations.slideInFromBottom(200));
			}
			break;
		case R.id.trTag: //切换个人标签
			Intent tagIntent = new Intent(this, TagListActivity.class);
			String tagFollow = tagView.getTag() == null ? "" : tagView.getTag().toString();
			tagIntent.putExtra("tags", tagFollow);
			// Request code 1001 matches the tag case in onActivityResult.
			startActivityForResult(tagIntent, 1001);
			break;
		case R.id.trBirthday: //个人资料中点击生日
			// An empty birthday field is replaced by "1970-06-15" before parsing.
			datePicker.a(birthdayView, Gravity.BOTTOM, 0, 0, AppUtil.parseDate(birthdayView.getText().toString().equals("") ?
					"1970-06-15" : birthdayView.getText().toString()));
			break;
		case R.id.trCity: //点击地区
			Intent geoIntent = new Intent(this, ProvinceListActivity.class);
			// The result arrives under REQUEST_CODE_PROVINCE (2001) and carries the "province",
			// "city" and "citycode" extras.
			startActivityForResult(geoIntent, ProvinceListActivity.REQUEST_CODE_PROVINCE);
			break;
		case R.id.trIntro: //点击个人简介
			if (popupWindow == null || !popupWindow.isShowing()) {
				//获取屏幕状态栏的位置
				Rect frame = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				statusBarTop = frame.top;
				this.showPopup(introPopupView, null, statusBarTop, R.style.city_anim_style);
				//加载用户个人介绍到控件中
				((EditText) introPopupView.findViewById(R.id.etIntro)).setText(introView.getText());
			}
			break;
		default:
			break;
		}
	}

	/**选择上传头像方式（相册或照相）*/
	private void showHeaderPicker() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("上传头像")
			.setNegativeButton("相册", new PickFromAlbumListener(this))
			.setPositiveButton("拍照", new TakePhotoListener(this))
			.show();
	}
	
	/**上传头像*/
	void uploadHeader(String username) {
		HeadImageChange uploader = new HeadImageChange();
		// The username parameter receives the user id from processCroppedImage; the image sent is
		// the current headerImageBase64.
		uploader.changeHead(username, headerImageBase64, new AvatarUploadCallback(this), this.activity);
	}

	/**显示弹出界面*/
	private void showPopup(View contentView, View parent, int yOffset, int styleId) {
		try {
			AppUtil.logDebug("statusBarHeight:" + yOffset);
			// The height matches the activity's content area rather than the full screen.
			popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, getWindow().findViewById(android.R.id.content).getHeight());
			if (styleId != 0)
				popupWindow.setAnimationStyle(styleId);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// A background drawable is set together with setOutsideTouchable so that touches
			// outside the popup dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		} catch (Exception e) {
			// If any step throws, only a 加载中 toast appears and no popup is shown.
			Toast.makeText(activityRef, "加载中……", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**处理图片选择返回*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppUtil.logDebug("onActivityResult标签返回requestCode");
		// Only RESULT_OK results are handled, and super.onActivityResult is called only in that
		// branch.
		if (resultCode == RESULT_OK) {
			AppUtil.logDebug("onActivityResult标签返回");
			switch (requestCode) {
				case REQUEST_PICK_IMAGE: //从相册中获取照片
					Uri uri = data.getData(); //获得照片描述
					this.cropImage(uri);
					break;
				case REQUEST_CAMERA: //使用相机
					// The camera result is read from the fixed file iguquheadcover.jpg at the root
					// of external storage, not from data.
					File avatarImage = new File(Environment.getExternalStorageDirectory() +"/iguquheadcover.jpg");
					Uri headUri = Uri.fromFile(avatarImage);
					this.cropImage(headUri);
					break;
				// Request code 3 is the one cropImage starts the crop activity with.
				case 3: //图片裁剪完成
					if (data != null) {
						processCroppedImage(data);
					}
					break;
				case 1001: { //标签修改返回
					String categoryName = "";
					String labelDescription = "";
					if (TagListActivity.selectedTags.size() > 0) {
						for (int i = 0; i < TagListActivity.selectedTags.size(); i++) {
							if (TagListActivity.selectedTags.get(i).selected) {
								categoryName += "," + TagListActivity.selectedTags.get(i).tagId;
								labelDescription += " " + TagListActivity.selectedTags.get(i).tagName;
							}
						}
					}
					// Drops the leading comma: selected "a" and "b" build ",a,b", which becomes
					// "a,b". The label text keeps its leading space. No tag selected leaves "".
					categoryName = categoryName.length() > 0 ? categoryName.substring(1) : "";
					// The tags are sent to the server right away by saveTags, and this case does
					// not set infoModified.
					tagView.setText(labelDescription);
					tagView.setTag(categoryName); //用于保存
					saveTags(categoryName);
					break;
				}
				case ProvinceListActivity.REQUEST_CODE_PROVINCE: //地区选择返回
					infoModified = true; //地区修改了
					// The city text is "province city" joined by one space, built from the same
					// extras that are stored below.
					cityView.setText(data.getStringExtra("province") + " " + data.getStringExtra("city"));
					province = data.getStringExtra("province");
					city = data.getStringExtra("city");
					cityCode = data.getStringExtra("citycode");
					break;
				default:
					break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**保存个人标签*/
	private void saveTags(final String tagIds) {
		TagChangeApi saveTagQuery = new TagChangeApi();
		// The ids are also handed to TagSaveCallback, which receives the server result.
		saveTagQuery.changeTags(
				BaseApplication.getCurrentUser().getUserId(), 
				tagIds, new TagSaveCallback(this, tagIds), activity);
	}

	/**图片剪裁*/
	public void cropImage(Uri uri) {
		//调用系统中自带的图片剪裁
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Asks for a 1:1 crop scaled to 360 by 360, with return-data set so that the bitmap comes
		// back in the result extras under "data", where processCroppedImage reads it.
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		//头像剪裁长宽比
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		//头像保存尺寸
		intent.putExtra("outputX", 360);
		intent.putExtra("outputY", 360);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**处理剪裁后的图片*/
	private void processCroppedImage(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap avatarBitmap = extras.getParcelable("data");
			new BitmapDrawable(avatarBitmap);
			//将头像转码为base64
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// JPEG at quality 100; these bytes, not the rounded bitmap, are Base64-encoded and
			// uploaded.
			avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] imageBuffer = baos.toByteArray();
			//在后台线程中处理头像图片
			Thread thread = new Thread(new AvatarBitmapRunnable(this, avatarBitmap));
			thread.start();
			Base64Encoder encoder = new Base64Encoder();
			headerImageBase64 = encoder.encode(imageBuffer);
			//调用上传程序上传头像
			if (!headerImageBase64.equals("")) {
				this.uploadHeader(BaseApplication.getCurrentUser().getUserId()); //上传头像
			}
		}
	}
	
	/**处理头像图片，出错时返回null*/
	Bitmap createAvatarBitmap(Bitmap avatarBitmap) {
		// Returns AppUtil.toRoundBitmap with 2.0F, or null when the input is null or the rounding
		// throws.
		if (avatarBitmap != null) {
			try {
				return AppUtil.toRoundBitmap(avatarBitmap, 2.0F);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * The TextWatcher callbacks do nothing.
	 */
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	public static String formatDate(Date date) {
  		// Builds a new formatter on each call, with the yyyy-MM-dd pattern and the default locale
  		// and time zone.
  		return new SimpleDateFormat("yyyy-MM-dd").format(date);  
  	}
	
	@Override
	protected void onBackAction() {
		super.onBackAction();
		// The base back action runs first, then saveProfile, which finishes immediately when
		// nothing is marked modified.
		saveProfile();
	}

	/**保存用户资料*/
	final void saveProfile() {
		// With no pending change it finishes without a server call.
		if (!infoModified) {
			finish();
		} else {
			//获取需要保存的资料：姓名、性别、地区、简介和生日
			String fullname = nameView.getText().toString();
			// The gender code comes from the tag set in onCreate; the birthday is sent as the
			// displayed text.
			String gender = sexView.getTag().toString();
			String profileCode = cityCode;
			String profileProvince = province;
			String profileCity = city;
			String intro = introView.getText().toString();
			String birthday = birthdayView.getText().toString();
			if (fullname.trim().equals(""))
				AppUtil.showToast(activity, "姓名不能为空");
			else if (intro.trim().equals(""))
				AppUtil.showToast(activity, "请输入您个人头衔");
			else { //进行修改资料请求
				// Reached only when both the name and the intro are non-blank after trim;
				// ProfileSaveCallback receives the server result.
				ProfileUpdateApi profileUpdate = new ProfileUpdateApi();
				profileUpdate.updateProfile(
						BaseApplication.getCurrentUser().getUserId(), 
						fullname, gender, birthday, 
						profileCode, profileProvince, profileCity,
						intro, new ProfileSaveCallback(this), this);
			}
		}
	}
	
	@Override
	protected void goBack() {
		// goBack and onBackPressed both route to the save prompt while infoModified is set.
		if (infoModified)
			showSaveConfirmDialog();
		else
			super.goBack();
	}
	
	@Override
	public void onBackPressed() {
		if (infoModified) {
			showSaveConfirmDialog();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 修改资料的保存提醒
	 */
	private void showSaveConfirmDialog() {
		// 放弃 is the positive button and runs FinishDialogListener; 保存 is the negative one and runs
		// SaveProfileDialogListener.
		new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("是否保存修改？")
			.setPositiveButton("放弃", new FinishDialogListener(this))
			.setNegativeButton("保存", new SaveProfileDialogListener(this))
			.create()
			.show();
	}
}
