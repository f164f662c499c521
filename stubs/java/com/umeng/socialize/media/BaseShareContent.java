// Stand-in for Umeng share's per-platform share content: title, link, text and image.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class BaseShareContent implements UMediaObject {

	private final SHARE_MEDIA platform;
	private String title, targetUrl, text;
	private UMediaObject image;

	protected BaseShareContent(SHARE_MEDIA platform) {
		this.platform = platform;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	// setTitle
	public void a(String title) {
		this.title = title;
	}

	// setTargetUrl
	public void b(String url) {
		this.targetUrl = url;
	}

	// setShareContent
	public void d(String text) {
		this.text = text;
	}

	// setShareImage
	public void a(UMediaObject image) {
		this.image = image;
	}

	@Override
	public String toString() {
		return title + " | " + targetUrl + " | " + text + " | " + image;
	}
}
