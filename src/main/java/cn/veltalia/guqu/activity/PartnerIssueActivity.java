/*
 * Screen for publishing a partner notice: the user picks a type from a popup list, enters content
 * and an optional phone number, and can attach one picture from the gallery or the camera. Types
 * come from ServiceTypeQuery through PartnerTypesCallback into serviceTypes, and the chosen type
 * is kept as issueTypeEdit's tag, not its text. On OK, a notice with no picture goes straight to
 * publishPartner with empty image fields; with a picture, uploadPicture runs first and its
 * callback continues the send. When the user id is empty, the screen hands over to LoginActivity
 * and finishes itself.
 */
package cn.veltalia.guqu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.adapter.IssueTypeAdapter;
import cn.veltalia.guqu.api2.PartnerImageUpload;
import cn.veltalia.guqu.api2.SendPartnerRequest;
import cn.veltalia.guqu.api2.ServiceTypeQuery;
import cn.veltalia.guqu.db.DatabaseManager;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.feed.BitmapUtils;
import cn.veltalia.guqu.model.Reference;

import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 发布我的结伴信息的界面
 * 
 */
public class PartnerIssueActivity extends BaseActivity implements
		OnClickListener {

	IssueTypeAdapter issueTypeAdapter;
	PopupWindow popupWindow;
	private SmartImageView addPicView;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult, which is how
	 * gallery results are told apart from camera results.
	 */
	private static final int REQUEST_PICK_IMAGE = 100;
	private static final int REQUEST_CAMERA = 101;

	private EditText contentEdit;
	private EditText telEdit;
	EditText issueTypeEdit;
	/**
	 * Set by loadPicture to the compressed file's path; "" means no picture, and the OK button
	 * then publishes without uploading.
	 */
	private String imagePath ="";
	/**
	 * Filled by PartnerTypesCallback; while it is empty, onResume asks for the types again.
	 */
	List<Reference> serviceTypes = new ArrayList<Reference>();
	private LayoutInflater inflater;
	private ListView issueTypeList;

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_issuepartner, true, true);
		titleView.setText("发布我的结伴信息");
		rightButton.setVisibility(View.GONE);
		addPicView = (SmartImageView) findViewById(R.id.ivAddPic);
		addPicView.setOnClickListener(this);
		issueTypeAdapter = new IssueTypeAdapter(this);
		inflater=LayoutInflater.from(this);
		issueTypeEdit = (EditText) findViewById(R.id.etIssueType);
		issueTypeEdit.setOnClickListener(this);
		
		contentEdit = (EditText) findViewById(R.id.etContent);
		telEdit = (EditText) findViewById(R.id.etTel);
		// Inflated once here and reused as the content of every popup that showPopup creates.
		issueTypeList=(ListView) inflater.inflate(R.layout.popup_issuetype, null);
		issueTypeList.setAdapter(issueTypeAdapter);
		// 选定结伴类型后的操作
		issueTypeList.setOnItemClickListener(new PartnerItemClickListener(this));
		
		loadIssueTypes();

		((TextView) findViewById(R.id.tvOK)).setOnClickListener(this);

		// An empty user id means nobody is logged in; the 500 ms delay lets this screen appear
		// before LoginActivity opens, and finishing it means the user does not come back to it.
		if (DatabaseManager.getInstance().getUser().getUserId()
				.equals("")) {
			 new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Intent i = new Intent(PartnerIssueActivity.this,
							LoginActivity.class);
					i.putExtra("nolimit", true);
					startActivity(i);
					PartnerIssueActivity.this.finish();
				}
			}, 500);
		}

	}
	@Override
	protected void onResume(){
		super.onResume();
		// Reloads only when no types have arrived and the user is now logged in (non-empty id and
		// login state "1"), for example after returning from the login screen.
		if((serviceTypes == null|| serviceTypes.size() == 0) && !DatabaseManager.getInstance().getUser().getUserId()
				.equals("") && DatabaseManager.getInstance().getUser().getLoginState().equals("1")){
			loadIssueTypes();
		}
	}

	/**
	 * Shows the loading indicator and asks for "partner" service types. PartnerTypesCallback
	 * replaces serviceTypes on "1" and otherwise shows a toast and keeps the current list.
	 */
	private void loadIssueTypes() {
		ServiceTypeQuery serviceTypeQuery = new ServiceTypeQuery();
		AppUtil.showLoading(activityRef);
		DatabaseManager.getInstance();
		serviceTypeQuery.query(true, DatabaseManager.getInstance().getUser()
				.getBlank(), "partner", activity, new PartnerTypesCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvOK:
			if (!DatabaseManager.getInstance().getUser().getLoginState().equals("1")) {
				AppUtil.showToast(activity, "您还未登录");
				return;
			}
			// A type counts as chosen only when the tag is non-null and non-empty; publishPartner
			// later sends this tag as the type.
			if (issueTypeEdit.getTag() != null && !issueTypeEdit.getTag().toString().equals("")) {
				if (contentEdit.getText().toString().trim().equals("")) {
					AppUtil.showToast(activity, "内容不能为空");
					return;
				}
				// The phone number is optional and is checked for format only when it is not
				// blank.
				if (!telEdit.getText().toString().trim().equals("")) {
					if (!AppUtil.isMobileNumber(telEdit.getText().toString())) {
						AppUtil.showToast(activity, "手机号格式不正确");
						return;
					}
				}
				
				// The loading indicator is shown once, before either the direct publish or the
				// upload path.
				AppUtil.showLoading(activityRef);
				
				if(imagePath.equals(""))
						publishPartner("","","");
				else
						uploadPicture();
			} else {
				AppUtil.showToast(activity, "请先选择类型");
			}
			break;
		case R.id.etIssueType:
			if (!DatabaseManager.getInstance().getUser().getLoginState()
					.equals("1")){
				return;
			}
			// Opens a popup only if none is showing, so repeated taps don't stack popups.
			if (popupWindow == null || !popupWindow.isShowing()) {
				showPopup(issueTypeList, issueTypeEdit);
			}
			break;
		case R.id.ivAddPic:
			showPicDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * id1 to id3 are the uploaded image path, small image path and size, with "" when there is no
	 * image. PartnerIssueCallback closes the screen on success.
	 */
	final void publishPartner(String id1,String id2,String id3) {
		SendPartnerRequest api = new SendPartnerRequest();
		// The boolean argument tells the request whether a non-blank phone number was entered
		// alongside the text.
		api.sendPartner(DatabaseManager.getInstance().getUser().getUserId(),
				DatabaseManager.getInstance().getUser().getBlank(),
				contentEdit.getText().toString(), telEdit.getText().toString(),
				!telEdit.getText().toString().trim().equals(""), issueTypeEdit.getTag()
						.toString(), id1, id2, id3, activity,
				new PartnerIssueCallback(this));
	}

	private void showPopup(View pop, View anchor) {
		try {

			int[] location = new int[2];
			anchor.getLocationOnScreen(location);

			int y = 0;
			int screenHeight = getWindowManager().getDefaultDisplay()
					.getHeight();

			for (int i = serviceTypes.size(); i > 0; i--) {
				if (serviceTypes.size() * anchor.getHeight() < (screenHeight
						- location[1] - anchor.getHeight())) {
					y = i * anchor.getHeight();
					break;
				}
			}

			// The popup takes the anchor's width and is placed just below it on screen: x from the
			// anchor's left edge, y from its top plus its height.
			popupWindow = new PopupWindow(pop, anchor.getWidth(),
					LayoutParams.WRAP_CONTENT);
			popupWindow.setOnDismissListener(new PopupDismissListener(this));
			// Focusable and outside-touchable, together with a background drawable, make touches
			// outside the popup or the back key dismiss it.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 设置menu显示的位置
			popupWindow.showAtLocation(pop, Gravity.NO_GRAVITY, location[0],
					location[1] + anchor.getHeight());
		} catch (Exception e) {
			// Any failure while showing the popup ends in this toast instead of a popup.
			AppUtil.showToast(PartnerIssueActivity.this, "加载中……");
		}

	}

	@SuppressWarnings("deprecation")
	private void showPicDialog() {
		new AlertDialog.Builder(activity)
				.setTitle("上传图片")
				.setNegativeButton("相册", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(
								Intent.ACTION_GET_CONTENT);
						// Asks for any image type from external media; the chosen item's Uri comes
						// back as the result intent's data.
						i.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(i, REQUEST_PICK_IMAGE);
						 
					}
				}).setPositiveButton("拍照", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intentFromCapture = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera is told to write its photo to uploadmypic.jpg in the external
						// storage root; onActivityResult reads that same path back, so both names
						// must stay in step.
						intentFromCapture.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										"uploadmypic.jpg")));
						startActivityForResult(intentFromCapture,
								REQUEST_CAMERA);
					}
				}).show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Cancelled or failed results are ignored, and the superclass is called only for
		// RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PICK_IMAGE:
				Uri uri = intent.getData();
				loadPicture(uri);
				break;
			case REQUEST_CAMERA:
				 loadPicture(Uri.fromFile( new File(
						Environment.getExternalStorageDirectory()
								+ "/uploadmypic.jpg")));
				 break;
			}
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}
	private void loadPicture(Uri uri){
		try {
			// The result is used as a two-element Vector: index 0 is the preview Bitmap and index
			// 1 is the upload file's path. Any other shape, or any exception, shows the same error
			// toast and leaves imagePath unchanged.
			Vector<Object> result = BitmapUtils.compressForUpload(activity,
					uri);
			if (result != null && result.size() == 2) {
				addPicView.setImageBitmap((Bitmap) result.get(0));
				addPicView.setVisibility(View.VISIBLE);
				imagePath = result.get(1).toString();
			} else {
				AppUtil.showToast(activity, "图片加载出错");
			}
		} catch (Exception e) {
			AppUtil.showToast(activity, "图片加载出错");
		}
	}
	/**
	 * Uploads the picture; ImageUploadCallback sends the notice with the returned image paths.
	 */
	private void uploadPicture() {
		PartnerImageUpload api = new PartnerImageUpload();
		api.upload(DatabaseManager.getInstance().getUser().getUserId(),imagePath,new ImageUploadCallback(this), activity);
	}

}
