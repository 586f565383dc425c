/*
 * Shows the bundled asset photos as a grid of square thumbnails and offers a long-press menu to
 * set a photo as wallpaper or to share it. onCreate sizes the cells from the display and builds
 * GalleryAdapter. Its PhotoViewHolder sends taps to onItemClick, which opens the detail screen. It
 * also builds the context menu, using group ids 1 and 3 and the adapter position as item id.
 * onContextItemSelected sends wallpaper requests through a WRITE_EXTERNAL_STORAGE check, keeping
 * the position in selectedPosition until onRequestPermissionsResult can call setAsWallpaper. The
 * wallpaperPending flag links a direct WallpaperManager write to the registered receiver that
 * reports success.
 */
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
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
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

public class Gallery95701 extends MivorioActivity implements
		OnItemClickListener {
	/**
	 * Static so the nested view holder can read them; showWallpaperOption gates the wallpaper menu
	 * entry and every wallpaper path, showShareOption gates the share entry.
	 */
	private static boolean showWallpaperOption = !BuildCheck.isWallpaperDisabled();
	private static boolean showShareOption = true && true;
	private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();
	/**
	 * -1 means not loaded yet; onCreate fills it from AppConfig only in that case.
	 */
	int themeId = -1;

	private int lastIndex = -1;

	/**
	 * Set to 2 before asking for storage permission, which is the only code
	 * onRequestPermissionsResult acts on.
	 */
	int permissionRequestCode;
	/**
	 * Keeps the menu's position across the asynchronous permission request so the same photo is
	 * used once the grant arrives.
	 */
	private int selectedPosition;
	/**
	 * Set just before a direct WallpaperManager write and cleared on failure or after the toast,
	 * so the receiver only reports a change this screen started.
	 */
	private boolean wallpaperPending = false;
	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Registered in onCreate and unregistered in onDestroy; clears the flag after toasting so a
	 * later unrelated wallpaper change shows nothing.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	private Uri getPhotoUri(int pos, boolean wallpaper) {
		Uri fileUri = null;
		File sdImageMainDirectory = null;

		String filePath = getAssetPath(pos);
		if (filePath != "") {
			Uri assetPathUri = Uri.parse(filePath);
			if (assetPathUri != null) {
				String assetFilename = assetPathUri.getLastPathSegment();
				// The extension keeps its dot and starts at the last dot, so "a.b.jpg" gives
				// ".jpg"; no dot gives "".
				String extension = assetFilename.contains(".") ? assetFilename.substring(assetFilename.lastIndexOf(".")) : "";
				String baseFilename = null;
				if (wallpaper) {
					if (assetFilename != null && !"".equals(assetFilename)) {
						extension = assetFilename.contains(".") ? assetFilename.substring(assetFilename.lastIndexOf(".")) : "";
						baseFilename = "wallpaper";
					} else {
						baseFilename = "wallpaper";
						extension = ".jpg";
					}
				} else {
					if (assetFilename != null && !"".equals(assetFilename)) {
						baseFilename = assetFilename;
					} else {
						baseFilename = "image";
						extension = ".jpg";
					}
				}

				// On API 8 and later the platform's public Pictures directory is used; older
				// releases build the same path by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					sdImageMainDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Acrylic Nails");
				else
					sdImageMainDirectory = new File(Environment.getExternalStorageDirectory() 
							+ File.separator + "Pictures" 
							+ File.separator + "Acrylic Nails");

				// The result of mkdirs is not checked; if the folder cannot be made, opening the
				// output stream throws and the catch below handles it.
				if (!sdImageMainDirectory.exists()) {
					sdImageMainDirectory.mkdirs();
				}

				String destFilename = sdImageMainDirectory.getAbsolutePath();
				if (destFilename != null) {
					destFilename = uniqueFileName(destFilename, baseFilename, extension);
				}
				if (destFilename != null) {
					fileUri = Uri.parse(destFilename);
				}
				File destFile = null;
				if (fileUri != null) {
					destFile = new File(fileUri.getPath());
				}
				if (destFile != null) {
					try {
						copyAsset(getResources().getAssets().openFd(filePath), destFile);
						// Asks the media scanner to index the copy; setAsWallpaper later looks the
						// file up in MediaStore by this path.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
					} catch (IOException e) {
						e.printStackTrace();
						destFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				fileUri = null;
			}
		} else {
			fileUri = null;
		}

		return fileUri;
	}

	private static String uniqueFileName(String dirPath, String baseFilename, String extension) {
		String fileName = baseFilename + extension;
		File candidateFile = new File(dirPath, fileName);
		int suffix = 0;
		while (candidateFile.exists()) {
			fileName = baseFilename + ++suffix + extension;
			candidateFile = new File(dirPath, fileName);
		}
		return "file://" + dirPath + File.separator + fileName;
	}

	/**
	 * Streams the asset into dest in 8 KB chunks and rethrows any read, write or close error so
	 * getPhotoUri can delete the partial file.
	 */
	private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File dest) throws IOException {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			byte[] buffer = new byte[8192];
			int len;

			in = new BufferedInputStream(assetFileDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dest));

			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Turns an adapter position into an asset path by indexing photo_files; an empty entry gives
	 * "", which every caller treats as no photo. Positions come from the adapter, which counts
	 * photo_index_files, so the two arrays are indexed in parallel and a position past photo_files
	 * throws.
	 */
	private String getAssetPath(int pos) {
		String[] fileNames = getResources().getStringArray(R.array.Gallery95701_photo_files);
		return !"".equals(fileNames[pos]) ? "Gallery95701/gallery_636452_542273_95701/"
				+ fileNames[pos] : "";
	}

	/**
	 * Two routes. On Gingerbread and later, or when CompatHelper prefers a chooser, the asset is
	 * copied out, given a MediaStore content Uri and offered through an ACTION_ATTACH_DATA
	 * chooser. If no activity takes it, CompatHelper's fallback runs or the asset is streamed
	 * straight into WallpaperManager. Older releases always stream directly.
	 */
	private void setAsWallpaper(int position) {
		if (showWallpaperOption) {
			// Offer the "Set as" chooser with a copy of the photo in the
			// public pictures folder.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || CompatHelper.prefersChooser()) {
				if (showWallpaperOption) {
					String filePath = getAssetPath(position);
					if (filePath != "") {
						Uri fileUri = getPhotoUri(position, showWallpaperOption);
						// filePath is non-empty here, so getPhotoUri takes its copying branch and
						// returns a file Uri.
						File file = new File(fileUri.getPath());

						Uri contentUri = null;
						String absPath = file.getAbsolutePath();
						// Reuses an existing MediaStore row for this absolute path when there is
						// one; a row with id 42 gives EXTERNAL_CONTENT_URI/42.
						Cursor c = getContentResolver().query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { MediaStore.Images.ImageColumns._ID },
								MediaStore.Images.ImageColumns.DATA + "=? ",
								new String[] { absPath }, null);
						if (c != null && c.moveToFirst()) {
							int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
							contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String
									.valueOf(id));
						} else if (file.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.ImageColumns.DATA, absPath);
							contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}

						if (c != null) {
							c.close();
						}

						if (contentUri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(contentUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// The receiving app needs these grants to open the content Uri; the
							// chooser is started with NEW_TASK.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
									| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							String activityTitleForAnalytics = getActivityTitleForAnalytics();
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
								if (CompatHelper.hasWallpaperFallback()) {
									CompatHelper.showWallpaperFallback(this);
								} else {
									try {
										if (filePath != "") {
											InputStream inputStream = null;
											try {
												// Set before setStream so the WALLPAPER_CHANGED
												// broadcast that follows a successful write shows
												// the success toast.
												wallpaperPending = true;
										        inputStream = getResources().getAssets().open(filePath);
										        WallpaperManager.getInstance(this).setStream(inputStream);
										        activityTitleForAnalytics = getActivityTitleForAnalytics();
											} catch (IOException exception) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											} finally {
												if (inputStream != null) {
													try {
														inputStream.close();
													} catch (IOException closeError) {
														closeError.printStackTrace();
													}
												}
											}
										}
									} catch (NullPointerException er) {
									}
								}
							}
						}

					}
				}
			} else { // Older devices: set the wallpaper straight from the asset.
				String filePath = getAssetPath(position);
				if (filePath != "") {
					InputStream inputStream = null;
					try {
						// Same direct write as the fallback above: the flag is raised first and
						// cleared again if the asset cannot be read.
						wallpaperPending = true;
				        inputStream = getResources().getAssets().open(filePath);
				        WallpaperManager.getInstance(this).setStream(inputStream);
				        getActivityTitleForAnalytics();
					} catch (IOException exception) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					} finally {
						if (inputStream != null) {
							try {
								inputStream.close();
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
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;
		int position = item.getItemId();
		// The item id carries the adapter position and the group id picks the action (1 wallpaper,
		// 3 share, as added in onCreateContextMenu). NO_POSITION skips both and falls through to
		// the default handler.
		switch (position == RecyclerView.NO_POSITION ? -1 : item.getGroupId()) {
		case 1: // Set as wallpaper.
			if (showWallpaperOption) {
				if (showWallpaperOption) {
					// With permission already granted the wallpaper is set at once; otherwise the
					// grant arrives in onRequestPermissionsResult, which reads selectedPosition.
					// Cancelling the rationale dialog leaves nothing pending.
					permissionRequestCode = 2;
					selectedPosition = position;
					if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String dialogMessage = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() { 
								public void onClick(DialogInterface dialog, int button) {
									switch (button) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Gallery95701.this,
												new String[] {
													Manifest.permission.WRITE_EXTERNAL_STORAGE
												},
												permissionRequestCode);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										// Denied - no action required.
										break;
									default:
										break;
									}
								}
							};
							android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
							builder.setMessage(dialogMessage)
								.setPositiveButton(android.R.string.ok, listener)
								.setNegativeButton(android.R.string.cancel, listener);
							builder.create().show();
						} else {
							// No explanation needed, we can request the permission.
							ActivityCompat.requestPermissions(this,
									new String[] {
										Manifest.permission.WRITE_EXTERNAL_STORAGE
									},
									permissionRequestCode);
						}
					} else {
						setAsWallpaper(selectedPosition);
					}
				}
			}
			// The event counts as handled even when the wallpaper option is off.
			result = true;
			break;

		// onCreateContextMenu never adds group 2; such an item is consumed with no action.
		case 2:
			result = true;
			break;

		case 3: // Share photo.
			if (showShareOption) {
				Intent shareIntent = null;
				if (showShareOption) {
					// The photo is shared as a content Uri under the app's FileAssetProvider
					// authority with the asset path appended, so no copy and no storage permission
					// are needed. The type is always image/jpeg whatever the asset's extension.
					shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					String imagePath = getAssetPath(position);
					if (imagePath != "") {
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev542273.app636452.provider.FileAssetProvider/" + imagePath));

						shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					} else {
						shareIntent = null;
					}
				}
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
			}
			result = true;
			break;

		default:
			result = super.onContextItemSelected(item);
			break;
		}

		return result;
	}

	/**
	 * Returned as the analytics activity type.
	 */
	static private final String PHOTO_INDEX_NAME = "Photo Index";

	protected boolean isParentReachable() {
		return activityHelper.isParentReachable(this, "material");
	}

	protected String getActivityTypeForAnalytics() {
		return PHOTO_INDEX_NAME;
	}

	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery95701_activity_title);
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
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	protected RecyclerView mRecyclerView;
	GalleryAdapter mAdapter;
	protected RecyclerView.LayoutManager mLayoutManager;

	/**
	 * Both are set in onCreate from the display size before the adapter is built.
	 */
	private int itemSize = 0;
	private int spanCount = 0;
	// 0 = list, 1 = grid
	private int layoutType = 1;

	@Override
	public void onItemClick(int position) {
		try {
			// The detail screen is looked up by name, so without that class a tap does nothing.
			// CLEAR_TOP reuses a detail instance already in the task, and index_position tells it
			// which photo to show.
			final Class<?> detailActivity = Class.forName("com.mivorio.dev542273.app636452.Gallery95701_Content");
			Intent intent = new Intent(this, detailActivity);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
			// No detail screen to open.
		}
	}

	/**
	 * Reads the photo_index_files names for thumbnails and gives each holder the square cell size
	 * and the click listener.
	 */
	public static final class GalleryAdapter extends RecyclerView.Adapter {
		Resources resources;
		private ImageCache imageCache = null;
		String[] photoNames;
		int photoIndexArrayId = R.array.Gallery95701_photo_index_files;

		private int itemSize;
		private final LayoutInflater inflater;
		private OnItemClickListener listener;

		public GalleryAdapter(Context context, int itemSize,
				OnItemClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoNames = resources.getStringArray(photoIndexArrayId);
			this.itemSize = itemSize;
			this.listener = listener;
		}

		@Override
		public int getItemCount() {
			return photoNames.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
			if (photoHolder != null && photoHolder.thumbnail != null) {
				String photoURI = "Gallery95701/gallery_636452_542273_95701/" + photoNames[position];
				ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, photoURI);
				// The view is tagged with the URI it expects before the cache lookup. On a hit the
				// drawable is shown at once and the tag is cleared.
				photoHolder.thumbnail.setTag(photoURI);

				// Check the cache
				BitmapDrawable drawable = imageCache.get(photoURI, task);
				if (drawable != null) {
					photoHolder.thumbnail.setImageDrawable(drawable);
					photoHolder.thumbnail.setTag(null); // Image already shown;
														// clear the tag for
														// the pending task.
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated against the parent with attach false, so the layout params suit the parent
			// while RecyclerView does the attaching.
			final View photoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(photoView, itemSize, listener);
		}

		public static final class PhotoViewHolder extends
				RecyclerView.ViewHolder implements View.OnClickListener,
				View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private OnItemClickListener listener;

			public PhotoViewHolder(View itemView, int size,
					OnItemClickListener listener) {
				super(itemView);
				this.listener = listener;
				itemView.setOnClickListener(this);
				// The menu listener is only attached when at least one option exists, so a long
				// press does nothing when both are off.
				if (showWallpaperOption || showShareOption) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Forces a square cell of size pixels; the thumbnail's parent in
					// index_grid_entry is taken to be a LinearLayout.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size,
							size);
					thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public void onClick(View view) {
				if (listener != null) {
					// getAdapterPosition can be NO_POSITION while the list is changing; it is
					// passed on unchanged.
					int position = getAdapterPosition();
					listener.onItemClick(position);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// Each entry's item id is the position, read back in onContextItemSelected. Groups
				// 1 and 3 pick the wallpaper and share cases there.
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (showWallpaperOption) {
					menu.add(1 /* group id */, position, 0,
							R.string.photo_context_menu_wallpaper);
				}
				if (showShareOption) {
					menu.add(3 /* group id */, position, 0,
							R.string.photo_context_menu_share);
				}
			}

		}
	}

	@Override
	protected void setContentView() {
		// Supplies photo_index_main, in which onCreate looks up the recycler and contentAdLayout
		// views.
		setContentView(R.layout.photo_index_main);

	}

	@Override
	public String[] getParentClassNamesArray() {
		// Class names the parent navigation is drawn from.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered for the whole life of the activity, including while paused, so a change made
		// from the chooser is still caught; paired with unregisterReceiver in onDestroy.
		IntentFilter wallpaperFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
		registerReceiver(wallpaperReceiver, wallpaperFilter);
		if (themeId == -1) {
			themeId = AppConfig.getThemeId(this);
		}
		setToolbarTitle(R.string.Gallery95701_activity_title);
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (mRecyclerView != null) {
			// Determine number of columns.
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// Determine best size, depending on screen width.
			itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / itemSize;
			if (spanCount < ((double) display.getWidth() / itemSize)) {
				spanCount += 1;
			}
			itemSize = display.getWidth() / spanCount;

			// Items never change the RecyclerView's own size, so this lets it skip re-measuring on
			// adapter changes.
			mRecyclerView.setHasFixedSize(true);

			// Set the RecyclerListView layout manager and create
			// and assign its adapter.
			switch (layoutType) {
			case 0:
				mLayoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				mLayoutManager = new GridLayoutManager(this, spanCount);
				break;
			default:
				mLayoutManager = new LinearLayoutManager(this);
				break;
			}
			mRecyclerView.setLayoutManager(mLayoutManager);
			mAdapter = new GalleryAdapter(this, itemSize, this);
            // Spacing is only added in grid mode; layoutType is fixed at 1 here.
            if (layoutType == 1) {
    			mRecyclerView.addItemDecoration(
    					new GridSpacingDecoration(this, 4.0f));
            }
			mRecyclerView.setAdapter(mAdapter);
			
		}
		
		// Create Ad section.
        AdLoader.loadAd(this,
                (LinearLayout) findViewById(R.id.contentAdLayout));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Must match the registerReceiver call in onCreate; unregistering a receiver that is not
		// registered throws.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    // Only code 2 is handled. A cancelled request gives an empty grantResults and leaves the
	    // wallpaper unset, and other codes go to the superclass.
	    switch (requestCode) {
	        case 2: {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            	setAsWallpaper(selectedPosition);
	            }
	            return;
	        }

	        default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);

	    }
	}

}
