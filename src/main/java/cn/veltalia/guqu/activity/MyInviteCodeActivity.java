/*
 * Invite-code screen. On create it requests the current user's code from InviteCodeApi, with an
 * InviteCodeCallback. Three buttons send the code by SMS or share it to WeChat friends or to
 * WeChat moments. Each button first checks inviteCode and shows a toast instead while it is null
 * or empty, which is the case until it is assigned.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.InviteCodeApi;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.share.ShareHelper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

public class MyInviteCodeActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	String inviteCode;
	/**
	 * Social service keyed "myshare", the same key NewsDetailActivity uses.
	 */
	UMSocialService shareService = UMServiceFactory
			.getUMSocialService("myshare");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.acitivty_myinvitecode, true, false);
		titleView.setText("我的邀请码");

		findViewById(R.id.llByMsg).setOnClickListener(this);
		findViewById(R.id.llByWeiXin).setOnClickListener(this);
		findViewById(R.id.llByWeiXinCircel).setOnClickListener(this);

		final InviteCodeCallback callback = new InviteCodeCallback(this);
		new InviteCodeApi().fetchInviteCode(BaseApplication.getCurrentUser().getUserId(), callback,
				this);
	}
	
	/**
	 * Builds the share text with the code, a link whose query carries the URI-encoded nickname and
	 * the code, a title and a logo image. Encoding keeps spaces or '&' in the nickname from
	 * breaking the query.
	 */
	final void showShareDialog(final String code) {
		new ShareHelper().shareAll(activity, this, shareService, 
				"我的邀请码：[" + code + "] 跟我一起玩「古趣」吧，发现心仪藏品、寻找同道好友 ", 
				"http://apiv2.app.example/share/invCode?name=" + Uri.encode(BaseApplication.getCurrentUser().getNickname()) + "&code=" + code, 
				"古趣 - 高端古玩交流平台 - 玩真货，上古趣。", new UMImage(activity, "http://static.app.example/default/logo114.png"));
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.llByMsg:
			if(inviteCode == null || inviteCode.equals("")) {
				AppUtil.showToast(activity, "邀请码获取失败，请返回重试");
				return;
			}
			
			// "smsto:" with no number opens the SMS app with no recipient; the body travels in the
			// "sms_body" extra.
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
					Uri.parse("smsto:"));
			String content = "嘿，我在古趣中分享古玩宝贝，认识志同道合的朋友。点击下方链接，注册时输入我的邀请码：["
					+ inviteCode
					+ "]，就能加入我了。http://www.app.example/";
			sendIntent.putExtra("sms_body", content);
			startActivity(sendIntent);
			break;
		case R.id.llByWeiXin:
			if(inviteCode == null || inviteCode.equals("")) {
				AppUtil.showToast(activity, "邀请码获取失败，请返回重试");
				return;
			}
			
			shareTo(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.llByWeiXinCircel:
			if(inviteCode == null || inviteCode.equals("")) {
				AppUtil.showToast(activity, "邀请码获取失败，请返回重试");
				return;
			}
			
			shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		}
	}
	
	private void shareTo(SHARE_MEDIA media) {
		// The share result is reported to a ShareResultListener.
		shareService.a(activityRef, media, new ShareResultListener(this));

	}


}
