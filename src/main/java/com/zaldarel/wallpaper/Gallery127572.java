/*
 * Shows a grid of photos bundled as assets and lets the user open one, set it as wallpaper or
 * share it. onCreate derives a square thumbnail size and column count from the display, then
 * attaches a grid RecyclerView whose PhotoAdapter loads thumbnails through a cache; a tap opens
 * the detail activity at that position. The long-press menu stores the position as the item id and
 * the action as the group id (1 wallpaper, 3 share), which onContextItemSelected decodes. Setting
 * a wallpaper may first need storage permission, so the position waits in selectedItemId until
 * onRequestPermissionsResult resumes it.
 */
package com.zaldarel.wallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery127572 extends AndromoActivity {
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * -1 means the color has not been resolved yet; onCreate fills it in only while it still holds
	 * that value.
	 */
	int themeColor = -1;
	private int lastIndex = -1;

	/**
	 * Adapter for individual photos
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {
		/**
		 * Obtained in the adapter constructor from the activity context and used by every bind.
		 */
		private ThumbnailCache imageCache = null;
		private final LayoutInflater inflater;
		private Context context;
		/**
		 * photoFiles is read once when the adapter is built, and its length is the item count, so
		 * the grid shows one cell per entry of this array.
		 */
		int photoFilesRes = R.array.Gallery127572_photo_index_files;
		Resources resources = getResources();
		String[] photoFiles = resources.getStringArray(photoFilesRes);

		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;

			/**
			 * ViewHolder constructor, pass view as parameter
			 */
			public PhotoViewHolder(View itemView) {
				super(itemView);

				// attach click listener to the item view
				itemView.setOnClickListener(this);

				// The long-press menu listener is attached only when at least one action is
				// offered; with both off, a long press opens no menu.
				if (canSetWallpaper || canShare) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);

				if (thumbnail != null) {
					// thumbnailSize is computed in onCreate before the adapter is created, so
					// every holder gets a square cell of the final column width.
					thumbnail.setLayoutParams(
							new LinearLayout.LayoutParams(
									thumbnailSize,
									thumbnailSize
							)
					);
				}
			}

			/**
			 * Handle click on individual views
			 */
			@Override
			public void onClick(View view) {
				// The adapter position is passed on unchanged as the detail screen's index.
				int position = getAdapterPosition();
				try {
					// The detail activity is looked up by name at runtime; if the class cannot be
					// loaded the tap does nothing.
					Class<?> currentClass = Class.forName(
							"com.zaldarel.wallpaper.Gallery127572_Content"
					);
					Intent intent = new Intent(Gallery127572.this, currentClass);
					// CLEAR_TOP clears any activities above an existing instance of the detail
					// screen rather than stacking another copy on top.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra(
							"index_position",
							position
					);
					ActivityStarter.start(Gallery127572.this, intent);
				} catch (ClassNotFoundException e) {
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position travels as the menu item id, so onContextItemSelected can recover
				// which photo was pressed without keeping the holder.
				int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (canSetWallpaper) {
					// Group 1 marks the wallpaper action; onContextItemSelected switches on this
					// group id.
					menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}

				if (canShare) {
					// Group 3 marks the share action.
					menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}

		/**
		 * Constructor
		 *
		 * @param context
		 */

		public PhotoAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			imageCache = ThumbnailCache.getInstance(context);
		}

		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

			if (viewHolder != null &&
					viewHolder.thumbnail != null
					) {
				// The path is relative to the app's assets folder and is also the key for the
				// thumbnail cache.
				String uri = "Gallery127572/gallery_742286_578290_127572/" + photoFiles[position];

				ThumbnailLoadTask imageTask = new ThumbnailLoadTask(viewHolder.thumbnail, uri);

				// The view is tagged with the path it is waiting for before the cache is asked.
				viewHolder.thumbnail.setTag(uri);

				BitmapDrawable img = imageCache.getThumbnail(
						uri,
						imageTask
				);

				// A drawable returned at once is shown and the tag cleared; otherwise the image is
				// left to imageTask, which was handed to the cache.
				if (img != null) {
					viewHolder.thumbnail.setImageDrawable(img);
					viewHolder.thumbnail.setTag(null);
				}
			}
		}

		/**
		 * Callback called when RecylerView is creating new view holder
		 * Inflate the view and pass it to view holder constructor
		 */
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflating against the parent gives the item its layout params, while attachToRoot is
			// false because RecyclerView adds the view itself.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view);
		}
	}

	/**
	 * RecyclerView object
	 */
	protected RecyclerView recyclerView;

	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	/**
	 * Photo adapter object used to show the photo grid
	 */
	PhotoAdapter photoAdapter;
	/**
	 * thumbnailSize and columnCount stay 0 until onCreate finds the RecyclerView and derives them
	 * from the display.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * Fixed at 1, so onCreate always builds the grid layout and adds grid spacing.
	 */
	private int layoutMode = 1;
	/**
	 * Set to 2 before a permission request; onRequestPermissionsResult resumes the wallpaper
	 * action only for that code.
	 */
	int permissionRequestCode;
	/**
	 * Holds the photo position across the asynchronous permission request so the grant callback
	 * knows which photo to use.
	 */
	private int selectedItemId;
	/*
	Whether the set-as-wallpaper action is offered
	*/
	private boolean canSetWallpaper = !WallpaperAvailability.isDisabled();

	/*
	Whether the share action is offered
	*/
	private boolean canShare = true;
	/**
	 * Set while a wallpaper change started by this activity is awaited
	 */
	private boolean wallpaperSetPending = false;

	/**
	 * Shows a confirmation when the wallpaper has been changed
	 */
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();

	/**
	 * WALLPAPER_CHANGED fires for any wallpaper change, so the pending flag limits the toast to
	 * changes this activity started; clearing it means one toast per attempt.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperSetPending) {
				Toast.makeText(
						context,
						R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG
				).show();
				wallpaperSetPending = false;
			}
		}
	}


	/**
	 * @param familyPhotoIndex index of family photo resource, not the one from photo_index_files
	 */
	private Uri exportPhotoToGallery(final int familyPhotoIndex, final boolean forWallpaper) {
		Uri pathUri = null;

		// familyPhotoIndex indexes the photo_files array, resolved by getPhotoAssetPath.
		String photoAssetPath = getPhotoAssetPath(familyPhotoIndex);

		if (photoAssetPath != "") {
			/* extract the image file data from assets into SD card under Pictures folder */
			Uri assetUri = Uri.parse(photoAssetPath);

			if (assetUri != null) {
				String localFileNameForRename = assetUri.getLastPathSegment();

				// The extension keeps its leading dot, e.g. an asset ending in sunset.png gives
				// ".png".
				String extension = localFileNameForRename.substring(localFileNameForRename.lastIndexOf("."));
				String name;

				if (forWallpaper) {
					if (localFileNameForRename != null && !"".equals(localFileNameForRename)) {
						extension = localFileNameForRename.substring(localFileNameForRename.lastIndexOf("."));
						// For a wallpaper the copy is always named wallpaper plus the asset's
						// extension, so sunset.png becomes wallpaper.png before uniquifying.
						name = "wallpaper";
					} else {
						name = "wallpaper";
						extension = ".jpg";
					}
				} else {
					if (localFileNameForRename != null && !"".equals(localFileNameForRename)) {
						name = localFileNameForRename;
					} else {
						name = "image";
						extension = ".jpg";
					}
				}

				String wallpaperFilePath;
				File file;

				// From API 8 the public Pictures directory comes from the platform; older builds
				// assemble the same location under external storage by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					file = new File(
							Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Goku Chibi Art Wallpaper"
					);
				} else {
					file = new File(
							Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Goku Chibi Art Wallpaper"
					);
				}

				if (!file.exists()) {
					file.mkdirs();
				}

				wallpaperFilePath = file.getAbsolutePath();

				/* uniquify name within the directory */
				if (wallpaperFilePath != null) {
					wallpaperFilePath = uniqueFileUrl(wallpaperFilePath, name, extension);
				}

				if (wallpaperFilePath != null) {
					// Parsing the URL lets getPath strip the scheme and yield a plain filesystem
					// path for the File.
					pathUri = Uri.parse(wallpaperFilePath);

					if (pathUri != null) {
						file = new File(pathUri.getPath());
					} else {
						file = null;
					}

					if (file != null) {
						AssetFileDescriptor afd;

						try {
							// openFd works only for assets stored uncompressed in the package.
							// Otherwise it throws, and the catch below prints the error and
							// clears pathUri, so no path is returned for a failed copy.
							afd = getResources().getAssets().openFd(photoAssetPath);
							copyAssetToFile(afd, file);

							/* let the media scanner pick up the new file */
							Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, pathUri);
							sendBroadcast(intent);
						} catch (IOException e) {
							e.printStackTrace();
							pathUri = null;
						}
					}
				}
			}
		}

		return pathUri;
	}

	private static String uniqueFileUrl(String path, String filenameMinusSuffix, String filenameSuffix) {
		int count = 0;
		String filenameMinusPath = filenameMinusSuffix + filenameSuffix;
		File uniquifier = new File(path, filenameMinusPath);

		while (uniquifier.exists()) {
			count++;
			filenameMinusPath = filenameMinusSuffix + count + filenameSuffix;
			uniquifier = new File(path, filenameMinusPath);
		}

		return "file://" + path + File.separator + filenameMinusPath;
	}

	/**
	 * Copies in 8 KiB chunks until read returns -1, then closes both streams in finally; closing
	 * the buffered output flushes its last bytes. IOExceptions are printed and rethrown so the
	 * caller clears its returned path.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File fileDest) throws IOException {
		InputStream is = null;
		BufferedOutputStream os = null;

		try {
			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(fileDest));
			byte[] buf = new byte[8192];
			int c;

			while ((c = is.read(buf)) != -1) {
				os.write(buf, 0, c);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();

			throw ioe;
		} finally {
			try {
				if (is != null) {
					is.close();
				}

				if (os != null) {
					os.close();
				}
			} catch (IOException fde) {
				fde.printStackTrace();

				throw fde;
			}
		}
	}

	/**
	 * Sets the selected photo as wallpaper
	 */
	private void setAsWallpaper(final int familyPhotoIndex) {
		if (canSetWallpaper) {
			// From API 9, or when the chooser is forced, the photo is exported and offered through
			// a chooser; older platforms stream the asset straight into WallpaperManager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
					WallpaperIntentSupport.isChooserForced()
					) {
				if (canSetWallpaper) {
					String photoAssetPath = getPhotoAssetPath(familyPhotoIndex);

					if (photoAssetPath != "") {
						// canSetWallpaper is true inside this branch, so the export is named as a
						// wallpaper file.
						Uri pathUri = exportPhotoToGallery(familyPhotoIndex, canSetWallpaper);

						if (pathUri == null) {
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							return;
						}

						File file = new File(pathUri.getPath());
						String absPath = file.getAbsolutePath();
						Uri contentUri = null;
						ContentResolver resolver = getContentResolver();
						// Looks up the MediaStore row whose DATA column equals the exported file's
						// absolute path, to get a content URI for the chooser.
						Cursor cursor = resolver.query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] {
										MediaStore.Images.Media._ID
								},
								MediaStore.Images.Media.DATA + "=? ",
								new String[] {
										absPath
								},
								null
						);

						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else {
							// If the scanner has not indexed the file yet, a row is inserted
							// directly so a content URI is still available.
							if (file.exists()) {
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.Media.DATA, absPath);

								contentUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							}
						}

						if (cursor != null) {
							cursor.close();
						}

						if (contentUri != null) {
							/* set wallpaper option */
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							// ACTION_ATTACH_DATA with an image type lists apps that can take the
							// picture, such as a set-as-wallpaper handler; the grant flags let the
							// chosen app open the content URI.
							intent.setDataAndType(contentUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooserIntent = Intent.createChooser(
									intent,
									getString(R.string.set_as_chooser_title)
							);
							// NEW_TASK lets the chooser start in its own task.
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							getActivityTitleForAnalytics();

							try {
								startActivity(chooserIntent);
							} catch (ActivityNotFoundException anfe) {
								/*
								No activity handles the chooser; fall back
								to setting the wallpaper directly
								*/
								if (WallpaperIntentSupport.hasFallback()) {
									WallpaperIntentSupport.runFallback(this);
								} else {
									try {
										if (photoAssetPath != "") {
											try {
												// Set before setStream so the WALLPAPER_CHANGED
												// broadcast that follows shows the success toast;
												// reset if the asset cannot be read or written.
												wallpaperSetPending = true;
												InputStream is = getResources().getAssets().open(photoAssetPath);
												try {
													WallpaperManager wpm = WallpaperManager.getInstance(this);
													wpm.setStream(is);
												} finally {
													// The asset stream is closed even if setStream
													// throws.
													is.close();
												}

												getActivityTitleForAnalytics();
											} catch (IOException e) {
												wallpaperSetPending = false;
												Toast.makeText(
														this,
														R.string.failed_to_set_wallpaper,
														Toast.LENGTH_LONG
												).show();
											}
										}
									} catch (NullPointerException e) {

									}
								}
							}
						}
					}
				}
			} else {
				String photoAssetPath = getPhotoAssetPath(familyPhotoIndex);

				if (photoAssetPath != "") {
					try {
						// Same direct path as the fallback above: flag first, stream the asset,
						// close it in finally, clear the flag and toast on failure.
						wallpaperSetPending = true;
						InputStream is = getResources().getAssets().open(photoAssetPath);
						try {
							WallpaperManager wpm = WallpaperManager.getInstance(this);
							wpm.setStream(is);
						} finally {
							is.close();
						}

						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * @param familyPhotoIndex
	 * @return asset path of the photo, or "" if there is none
	 */
	private String getPhotoAssetPath(final int familyPhotoIndex) {
		// Maps an index into photo_files to an asset path, e.g. an entry a.jpg becomes
		// "Gallery127572/gallery_742286_578290_127572/a.jpg"; an index outside the array throws
		// ArrayIndexOutOfBoundsException.
		String photoAssetPath = "";

		/* assets/Gallery127572/gallery_742286_578290_127572/... */

		String[] sourceFiles = getResources().getStringArray(R.array.Gallery127572_photo_files);

		if (sourceFiles[familyPhotoIndex] != "") {
			photoAssetPath = "Gallery127572" + "/" + "gallery_742286_578290_127572" + "/" + sourceFiles[familyPhotoIndex];
		}

		return photoAssetPath;
	}

	/**
	 * Callback performing setup of the activity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Call the super class onCreate to complete the creation of activity like the view hierarchy
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperChangedReceiver, filter);

		if (themeColor == -1) {
			themeColor = ThemeColors.getThemeColor(this);
		}

		/* Set only title */
		setToolbarTitle(R.string.Gallery127572_activity_title);

		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// Worked example on 1000×1920: min(333, 640) = 333, 1000 / 333 = 3 columns, 3 < 3.003
			// adds a fourth, and the size becomes 1000 / 4 = 250. On 1080×1920 it stays 3 columns
			// of 360.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;

			// Rounding the column count up keeps cells no wider than a third of the shorter side;
			// the final division then spreads the width evenly over the columns.
			if (columnCount < display.getWidth() / ((double) thumbnailSize)) {
				columnCount++;
			}

			thumbnailSize = display.getWidth() / columnCount;

			/* let's say we know the adapter content will not change */
			recyclerView.setHasFixedSize(true);

			/**
			 * Choose LayoutManager based on the layout mode
			 */
			switch (layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(Gallery127572.this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(Gallery127572.this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(Gallery127572.this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);

			/* Set the adapter */
			photoAdapter = new PhotoAdapter(Gallery127572.this);

			if (layoutMode == 1) {
				// The 4.0F spacing decoration is added only for the grid layout.
				recyclerView.addItemDecoration(new GridSpacingDecoration(Gallery127572.this, 4.0F));
			}

			recyclerView.setAdapter(photoAdapter);
		}

		/** Content ad */
		LinearLayout contentAdLayout = findViewById(
				R.id.contentAdLayout
		);

		ContentAds.load(this, contentAdLayout);
	}

	/**
	 * You should always clean up after yourself
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; leaving the receiver registered would leak it
		// after the activity is gone.
		unregisterReceiver(wallpaperChangedReceiver);
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		// The item id is the adapter position stored by onCreateContextMenu, not a resource id.
		int positionID = menuItem.getItemId();
		boolean result = true;

		// Items without a valid position, such as menus from other views, go to the superclass.
		if (positionID != RecyclerView.NO_POSITION) {
			switch (menuItem.getGroupId()) {
				case 1:
					if (canSetWallpaper) {
						permissionRequestCode = 2;
						selectedItemId = positionID;

						// Exporting writes to shared external storage, so write permission is
						// checked first; selectedItemId keeps the photo for when the grant
						// arrives.
						if (ContextCompat.checkSelfPermission(Gallery127572.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// Should we show an explanation?
							if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery127572.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								// Explain to the user why we need to write the permission.
								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												// Only the OK button requests the permission; Cancel
												// closes the dialog and the wallpaper action is
												// dropped.
												ActivityCompat.requestPermissions(Gallery127572.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
												break;
											default:
												break;
										}
									}
								};

								new AlertDialog.Builder(Gallery127572.this)
										.setMessage(message)
										.setPositiveButton(android.R.string.ok, dialogOnClickListener)
										.setNegativeButton(android.R.string.cancel, dialogOnClickListener)
										.create()
										.show();
							} else {
								// No explanation needed, we can request the permission.
								ActivityCompat.requestPermissions(Gallery127572.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
							}
						} else {
							// Permission already held, so the wallpaper is set at once.
							setAsWallpaper(selectedItemId);
						}
					}
					break;
				case 2:
					break;
				case 3:
					if (canShare) {
						Intent chooserIntent = null;

						if (canShare) {
							Intent sharingIntent = new Intent(Intent.ACTION_SEND);
							// The MIME type is fixed at image/jpeg whatever the asset's extension.
							sharingIntent.setType("image/jpeg");

							String photoAssetPath = getPhotoAssetPath(positionID);

							if (photoAssetPath != "") {
								// The stream is a content URI under the app's asset provider
								// authority with the asset path appended, so no copy to storage is
								// needed.
								sharingIntent.putExtra(
										Intent.EXTRA_STREAM,
										Uri.parse("content://com.zaldarel.wallpaper.provider.FileAssetProvider/" + photoAssetPath));
								chooserIntent = Intent.createChooser(
										sharingIntent,
										getString(R.string.share_using)
								);
							}
						}

						if (chooserIntent != null) {
							startActivity(chooserIntent);
						}
					}
					break;
				default:
					result = super.onContextItemSelected(menuItem);
					break;
			}
		} else {
			result = super.onContextItemSelected(menuItem);
		}

		return result;
	}

	/**
	 * Handles the result of the storage permission request
	 *
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					/* permitted */
					setAsWallpaper(selectedItemId);
				}
				break;
			}

			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	protected void setContentView() {
		// Supplies the layout containing the recycler and contentAdLayout views that onCreate
		// looks up.
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		// The same title string used for the toolbar, reported to analytics.
		return getString(R.string.Gallery127572_activity_title);
	}

	@Override
	protected boolean isParentReachable() {
		// Delegates to the static checker shared by all instances of this activity.
		return parentChecker.canReachParent(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		// This is the index screen; the detail screen is Gallery127572_Content, opened from a tap.
		return false;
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
		// Fixed activity type label reported to analytics.
		return "Photo Index";
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
