// Stand-in for Umeng share's UMImage: an image to share, given by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

	private final String url;

	public UMImage(Context context, String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return String.valueOf(url);
	}
}
