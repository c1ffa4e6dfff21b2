/*
 * Shows one photo from the app's assets full-screen. The base class's onCreate calls
 * setContentView first, which builds the ImageView held in photo. Only then can onCreate read the
 * index_position extra, look the file name up in the photo file array and decode that asset into
 * the view. Up is offered because the parent array names the gallery screen, which differs from
 * this class.
 */
package com.zaldarel.wallpaper;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows full-size the gallery's photo at the index_position extra
 */
public class Gallery127572_Content extends AndromoActivity {
	/**
	 * Package-private so tests can read the shown bitmap; set only by setContentView.
	 */
	ImageView photo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery127572_activity_title);

		// Gives -1 when the extra is missing, and the range check then leaves the screen empty.
		int position = getIntent().getIntExtra("index_position", -1);
		String[] photoFiles = getResources().getStringArray(R.array.Gallery127572_photo_files);

		if (position >= 0 && position < photoFiles.length) {
			// A missing or unreadable asset is only logged, and the view keeps no image.
			try (InputStream is = getAssets().open("Gallery127572/gallery_742286_578290_127572/" + photoFiles[position])) {
				photo.setImageBitmap(BitmapFactory.decodeStream(is));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void setContentView() {
		photo = new ImageView(this);
		photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(photo);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery127572_activity_title);
	}

	@Override
	protected boolean isParentReachable() {
		return new ParentChecker().canReachParent(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return new String[] {Gallery127572.class.getName()};
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}
}
