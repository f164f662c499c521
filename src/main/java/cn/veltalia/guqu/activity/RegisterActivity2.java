/*
 * Collects the second registration step (avatar, name, sex, intro and password) and submits it
 * with the phone number and invite code read from the launching Intent. Tapping a row opens a
 * full-screen popup whose listeners write the value back into the row's text view.
 * updateSubmitState decides from those views whether the submit button is clickable. Picking an
 * avatar runs a gallery request (100) and then a crop request (3), and the cropped bitmap becomes
 * headerImageBase64. Submitting hashes the password and hands it to Register2LoginCallback, and
 * checkInviter then binds the push id and follows the inviter.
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
import android.widget.TextView;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.ClientIdBinder;
import cn.veltalia.guqu.api2.InviteCheckApi;
import cn.veltalia.guqu.api2.RegisterRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.AppConfig;

import codec.base64.Base64Encoder;

import java.io.ByteArrayOutputStream;

/**
 * 注册第二步（旧版）：头像、姓名、性别、简介、密码；手机号（phoneNum）和邀请码（InviteCode）由启动的 Intent 传入
 */
public class RegisterActivity2 extends BaseActivity implements View.OnClickListener {

	ImageView avatarImage;
	TextView nameText, sexText, introText;
	View namePopupView, introPopupView;
	private View sexPopupView;
	private EditText passwordEdit;
	private View submitButton;
	PopupWindow popupWindow;

	private String phoneNum;
	private String inviteCode;
	/**
	 * Stays empty until a crop result arrives, so registering without an avatar sends an empty
	 * string.
	 */
	private String headerImageBase64 = "";

