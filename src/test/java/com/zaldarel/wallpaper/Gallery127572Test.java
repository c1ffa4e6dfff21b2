/*
 * Drives the gallery and its photo screen under Robolectric with native graphics, so real assets
 * are decoded and bitmaps are compared pixel by pixel. Each test starts the gallery through start,
 * which waits for the background thumbnail loads. The helpers choose, chooser and
 * answerPermissionRequest then stand in for the long-press menu, the system chooser and the
 * permission dialog.
 */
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
	/**
	 * Must match the folder the photo screen opens and the provider URIs below.
	 */
	static final String FOLDER = "Gallery127572/gallery_742286_578290_127572/";
	/**
	 * The tests expect adapter position i to show PHOTOS[i].
	 */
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
			// The load task clears the tag once it has set the drawable, so null means the load
			// finished for that cell.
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
		// Up shows because the content screen's parent list names Gallery127572.
		assertTrue((content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		shadowOf(content).clickMenuItem(android.R.id.home);
		// Up finishes the screen rather than starting the gallery again.
		assertTrue(content.isFinishing());

		// Reusing the intent with -1 checks that an out-of-range index leaves the view empty
		// instead of failing.
		started.putExtra("index_position", -1);
		content = Robolectric.buildActivity(Gallery127572_Content.class, started).setup().get();
		assertNull(content.photo.getDrawable());
	}

	@Test
	public void setAsWallpaperExportsEachPhotoUnderANewNameAndOffersIt() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery127572 gallery = start();
		// Photo 0 is exported twice, and each export still takes the next free name.
		int[] chosen = {0, 1, 0};
		String[] names = {"wallpaper.jpg", "wallpaper1.jpg", "wallpaper2.jpg"};

		for (int i = 0; i < chosen.length; i++) {
			choose(gallery, chosen[i], 0);

			Intent attach = chooser(gallery, "Set as");
			assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
			assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
			List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
			// The newest MediaStore insert records the exported file's path in its DATA column.
			File exported = new File(inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
			assertEquals(names[i], exported.getName());
			assertArrayEquals(asset(chosen[i]), Files.readAllBytes(exported.toPath()));
			List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
			// The last broadcast must ask the media scanner to index that same file.
			Intent scan = broadcasts.get(broadcasts.size() - 1);
			assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
			assertEquals(exported.getPath(), scan.getData().getPath());
		}
	}

	@Test
	public void setAsWallpaperAsksForStorageAndWaitsForTheGrant() throws Exception {
		Gallery127572 gallery = start();
		choose(gallery, 2, 0);
		answerPermissionRequest(gallery, PackageManager.PERMISSION_DENIED);
		// The request intent was already taken off the queue, so null here means a denial starts
		// no chooser.
		assertNull(shadowOf(gallery).getNextStartedActivity());

		// With a rationale due, the app explains first and asks only after the positive button.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		choose(gallery, 2, 0);
		android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		TextView message = rationale.findViewById(android.R.id.message);
		assertEquals("Storage access is needed to save the photo before it is set as wallpaper.", message.getText().toString());
		rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs work posted by the button click so the new request is recorded before it is
		// answered.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		answerPermissionRequest(gallery, PackageManager.PERMISSION_GRANTED);
		assertEquals(Intent.ACTION_ATTACH_DATA, chooser(gallery, "Set as").getAction());
	}

	@Test
	public void withNothingToHandleTheChooserTheWallpaperIsSetDirectly() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Unresolvable intents now fail to start, so the chooser cannot open and the app sets the
		// wallpaper through WallpaperManager itself.
		shadowOf(app).checkActivities(true);
		Gallery127572 gallery = start();
		choose(gallery, 1, 0);

		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertTrue(wallpaper.sameAs(photo(1)));
		// The system announces the change; only the first announcement after the set gives a toast.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOffersTheProvidersStreamOfEachPhoto() throws Exception {
		Gallery127572 gallery = start();

		// Two photos show that each share points at its own asset's bytes.
		for (int i = 0; i < 2; i++) {
			choose(gallery, i, 1);
			Intent send = chooser(gallery, "Share using");
			assertEquals(Intent.ACTION_SEND, send.getAction());
			Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
			try (InputStream is = app.getContentResolver().openInputStream(stream)) {
				assertArrayEquals(asset(i), is.readAllBytes());
			}
		}
		// A missing asset must surface as FileNotFoundException from the provider.
		try {
			app.getContentResolver().openInputStream(Uri.parse("content://com.zaldarel.wallpaper.provider.FileAssetProvider/" + FOLDER + "none.jpg"));
			fail();
		} catch (FileNotFoundException expected) {
		}
	}

	/**
	 * Polls each cell up to 500 times every 10 ms, about 5 s, idling the main looper so loaded
	 * thumbnails get shown. It returns even if one never loads, leaving the callers' assertions to
	 * fail.
	 */
	static Gallery127572 start() throws InterruptedException {
		Gallery127572 gallery = Robolectric.buildActivity(Gallery127572.class).setup().get();
		// The thumbnails are decoded on a background thread, then shown from the main looper.
		for (int i = 0; i < PHOTOS.length; i++) {
			ImageView thumbnail = cell(gallery, i).findViewById(R.id.thumbnail);
			for (int wait = 0; thumbnail.getDrawable() == null && wait < 500; wait++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		return gallery;
	}

	static android.view.View cell(Gallery127572 gallery, int position) {
		// Throws if the position has no laid-out view holder, since the lookup then returns null.
		return ((RecyclerView) gallery.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
	}

	/** Long-presses the cell and picks the context menu's item (0 set as wallpaper, 1 share). */
	static void choose(Gallery127572 gallery, int position, int item) {
		cell(gallery, position).performLongClick();
		// The long-press menu is taken to be the latest AlertDialog.
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(item);
		// Lets the picked item's posted work run before the caller checks what it started.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the storage permission request as the system's permission dialog does. */
	static void answerPermissionRequest(Gallery127572 gallery, int result) {
		// The gallery must ask for storage with request code 2.
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		// Robolectric records the request as a started activity, and returning a result for it
		// plays the system dialog's answer.
		Intent request = shadowOf(gallery).getNextStartedActivity();
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
		Intent answer = new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE})
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result});
		shadowOf(gallery).receiveResult(request, Activity.RESULT_OK, answer);
	}

	static Intent chooser(Gallery127572 gallery, String title) {
		// Checks the chooser's action and title, then returns the intent it offers.
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/**
	 * Raw bytes, for byte-exact checks of exported files and shared streams.
	 */
	byte[] asset(int index) throws Exception {
		try (InputStream is = app.getAssets().open(FOLDER + PHOTOS[index])) {
			return is.readAllBytes();
		}
	}

	Bitmap photo(int index) throws Exception {
		byte[] bytes = asset(index);
		// Decoded form, for sameAs pixel comparisons with shown bitmaps.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
