/*
 * Configures a UMSocialService with one share payload for each of five platforms: WeiXin, WeiXin
 * circle, QQ, QZone and Sina. For each platform it first creates an object from the ShareConfig
 * credentials it inherits. It then fills a content object with the same title, text, link and
 * image and hands that content to the service.
 */
package cn.veltalia.guqu.share;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.k;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareHelper extends ShareConfig{
	
	
	/**
	 * The arguments go unchanged into all five content objects, so every platform gets the same
	 * payload.
	 */
	public void shareAll(Context context, Activity activity, UMSocialService shareService, String title, String link, String text, UMImage image){
		shareService.b().o();
		new com.umeng.socialize.weixin.a.a_2(context,wxAppId,wxAppSecret).i();
		// set WeiXin share content
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.a(title);
		weixinContent.d(text);
		weixinContent.b(link);
		weixinContent.a(image);
		shareService.a(weixinContent);
		

		// 设置微信朋友圈分享内容
		com.umeng.socialize.weixin.a.a_2 wxCircleHandler = new com.umeng.socialize.weixin.a.a_2(context,wxAppId,wxAppSecret);
		wxCircleHandler.d(true);
		wxCircleHandler.i();
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.a(title);
		circleMedia.d(text);
		circleMedia.b(link);
		circleMedia.a(image);
		shareService.a(circleMedia);
		
		// 添加qq平台
		new k(activity,qqAppId,qqAppKey).i();
		// set qq share content
		QQShareContent qqContent = new QQShareContent();
		qqContent.a(title);
		qqContent.d(text);
		qqContent.b(link);
		qqContent.a(image);
		shareService.a(qqContent);
		
		// 添加QZone平台
		new com.umeng.socialize.sso.b_2(activity, qqAppId,qqAppKey).i();
		QZoneShareContent qzoneContent = new QZoneShareContent();
		qzoneContent.a(title);
		qzoneContent.d(text);
		qzoneContent.b(link);
		qzoneContent.a(image);
		shareService.a(qzoneContent);
		
		shareService.b().a(new com.umeng.socialize.sso.i());
		// The Sina content gets the image twice: once in its constructor and again through
		// a(image).
		SinaShareContent sinaContent = new SinaShareContent(image);
		sinaContent.a(title);
		sinaContent.d(text);
		sinaContent.b(link);
		sinaContent.a(image);
		shareService.a(sinaContent);
	}
	
}
