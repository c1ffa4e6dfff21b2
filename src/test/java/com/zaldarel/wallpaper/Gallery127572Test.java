package com.zaldarel.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Gallery127572Test {
	static final String FOLDER = "Gallery127572/gallery_742286_578290_127572/";
	static final String[] PHOTOS = {"photo_1.jpg", "photo_2.jpg", "photo_3.jpg"};
	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void galleryShowsTitleAndOneThumbnailPerPhoto() throws Exception {
		Gallery127572 gallery = start();

		assertEquals("Wallpapers", gallery.getSupportActionBar().getTitle());
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		assertEquals(PHOTOS.length, recycler.getAdapter().getItemCount());
		for (int i = 0; i < PHOTOS.length; i++) {
			ImageView thumbnail = cell(gallery, i).findViewById(R.id.thumbnail);
			assertTrue(((BitmapDrawable) thumbnail.getDrawable()).getBitmap().sameAs(photo(i)));
			assertNull(thumbnail.getTag());
		}
	}

	@Test
	public void tappingAThumbnailOpensThatPhotoAndUpReturns() throws Exception {
		Gallery127572 gallery = start();
		cell(gallery, 1).performClick();

		Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery127572_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("index_position", -1));
		Gallery127572_Content content = Robolectric.buildActivity(Gallery127572_Content.class, started).setup().get();
		assertTrue(((BitmapDrawable) content.photo.getDrawable()).getBitmap().sameAs(photo(1)));
		assertTrue((content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		shadowOf(content).clickMenuItem(android.R.id.home);
		assertTrue(content.isFinishing());

		started.putExtra("index_position", -1);
		content = Robolectric.buildActivity(Gallery127572_Content.class, started).setup().get();
		assertNull(content.photo.getDrawable());
	}

	static Gallery127572 start() throws InterruptedException {
		Gallery127572 gallery = Robolectric.buildActivity(Gallery127572.class).setup().get();
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		// The thumbnails are decoded on a background thread, then shown from the main looper.
		for (int i = 0; i < PHOTOS.length; i++) {
			ImageView thumbnail = recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
			for (int wait = 0; thumbnail.getDrawable() == null && wait < 500; wait++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		return gallery;
	}

	static android.view.View cell(Gallery127572 gallery, int position) {
		return ((RecyclerView) gallery.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
	}

	/** Long-presses the cell and picks the context menu's item (0 set as wallpaper, 1 share). */
	static void choose(Gallery127572 gallery, int position, int item) {
		cell(gallery, position).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the storage permission request as the system's permission dialog does. */
	static void answerPermissionRequest(Gallery127572 gallery, int result) {
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		Intent request = shadowOf(gallery).getNextStartedActivity();
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
		Intent answer = new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE})
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result});
		shadowOf(gallery).receiveResult(request, Activity.RESULT_OK, answer);
	}

	static Intent chooser(Gallery127572 gallery, String title) {
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	byte[] asset(int index) throws Exception {
		try (InputStream is = app.getAssets().open(FOLDER + PHOTOS[index])) {
			return is.readAllBytes();
		}
	}

	Bitmap photo(int index) throws Exception {
		try (InputStream is = app.getAssets().open(FOLDER + PHOTOS[index])) {
			return BitmapFactory.decodeStream(is);
		}
	}
}
