package com.zaldarel.wallpaper;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread, caches it, and shows it in the ImageView while the view
 * still waits for it (its tag holds the same uri).
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
	private final ImageView imageView;
	private final String uri;
	private final Context context;

	public ThumbnailLoadTask(ImageView imageView, String uri) {
		this.imageView = imageView;
		this.uri = uri;
		this.context = imageView.getContext().getApplicationContext();
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		try (InputStream is = context.getAssets().open(uri)) {
			Bitmap bitmap = BitmapFactory.decodeStream(is);

			if (bitmap == null) {
				return null;
			}

			BitmapDrawable thumbnail = new BitmapDrawable(context.getResources(), bitmap);
			ThumbnailCache.getInstance(context).put(uri, thumbnail);
			return thumbnail;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable thumbnail) {
		if (thumbnail != null && uri.equals(imageView.getTag())) {
			imageView.setImageDrawable(thumbnail);
			imageView.setTag(null);
		}
	}
}
