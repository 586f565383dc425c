package com.mivorio.dev542273.app636452;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

public class Gallery95696 extends MivorioActivity implements OnItemClickListener {
	/**
	 * Read once per process; it controls both the menu entries and applyWallpaper.
	 */
	private static boolean canSetWallpaper = !BuildCheck.isWallpaperDisabled();
	private static boolean canShare = true;

	int themeId = -1;

	private int lastIndex = -1;
	private boolean wallpaperSetPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	private int thumbnailSize = 0;
	private int columnCount = 0;
	// The actual recycler view and components
	protected RecyclerView recyclerView;
	PhotoAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * 0 selects a linear list and 1 a grid; any other value falls back to the list.
	 */
	private int layoutType = 1;	// A grid layout
	
	private int selectedItemId;
	int pendingRequestCode;
	
	private static ActivityHelper activityHelper = new ActivityHelper();

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Register for wallpaper notifications
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(wallpaperReceiver, intentFilter);
		// -1 means no theme has been chosen yet, so the app default is used.
		if (themeId == -1) {
			themeId = AppConfig.getThemeId(this);
		}
		setToolbarTitle(R.string.Gallery95696_activity_title);
		
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display d = ( (WindowManager) getSystemService( Context.WINDOW_SERVICE )).getDefaultDisplay();
			// Adjust the thumbnail size based on screen dimensions
			thumbnailSize = Math.min(d.getWidth()/3, d.getHeight()/3);
			// Round the column count up so the thumbnails fill the width. At 1920x1080, 1920/360
			// gives 5 columns with 5.33 wanted, so 6 columns are used and the size becomes 1920/6
			// = 320. At 1080x1920 the count is exactly 3 and the size stays 360.
			columnCount = d.getWidth() / thumbnailSize;
			if (columnCount < ((double) d.getWidth() / (double) thumbnailSize)) {
				columnCount += 1;
			}
			thumbnailSize = d.getWidth() / columnCount;
			// Set up the recycler view data
			recyclerView.setHasFixedSize(true);
			// Set up the layout manager
			switch (layoutType) {
			default:
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;

			case 1:
				// A grid layout; use the calculated number of
				// columns appropriate for the current screen width
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			}
			recyclerView.setLayoutManager(layoutManager);
			// Set up the adapter
			adapter = new PhotoAdapter(this, thumbnailSize, this);
			// Spacing is added only for the grid layout.
			if (layoutType == 1) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}

		// Set up ad layout for this activity
		LinearLayout aLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, aLayout);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregister for wallpaper notifications
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected void setContentView() {
		// Set the content view
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		// Analytics titles and types help to group tracked items
		return getString(R.string.Gallery95696_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		// Analytics titles and types help to group tracked items
		return "Photo Index";
	}

	@Override
	protected boolean isDetailActivity() {
		// This is a top-level main entry activity
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return activityHelper.isParentReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		Resources resources = getResources();
		return resources.getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onItemClick(int position) {
		// Load the photo content activity to show the photo
		try {
			@SuppressWarnings("unchecked")
			Class<?> cls = Class.forName("com.mivorio.dev542273.app636452" + ".Gallery95696_Content");
			Intent intent = new Intent(this, cls);
			// CLEAR_TOP removes activities above an existing content screen rather than stacking
			// another.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);			
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException ex) {}
	}

	// Receives notifications from the system after wallpaper has changed.
	private final class WallpaperReceiver extends BroadcastReceiver {
		// Display a toast after wallpaper change
		@Override
		public void onReceive(Context context, Intent intent) {
			// Notify the user that wallpaper was set
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	// For long press of photo thumbnail to set as wallpaper, share, etc.
	private String getAssetPath(int index) {
		Resources resources = getResources();
		// The index is an adapter position from the thumbnail list, so this array must have an
		// entry at every position that list has.
		String fileList[] = resources.getStringArray(R.array.Gallery95696_photo_files);
		String photoFilePath = "";
		if (!"".equals(fileList[index])) {
			photoFilePath = "Gallery95696/gallery_636452_542273_95696/" + fileList[index];
		}
		return photoFilePath;		
	}

	private static final String uniqueFileUri(final String dirPath, String prefix, String suffix){
		String fileName = prefix + suffix;
		File checkFile = new File(dirPath, fileName);
		int testIndex = 0;
		while (checkFile.exists())
		{
			testIndex++;
			fileName = prefix + testIndex + suffix;
			checkFile = new File(dirPath, fileName);
		}
		String returnUri = "file://" + dirPath + File.separator + fileName;
		return returnUri;
	}

	private Uri exportImage(int index, boolean isWallpaper)
	{
		// Export the requested bundled image to a public Pictures folder,
		// so that it can be handed to other apps
		Uri targetUri = null;
		File out = null;
		String photoAssetPath = getAssetPath(index);
		if (photoAssetPath != "")
		{
			// Prepare source file for copy
			Uri sourceUri = Uri.parse(photoAssetPath);
			if (sourceUri != null)
			{
				// Pick the target file name and suffix
				String fileName = sourceUri.getLastPathSegment();
				// The suffix keeps the dot: "photo.png" gives ".png".
				String suffix = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
				// Wallpaper exports are always named wallpaper+suffix. Other exports keep the
				// asset's own name.
				if (isWallpaper){
					if ((fileName == null) || ("".equals(fileName))) {
						suffix = ".jpg";
						fileName = "wallpaper";
					} else {
						suffix = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
						fileName = "wallpaper";
					}
				} else {
					if ((fileName == null) || ("".equals(fileName))) {
						suffix = ".jpg";
						fileName = "image";
					}
				}
				// Verify that the parent save directory exists
				File saveFile;
				// Both branches end in the same Pictures/Acrylic Nails folder.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					// Use standard Pictures subdir
					saveFile = new File(Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES), File.separator + "Acrylic Nails");
				}
				else
				{
					saveFile = new File(Environment.getExternalStorageDirectory() 
						+ File.separator + "Pictures" + File.separator + "Acrylic Nails");
				}
				if (!saveFile.exists()) saveFile.mkdirs();
				String saveDirPath = saveFile.getAbsolutePath();
				if (saveDirPath != null)
				{
					// Get a unique file name in the save directory
					String uniqueFileUri = uniqueFileUri(saveDirPath, fileName, suffix);
					if (uniqueFileUri != null)
					{
						targetUri = Uri.parse(uniqueFileUri);
						if (targetUri != null)
						{
							// Create the target file
							out = new File(targetUri.getPath());
						}
					}
				}
				if (out != null)
				{
					// Copy the source asset to a file in the
					// target location
					try
					{
						Resources res = this.getResources();
						// openFd only works for assets stored uncompressed in the package.
						// Otherwise it throws an IOException, which is caught below, and no
						// broadcast is sent.
						AssetFileDescriptor fd = res.getAssets().openFd(photoAssetPath);
						copyAssetToFile(fd, out);
						// Make the copied file visible to the media scanner
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
						this.sendBroadcast(intent);
					}
					catch (IOException ex)
					{
						ex.printStackTrace();
						out.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		return targetUri;
	}

	/**
	 * Copies in 8 KB chunks. Both streams are closed in finally, and IO errors are printed and
	 * rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor fd, File dst) throws IOException{
		// Copy the specified asset descriptor to a file
		byte[] buf = new byte[8192];
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(fd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dst));
			int nread = 0;
			while ((nread = in.read(buf)) != -1) {
				out.write(buf, 0, nread);
			}
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try
			{
				if (in != null) in.close();
				if (out != null) out.close();
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	private void applyWallpaper(int index) {
		// Try to apply wallpaper image from the specified asset
		if (canSetWallpaper) {
			String photoAssetPath;

			// From API 9, or when CompatHelper asks for it, the image goes through a public file
			// and the system chooser. Otherwise WallpaperManager is fed the asset directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || CompatHelper.prefersChooser()) {
				// Attempt to set the wallpaper using the Android chooser via publicly-exported image file
				if (canSetWallpaper) {
					photoAssetPath = getAssetPath(index);
					if (photoAssetPath != "") {
						Uri uri = exportImage(index, canSetWallpaper);
						// Start the wallpaper setting chooser
						File wallpaperFile = new File(uri.getPath());
						String filePath = wallpaperFile.getAbsolutePath();

						// If the image file exists in Android's media database,
						// build its content URI from the image ID

						String[] mediaQueryColumns =
								new String [] {
										BaseColumns._ID
								};
						Cursor mediaCursor =
								getContentResolver().query(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
										mediaQueryColumns, 
										"_data=? ", 
										new String[] {filePath}, 
										null);

						// Look up the exported file by its absolute path in the _data column. If a
						// row exists, the first one's _ID gives a content URI for the chooser.
						if ((mediaCursor != null) && (mediaCursor.moveToFirst()) ) {
							int columnIndex = mediaCursor.getColumnIndex(BaseColumns._ID);
							int imageId = mediaCursor.getInt(columnIndex);
							Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
							uri = Uri.withAppendedPath(baseUri, String.valueOf(imageId));
						} else if (wallpaperFile.exists()) {
							// Add a MediaStore entry for the wallpaper file, in order to generate
							// an external MediaStore content URI
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, filePath);
							// When no row exists yet, insert one holding only the path to get a
							// MediaStore content URI.
							uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						} else {
							// The copy failed, so there is nothing to offer.
							uri = null;
						}

						if (mediaCursor != null) {
							mediaCursor.close();
						}

						if (uri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(uri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// Let the chosen app read and write the image through the URI.
							int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
							intent.addFlags(flags);
							Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// Track this event
							getActivityTitleForAnalytics();
							try {
								startActivity(chooserIntent);
							}
							catch (ActivityNotFoundException ex) {
								// Option not available; show an error that the operation is not supported
								if (CompatHelper.hasWallpaperFallback()) {
									CompatHelper.showWallpaperFallback(this);
								} else {
									try {
										// Fallback to setting the wallpaper directly
										if (photoAssetPath != "") {
											InputStream wallpaperInputStream = null;
											try {
												// Set before setStream so the WALLPAPER_CHANGED
												// receiver shows the success toast. It is reset on
												// failure so a later change by another app shows
												// nothing.
												wallpaperSetPending = true;
												wallpaperInputStream = getResources().getAssets().open(photoAssetPath);
												// Set the system wallpaper
												WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
												wallpaperManager.setStream(wallpaperInputStream);
												// Track this event
												getActivityTitleForAnalytics();
											} catch (IOException ioEx) {
												wallpaperSetPending = false;
												// Show toast to indicate that wallpaper was not set
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											} finally {
												if (wallpaperInputStream != null) {
													try {
														wallpaperInputStream.close();
													} catch (IOException closeError) {
														closeError.printStackTrace();
													}
												}
											}
										}
									} catch (NullPointerException e) {}
								}
							}
						}
					}
				}
			} else if (canSetWallpaper) {
				photoAssetPath = getAssetPath(index);
				if (photoAssetPath != "") {
					InputStream wallpaperInputStream = null;
					try {
						// Set the wallpaper directly
						wallpaperSetPending = true;
						wallpaperInputStream = getResources().getAssets().open(photoAssetPath);
						// Set the system wallpaper
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						wallpaperManager.setStream(wallpaperInputStream);
						// Track this event
						getActivityTitleForAnalytics();
					} catch (IOException ex) {
						wallpaperSetPending = false;
						// Show toast to indicate that wallpaper was not set
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					} finally {
						if (wallpaperInputStream != null) {
							try {
								wallpaperInputStream.close();
							} catch (IOException closeError) {
								closeError.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean overridden = true;
		int index = item.getItemId();
		// The item id carries the adapter position set in onCreateContextMenu. A holder with no
		// position gives -1, and that is passed to the superclass.
		if (index != -1) {
			// Group ids match the menu.add calls in ThumbnailHolder: 1 is wallpaper and 3 is
			// share.
			switch (item.getGroupId()) {
			case 1:
				if (canSetWallpaper) {
					// Request code 2 must match the case handled in onRequestPermissionsResult.
					pendingRequestCode = 2;
					// Remember the photo so onRequestPermissionsResult can apply it after the user
					// answers.
					selectedItemId = index;
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Only the positive button asks for the permission. A negative
									// answer leaves the wallpaper unset.
									switch (which){
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Gallery95696.this,
												new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
												pendingRequestCode);
										break;

									case DialogInterface.BUTTON_NEGATIVE:
										break;

									}
								}
							};
							android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
							builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener)
							.create().show();
						} else {
							ActivityCompat.requestPermissions(this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									2);
						}
					} else {
						applyWallpaper(selectedItemId);
					}
				}
				break;
			case 2:
				break;
			case 3:
				if (canShare) {
					Intent shareIntent = null;
					if (canShare) {
						// Share the asset through the app's asset content provider
						shareIntent = new Intent(Intent.ACTION_SEND);
						String mimeType = "image/jpeg";
						shareIntent.setType(mimeType);
						String assetPathComponent = getAssetPath(index);
						if (assetPathComponent != "") {
							// The share URI points at the asset through the app's
							// FileAssetProvider authority. The MIME type is always image/jpeg,
							// whatever the file suffix.
							Uri uri = Uri.parse("content://"
									+ "com.mivorio.dev542273.app636452.provider.FileAssetProvider"
									+ "/" + assetPathComponent);
							shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						} else {
							shareIntent = null;
						}
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;
			default:
				overridden = super.onContextItemSelected(item);
				break;
			}
		} else {
			overridden = super.onContextItemSelected(item);
		}
		return overridden;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		// Code 2 comes from the storage-permission requests made for the wallpaper action.
		case 2:
			// Attempt to set wallpaper
			// If permission request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// permission was granted, try to set wallpaper
				applyWallpaper(selectedItemId);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	// Classes comprising the main photo index
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private int thumbnailSize;
		String[] photoFiles;
		// Image handling cache and resources for loading photo thumbnails
		private ImageCache imageCache = null;
		Resources resources;
		/**
		 * Positions in this thumbnail array must line up with Gallery95696_photo_files. Wallpaper
		 * and share use the same position to pick the full image through getAssetPath.
		 */
		int photoIndexFilesId = R.array.Gallery95696_photo_index_files;
		private OnItemClickListener itemClickListener;

		// Photo index adapter for main activity wall photos
		public PhotoAdapter(Context context, int thumbnailSize, OnItemClickListener itemClickListener){
			inflater = LayoutInflater.from(context);
			// Get the image cache
			imageCache = ImageCache.getInstance(context);
			// Get the resources
			resources = context.getResources();
			// Lists the photos to show on the main screen
			photoFiles = resources.getStringArray(photoIndexFilesId);
			this.thumbnailSize = thumbnailSize;
			this.itemClickListener = itemClickListener;
		}

		// Create new views (invoked by the layout manager)
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			// Create a new view
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View entryView = inflater.inflate(R.layout.index_grid_entry, parent, false);
			ThumbnailHolder vh = new ThumbnailHolder(entryView, thumbnailSize, itemClickListener);
			return vh;
		}

		// ViewHolder class for the recycler view adapter.
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private OnItemClickListener itemClickListener = null;

			public ThumbnailHolder(View itemView, int thumbnailSize, OnItemClickListener itemClickListener) {
				super(itemView);
				this.itemClickListener = itemClickListener;
				itemView.setOnClickListener(this);
	        	// Set long-click context menu
	        	if ((canSetWallpaper) || (canShare)) {
	        		itemView.setOnCreateContextMenuListener(this);
	        	}

				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				// Set the view bounds to the calculated thumbnail size.
				if (thumbnail != null) {
					// These params assume the thumbnail's parent in index_grid_entry is a
					// LinearLayout. They make every cell the square size computed in onCreate.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public void onClick(View v) {
				// Notify listener of the item click
				if (itemClickListener != null) {
					// Can be RecyclerView.NO_POSITION (-1) while the layout is changing; it is
					// passed on unchanged.
					int position = this.getAdapterPosition();
					itemClickListener.onItemClick(position);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				int index = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper) {
					menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, index, 0, R.string.photo_context_menu_share);
				}
			}
		}

		// Return the size of the dataset (invoked by the layout manager)
		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		// Replace the contents of a view (invoked by the layout manager)
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder,
				int position) {
			// - get element from your dataset at this position
			// - replace the contents of the view with that element
			ThumbnailHolder viewHolder = (ThumbnailHolder) holder;
			if ((viewHolder != null) && (viewHolder.thumbnail != null)) {
				// Set the asset path to the thumbnail asset of the photo, for loading
				String assetPath = "Gallery95696/gallery_636452_542273_95696/" + photoFiles[position];
				// Create the task that loads the thumbnail in the background
				ImageLoadTask imageTask = new ImageLoadTask(viewHolder.thumbnail, assetPath);
				// Set a tag on the imageview
				viewHolder.thumbnail.setTag(assetPath);
				// From the cache, grab and/or load the thumbnail as a bitmap drawable
				BitmapDrawable drawable = imageCache.get(assetPath, imageTask);
				if (drawable != null) {
					viewHolder.thumbnail.setImageDrawable(drawable);
					// Clear the tag
					viewHolder.thumbnail.setTag(null);
				}
			}
		}
	}
}
