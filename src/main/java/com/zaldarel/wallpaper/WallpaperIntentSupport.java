package com.zaldarel.wallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * The app's settings for handing a wallpaper to another app
 */
public final class WallpaperIntentSupport {
	private WallpaperIntentSupport() {
	}

	/**
	 * @return whether the ACTION_ATTACH_DATA chooser is used whatever the Android version
	 */
	public static boolean isChooserForced() {
		return false;
	}

	/**
	 * @return whether runFallback replaces the direct WallpaperManager path when nothing handles
	 * the chooser
	 */
	public static boolean hasFallback() {
		return false;
	}

	/**
	 * Opens the system's wallpaper picker
	 */
	public static void runFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
