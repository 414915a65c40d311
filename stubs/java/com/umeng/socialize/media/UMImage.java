// Stand-in for the Umeng share SDK's UMImage: an image given by path or url.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public final String path;

	public UMImage(Context context, String path) {
		this.path = path;
	}
}
