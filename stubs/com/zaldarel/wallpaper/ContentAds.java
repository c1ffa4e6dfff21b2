// Stand-in for the ad service, which is not rebuilt here: it shows no ad.
package com.zaldarel.wallpaper;

import android.app.Activity;
import android.widget.LinearLayout;

public final class ContentAds {
	private ContentAds() {
	}

	public static void load(Activity activity, LinearLayout adLayout) {
	}
}
