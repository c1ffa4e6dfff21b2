/*
 * Reads the current theme's colorPrimary attribute and returns its resolved data, with references
 * followed.
 */
package com.zaldarel.wallpaper;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeColors {
	private ThemeColors() {
	}

	/**
	 * @return the theme's primary colour
	 */
	public static int getThemeColor(Context context) {
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
		return value.data;
	}
}
