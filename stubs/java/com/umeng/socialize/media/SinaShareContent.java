// Stand-in for Umeng share's SinaShareContent: the content shared to Sina Weibo.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaShareContent extends BaseShareContent {

	public SinaShareContent(UMImage image) {
		super(SHARE_MEDIA.SINA);
		a(image);
	}
}
