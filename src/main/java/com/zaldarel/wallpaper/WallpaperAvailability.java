package com.zaldarel.wallpaper;

/**
 * Whether the set-as-wallpaper action is turned off for this app
 */
public final class WallpaperAvailability {
	private WallpaperAvailability() {
	}

	public static boolean isDisabled() {
		return false;
	}
}