	Handler handler = new RegisterAvatarHandler2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_register2, true, false);
		titleView.setText("注册");

		// Either extra may be null if the caller omitted it; checkInviter tolerates a null
		// inviteCode, while phoneNum goes to register unchanged.
		phoneNum = getIntent().getStringExtra("phoneNum");
		inviteCode = getIntent().getStringExtra("InviteCode");

		avatarImage = (ImageView) findViewById(R.id.ivHeader);
		nameText = (TextView) findViewById(R.id.tvName);
		sexText = (TextView) findViewById(R.id.tvSex);
		introText = (TextView) findViewById(R.id.tvIntro);
		passwordEdit = (EditText) findViewById(R.id.etPassword);
		passwordEdit.setTypeface(BaseApplication.typeface);
		submitButton = findViewById(R.id.tvOK);
		findViewById(R.id.rlAddHeader).setOnClickListener(this);
		findViewById(R.id.trName).setOnClickListener(this);
		findViewById(R.id.trSex).setOnClickListener(this);
		findViewById(R.id.trIntro).setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// Sets the initial button state from whatever the layout pre-fills, before any popup can
		// change the views.
		updateSubmitState();

		// Each popup view is inflated once and reused; opening a row again only refills its
		// EditText and shows the same view.
		namePopupView = inflater.inflate(R.layout.popup_reg_name, null);
		namePopupView.findViewById(R.id.ivBack).setOnClickListener(new CancelDialogClickListener(this));
		namePopupView.findViewById(R.id.ivRight).setOnClickListener(new NameConfirmClickListener(this));
		introPopupView = inflater.inflate(R.layout.popup_reg_info, null);
		introPopupView.findViewById(R.id.ivBack).setOnClickListener(new CloseDialogClickListener(this));
		introPopupView.findViewById(R.id.ivRight).setOnClickListener(new IntroConfirmClickListener(this));
		sexPopupView = inflater.inflate(R.layout.popup_reg_sex, null);
		sexPopupView.findViewById(R.id.llDismiss).setOnClickListener(new DismissDialogClickListener(this));
		sexPopupView.findViewById(R.id.tvMale).setOnClickListener(new MaleSelectClickListener(this));
		sexPopupView.findViewById(R.id.tvFemale).setOnClickListener(new FemaleSelectClickListener(this));
		sexPopupView.findViewById(R.id.tvCancel).setOnClickListener(new HideDialogClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlAddHeader:
			// Gallery pick; request code 100 is matched in onActivityResult to launch the crop
			// step.
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(pick, 100);
			break;
		case R.id.trName:
			((EditText) namePopupView.findViewById(R.id.etName)).setText(nameText.getText());
			showPopup(namePopupView);
			break;
		case R.id.trSex:
			showPopup(sexPopupView);
			break;
		case R.id.trIntro:
			((EditText) introPopupView.findViewById(R.id.etIntro)).setText(introText.getText());
			showPopup(introPopupView);
			break;
		case R.id.tvOK:
			// Length is checked on the raw text, so spaces count toward the six characters.
			if (passwordEdit.getText().toString().length() < 6) {
				AppUtil.showToast(activity, "密码长度不少于6位");
				return;
			}
			// md5(md5(password) + salt)
			String psw = AppUtil.md5((AppUtil.md5(passwordEdit.getText().toString().getBytes()) + "YOUR_PASSWORD_SALT").getBytes());
			AppUtil.showLoading(activityRef);
			// sexText's tag is read without a null check; the button only becomes clickable once
			// updateSubmitState sees a tag. The hashed password is also handed to
			// Register2LoginCallback.
			new RegisterRequest().register(phoneNum, psw, nameText.getText().toString(), sexText.getTag().toString(),
					"", "", "", introText.getText().toString(), headerImageBase64, "", new Register2LoginCallback(this, psw), this);
			break;
		default:
			break;
		}
	}

	private void showPopup(View contentView) {
		// A new window is built only when none is showing, so a tap while a popup is open is
		// ignored.
		if (popupWindow == null || !popupWindow.isShowing()) {
			popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			popupWindow.setFocusable(true);
			// A background drawable must be set for a focusable PopupWindow to dismiss on outside
			// touches and back presses on older platform versions.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOnDismissListener(new Register2PopupDismissListener(this));
			// The anchor only supplies a window token; MATCH_PARENT on both sides makes the popup
			// cover the screen.
			popupWindow.showAtLocation(avatarImage, Gravity.BOTTOM, 0, 0);
		}
	}

	/** 姓名、性别、简介都填写后才能提交 */
	final void updateSubmitState() {
		// Name and intro are trimmed before the check, so whitespace-only input keeps the button
		// unclickable.
		boolean ready = !nameText.getText().toString().trim().equals("") && sexText.getTag() != null
				&& !introText.getText().toString().trim().equals("");
		submitButton.setClickable(ready);
		// Selected is set exactly when the button is not ready, the opposite of clickable.
		submitButton.setSelected(!ready);
	}

	/** 注册成功后：绑定个推ID，有邀请码时关注邀请人 */
	final void checkInviter() {
		String userId = BaseApplication.getCurrentUser().getUserId();
		// An empty pushClientId means no push id is known yet, so binding is skipped.
		if (!AppConfig.pushClientId.equals("")) {
			new ClientIdBinder().bindClientId(userId, AppConfig.pushClientId, new Register2ClientIdCallback(this), activity);
		}
		if (inviteCode != null && !inviteCode.equals("")) {
			// The follow result is ignored; the empty callback only satisfies the API signature.
			new InviteCheckApi().followInviter(userId, inviteCode, new InviteCheckApi.InviteCheckCallback() {
				public void onResult(String code, String codeDesc, String valid, String inviteType, boolean status) {
				}
			}, activity);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == 100) { // 相册
				// Asks the system crop activity for a 1:1 crop scaled to 360x360 and returned
				// inline as a Bitmap under "data". The request-code 3 branch below reads that
				// Bitmap.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(data.getData(), "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 360);
				intent.putExtra("outputY", 360);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, 3);
			} else if (requestCode == 3 && data.getExtras() != null) { // 裁剪完成
				Bitmap avatarBitmap = data.getExtras().getParcelable("data");
				if (avatarBitmap != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Compressed at the highest JPEG quality; these bytes become the avatar string
					// sent on submit.
					avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					headerImageBase64 = new Base64Encoder().encode(baos.toByteArray());
					// The upload string is fixed before the thread starts, so whatever
					// BitmapSender does with the bitmap does not change headerImageBase64.
					new Thread(new BitmapSender(this, avatarBitmap)).start();
				}
			}
		}
		// Passed to the base class for every request code and result, including cancelled ones.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 处理头像图片，出错时返回null */
	Bitmap createAvatarBitmap(Bitmap bitmap) {
		try {
			// Calls AppUtil.toRoundBitmap with a 2.0F argument; any exception yields null, so
			// callers must check the result.
			return AppUtil.toRoundBitmap(bitmap, 2.0F);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
