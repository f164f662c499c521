package cn.veltalia.guqu.share;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.k;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareHelper extends ShareConfig{
	
	
	/**
	 * Builds one content object per platform: WeChat, Moments, QQ, Qzone and Sina. Each one takes
	 * the same title, link, text and image.
	 */
	public void shareAll(Context context, Activity activity, UMSocialService shareService, String title, String content, String url, UMImage imageUrl){
		shareService.b().o();
		new com.umeng.socialize.weixin.a.a_2(context,wxAppId,wxAppSecret).i();
		// set WeiXin share content
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.a(title);
		weixinContent.d(url);
		weixinContent.b(content);
		weixinContent.a((UMediaObject) imageUrl);
		shareService.a(weixinContent);
		

		// 设置微信朋友圈分享内容
		com.umeng.socialize.weixin.a.a_2 wxCircleHandler = new com.umeng.socialize.weixin.a.a_2(context,wxAppId,wxAppSecret);
		// A second instance of the WeChat handler, with d(true) set before i(), goes with the
		// Moments content below.
		wxCircleHandler.d(true);
		wxCircleHandler.i();
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.a(title);
		circleMedia.d(url);
		circleMedia.b(content);
		circleMedia.a(imageUrl);
		shareService.a(circleMedia);
		
		// 添加qq平台
		new k(activity,qqAppId,qqAppKey).i();
		// set qq share content
		QQShareContent qzone = new QQShareContent();
		qzone.a(title);
		qzone.d(url);
		qzone.b(content);
		qzone.a(imageUrl);
		shareService.a(qzone);
		
		// 添加QZone平台
		new com.umeng.socialize.sso.b_2(activity, qqAppId,qqAppKey).i();
		QZoneShareContent qzone2 = new QZoneShareContent();
		qzone2.a(title);
		qzone2.d(url);
		qzone2.b(content);
		qzone2.a(imageUrl);
		shareService.a(qzone2);
		
		shareService.b().a(new com.umeng.socialize.sso.i());
		// The Sina content gets the image through its constructor and again through a().
		SinaShareContent sinaSnarebody = new SinaShareContent(imageUrl);
		sinaSnarebody.a(title);
		sinaSnarebody.d(url);
		sinaSnarebody.b(content);
		sinaSnarebody.a(imageUrl);
		shareService.a(sinaSnarebody);
	}
	
}
