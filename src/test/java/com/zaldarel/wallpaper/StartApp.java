/*
 * Reuses Gallery127572Test.start, so the gallery is laid out and its thumbnails have had time to
 * load before anything is counted or drawn. The count covers the cells whose thumbnail view holds
 * a drawable. The screenshot is the decor view drawn into an ARGB bitmap of the window's size.
 */
package com.zaldarel.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as its launcher would, prints what the gallery shows and writes
 * a screenshot to target/gallery.png. Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Gallery127572 gallery = Gallery127572Test.start();
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		int shown = 0;
		// Only attached child views are counted, so cells outside the visible area are left out.
		for (int i = 0; i < recycler.getChildCount(); i++) {
			ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
			shown += thumbnail.getDrawable() != null ? 1 : 0;
		}
		System.out.println("Title: " + gallery.getSupportActionBar().getTitle());
		System.out.println("Thumbnails shown: " + shown);

		View window = gallery.getWindow().getDecorView();
		// The size comes from the layout done in start; a zero width or height would make
		// createBitmap throw.
		Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screenshot));
		// The target folder must already exist, since FileOutputStream creates no directories.
		try (FileOutputStream out = new FileOutputStream("target/gallery.png")) {
			// The quality of 100 is ignored for lossless PNG.
			screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/gallery.png");
	}
}
