/*
 * Runs the app's entry screen, which plays a first-run guide pager, tries an automatic login, or
 * falls back to the manual login form. Each onResume reads the "isfrist" flag from the
 * "pocket.ini" preferences and picks the guide branch or the autoLogin branch. On the guide branch
 * the flag is written false, so the next resume takes the autoLogin branch. The manual path checks
 * the two fields, hashes the password and hands it to LoginApi with a LoginCallback. Helper
 * listeners and runnables receive this activity and call back into its package-level methods such
 * as playGuideAnimation, advanceGuideStep and loginWithSavedAccount.
 */
package cn.veltalia.guqu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.LoginApi;
import cn.veltalia.guqu.db.DatabaseManager;
import cn.veltalia.guqu.feed.Animations;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.UserInfo;
import cn.veltalia.guqu.widget.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

	EditText accountField;
	EditText passwordField;
	private MyTextView registerButton;
	private View passwordLayout;
	private MyTextView loginButton;
	private View accountLayout;
	private MyTextView errorTipsView;
	Context context;
	/**
	 * Starts true, so the first eye tap switches the field to plain text and the second one masks
	 * it again.
	 */
	private boolean passwordVisible = true;
	/**
	 * Filled with four pages only on the first-run branch of initGuideOrAutoLogin; guideAdapter is
	 * built over this activity at field init, before onCreate runs.
	 */
	List<ImageView> guideViews = new ArrayList<ImageView>();
	ViewPager guidePager;
	PagerAdapter guideAdapter = new LoadingPagerAdapter(this);

	/**
	 * Holds the most recently created instance; getInstance returns null until onCreate has run
	 * once.
	 */
	private static LoadingActivity instance;

	View loadingView;
	/**
	 * Timestamp in milliseconds of the last accepted guide animation, used to drop repeat calls
	 * that come in too quickly.
	 */
	private long lastAnimationTime = 0;
	/**
	 * 0 while the first-run guide is showing and 1 on the auto-login path; advanceGuideStep uses
	 * it to decide whether to move on.
	 */
	private int guideStep = 0;

	public static LoadingActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_loading, false, false);
		// Published before the rest of setup, so a caller using getInstance can get an activity
		// whose views are not yet bound.
		instance = this;
		context = this;
		loadingView = findViewById(R.id.ivLoading);

		loginButton = (MyTextView) findViewById(R.id.tvOK);
		registerButton = (MyTextView) findViewById(R.id.tvRegister);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		accountField = (EditText) findViewById(R.id.etLoginName);
		passwordField = (EditText) findViewById(R.id.etPSW);
		accountField.setTypeface(BaseApplication.typeface);
		passwordField.setTypeface(BaseApplication.typeface);
		accountField.setHintTextColor(getResources().getColor(R.color.gq_font_C));
		passwordField.setHintTextColor(getResources().getColor(R.color.gq_font_C));
		accountField.setOnFocusChangeListener(this);
		passwordField.setOnFocusChangeListener(this);

		accountLayout = findViewById(R.id.llAccount);
		passwordLayout = findViewById(R.id.llPSW);
		errorTipsView = (MyTextView) findViewById(R.id.tvErrorTips);

		findViewById(R.id.tvGetBackPW).setOnClickListener(this);
		findViewById(R.id.tvHaveALook).setOnClickListener(this);
		findViewById(R.id.ivClose).setOnClickListener(this);
		findViewById(R.id.ivPswEye).setOnClickListener(this);
		findViewById(R.id.imgLoading).setOnTouchListener(new HideKeyboardOnTouchListener(this));

		findViewById(R.id.ivClose).setVisibility(View.GONE);

		// Pre-fills the account with the current user's last login name and puts the cursor after
		// it; an empty name leaves the field blank.
		final String lastLoginName = BaseApplication.getCurrentUser().getLoginName();
		if (!lastLoginName.equals("")) {
			accountField.setText(lastLoginName);
			Editable etext = accountField.getText();
			if (etext instanceof Spannable) {
				Selection.setSelection((Spannable) etext, etext.length());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume and not only at creation, so returning to this screen can start
		// another auto-login attempt.
		initGuideOrAutoLogin();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvOK:
			// Both checks trim their input, so a whitespace-only value counts as empty; the
			// password is hashed untrimmed, so leading or trailing spaces change the hash.
			if (accountField.getText().toString().trim().equals("")) {
				showErrorTip(true, "请输入用户名");
				return;
			}
			if (((TextView) findViewById(R.id.etPSW)).getText().toString().trim().equals("")) {
				showErrorTip(true, "请输入密码");
				return;
			}
			AppUtil.hideKeyboard(context, passwordField);
			LoginApi api = new LoginApi();
			AppUtil.showLoading(activityRef);
			showErrorTip(false, "");
			// 密码先做 MD5，加盐后再做一次 MD5
			String psw = AppUtil.md5((AppUtil.md5(((TextView) findViewById(R.id.etPSW)).getText().toString().getBytes()) + "YOUR_PASSWORD_SALT").getBytes());
			api.login(accountField.getText().toString(), psw, new LoginCallback(this, psw), context);
			break;
		case R.id.tvGetBackPW:
			showErrorTip(false, "");
			startActivity(new Intent(this, GetBackPSWActivity.class));
			break;
		case R.id.tvRegister:
			showErrorTip(false, "");
			startActivity(new Intent(this, RegisterPhoneActivity.class));
			break;
		case R.id.tvHaveALook:
			showErrorTip(false, "");
			// Opens the main screen without a login and leaves this activity on the back stack.
			startActivity(new Intent(context, MainActivity.class));
			break;
		case R.id.ivPswEye:
			if (passwordVisible) {
				// 设置EditText文本为可见的
				passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				// 设置EditText文本为隐藏的
				passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			passwordVisible = !passwordVisible;
			passwordField.postInvalidate();
			// 切换后将EditText光标置于末尾
			Editable etable = passwordField.getText();
			if (etable instanceof Spannable) {
				Selection.setSelection((Spannable) etable, etable.length());
			}
			break;
		default:
			break;
		}
	}

	final void playGuideAnimation() {
		// Debounce: with a call at t=1000 ms and another at t=1200 ms, 200 < 300, so the second
		// call returns and the timestamp stays at 1000.
		if (System.currentTimeMillis() - lastAnimationTime < 300) {
			return;
		}
		lastAnimationTime = System.currentTimeMillis();

		guidePager.startAnimation(Animations.slideOutToLeft());
		// Waits 200 ms so the slide-out animation can play before HideGuideRunnable acts.
		new Handler().postDelayed(new HideGuideRunnable(this), 200);
	}

	private void initGuideOrAutoLogin() {
		SharedPreferences sharedPre = getSharedPreferences("pocket.ini", MODE_PRIVATE);
		// A missing key counts as a first run.
		boolean isFirst = sharedPre.getBoolean("isfrist", true);

		if (isFirst) {
			guideStep = 0;
			guidePager = (ViewPager) findViewById(R.id.vpGuide);
			loadingView.setVisibility(View.GONE);
			guidePager.setVisibility(View.VISIBLE);
			// The flag is committed before the pages are built, so the guide appears only once
			// even if this launch is interrupted.
			sharedPre.edit().putBoolean("isfrist", false).commit();
			ImageView guideImageView = new ImageView(this);
			guideImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			guideImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			guideImageView.setBackgroundResource(R.drawable.g1);
			guideViews.add(guideImageView);
			guideImageView = new ImageView(this);
			guideImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			guideImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			guideImageView.setBackgroundResource(R.drawable.g2);
			guideViews.add(guideImageView);
			guideImageView = new ImageView(this);
			guideImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			guideImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			guideImageView.setBackgroundResource(R.drawable.g3);
			guideViews.add(guideImageView);
			guideImageView = new ImageView(this);
			guideImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			guideImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			guideImageView.setBackgroundResource(R.drawable.g4);
			// Only the fourth page gets a click listener; the first three can only be left by
			// swiping through GuideSwipeListener.
			guideImageView.setOnClickListener(new GuideNextClickListener(this));
			guideViews.add(guideImageView);
			guidePager.setAdapter(guideAdapter);
			guidePager.setOnTouchListener(new GuideSwipeListener(this));

		} else {
			// When the settings screen has set skipAutoLogin, the splash is hidden and the login
			// form is shown without any request.
			if (SettingActivity.skipAutoLogin) {
				loadingView.setVisibility(View.GONE);
				return;
			}
			guideStep = 1;
			loadingView.setVisibility(View.VISIBLE);
			autoLogin();
			AppUtil.logDebug("自动登录");
		}
	}
	
	final void advanceGuideStep() {
		// The first call at step 0 only raises the step to 1; every later call, and any call on
		// the auto-login path where the step starts at 1, posts GuideNextRunnable after 50 ms.
		if (guideStep >= 1) {
			new Handler().postDelayed(new GuideNextRunnable(this), 50);
		} else {
			guideStep++;
		}
	}

	final void autoLogin() {
		// Loads the stored user from the local database. When isLoggedIn is false, the user gets
		// id "0" and becomes the current user. A saved login name then hides the splash so the
		// form can be used; without one, the main screen opens and the splash is hidden 2 seconds
		// later.
		UserInfo user = DatabaseManager.getInstance().getUser();
		if (!BaseApplication.isLoggedIn()) {
			user.setUserId("0");
			BaseApplication.setCurrentUser(user);
			
			if(!user.getLoginName().equals("")) {
				loadingView.setVisibility(View.GONE);
			} else {
				startActivity(new Intent(context, MainActivity.class));
				new Handler().postDelayed(new HideLoadingViewRunnable(this), 2000);
			}
		} else {
			// Already logged in: a 100 ms delay passes before SavedAccountLoginRunnable calls
			// loginWithSavedAccount.
			new Handler().postDelayed(new SavedAccountLoginRunnable(this), 100);
		}
	}

	final void loginWithSavedAccount() {
		UserInfo user = BaseApplication.getCurrentUser();
		// A missing user or an empty name or password stops the silent login and shows the form
		// instead.
		if (user == null || user.getLoginName().equals("") || user.getPwd().equals("")) {
			loadingView.setVisibility(View.GONE);
			return;
		}
		// The stored password is sent unchanged, with no hashing here, and AutoLoginCallback gets
		// the same user object.
		new LoginApi().login(user.getLoginName(), user.getPwd(), new AutoLoginCallback(this, user), context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back on this screen ends the whole process and not only the activity.
			finish();
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}

	public static void startLoadingActivity(Context context) {
		AppUtil.logDebug("手动登录去吧。。。。。");
		Intent intent = new Intent(context, LoadingActivity.class);
		// CLEAR_TASK with NEW_TASK empties the current task so this screen becomes its only
		// activity, and it lets a non-Activity context start it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	/**
	 * Hiding passes an empty string, so a hidden tip also has its old text cleared.
	 */
	final void showErrorTip(boolean show, String error) {
		errorTipsView.setVisibility(show ? View.VISIBLE : View.GONE);
		errorTipsView.setText(error);
	}

	@Override
	public void onFocusChange(View view, boolean b) {
		switch (view.getId()) {
		case R.id.etLoginName:
			accountLayout.setSelected(b);
			break;
		case R.id.etPSW:
			passwordLayout.setSelected(b);
			break;
		default:
			break;
		}
	}
}
