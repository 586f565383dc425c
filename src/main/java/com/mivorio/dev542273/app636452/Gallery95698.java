/*
 * Shows a grid of photo thumbnails read from app assets, opens a detail activity when one is
 * tapped, and offers "set as wallpaper" and "share" through a long-press context menu. The
 * adapter's view holders report taps to onItemClick and encode the item position and action in
 * context menu items, which onContextItemSelected decodes. For wallpaper, the chosen position is
 * kept in pendingItemPosition across an optional WRITE_EXTERNAL_STORAGE request and then passed to
 * setWallpaper. That either streams the asset straight into WallpaperManager or copies it to the
 * public Pictures folder, registers it in MediaStore and opens an ATTACH_DATA chooser. The
 * wallpaperPending flag is raised before direct writes and cleared by a WALLPAPER_CHANGED receiver
 * that lives from onCreate to onDestroy.
 */
package com.mivorio.dev542273.app636452;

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
import android.os.Bundle;
import android.os.Environment;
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
import java.io.OutputStream;

public class Gallery95698 extends MivorioActivity implements OnItemClickListener {
	/**
	 * Evaluated once when the class loads; when false, the context menu gets no wallpaper entry
	 * and setWallpaper does nothing.
	 */
	private static boolean wallpaperEnabled = !BuildCheck.isWallpaperDisabled();
	/**
	 * The holder attaches a context menu listener only if this flag or wallpaperEnabled is true.
	 */
	private static boolean shareEnabled = true;
	private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();
	/**
	 * Set to 2 before a permission request; the rationale dialog passes it as the request code, so
	 * the result lands in case 2 of onRequestPermissionsResult.
	 */
	int pendingRequestCode;
	/**
	 * Holds the long-pressed position while the permission request runs asynchronously, so
	 * setWallpaper can use it once access is granted.
	 */
	private int pendingItemPosition;
	int themeId = -1;
	PhotoAdapter adapter; 
	private int initialIndex = -1;
	/**
	 * Raised just before WallpaperManager.setStream and lowered on IOException or by
	 * WallpaperReceiver after it shows the success toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
	private int thumbSize = 0;
    // The number of columns of grid views to be shown
    private int columnCount = 0;
	/**
	 * 1 selects a grid with spacing decoration; 0 or any other value selects a plain vertical
	 * list.
	 */
	private int layoutType = 1;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Copies the photo asset at the given position to a new file stored on
	 * Android's shared picture storage, and returns the new file's Uri or null
	 * if the operation failed.
	 */
	private Uri saveImageToPictures(int photoPos, boolean forWallpapering) {
		// An empty array entry gives an empty path, in which case no file is written and null is
		// returned.
		String photoFilePath = getPhotoPath(photoPos);
		if (photoFilePath != "") {
			Uri imageUri = Uri.parse(photoFilePath);
			
			if(imageUri != null) {
				String name;
				String ext;
				String origName = imageUri.getLastPathSegment();
				// The extension runs from the last dot, so "pic.a.png" gives ".png" and a name
				// with no dot gives an empty extension.
				ext = origName.contains(".") ? origName.substring(origName.lastIndexOf(".")) : "";
				// For wallpaper the base name is fixed, so repeated saves become wallpaper.png,
				// wallpaper1.png, wallpaper2.png and so on through uniqueFileUrl.
				if (forWallpapering) {
					name = "wallpaper";
					if (origName != null && !"".equals(origName)) {
						ext = origName.contains(".") ? origName.substring(origName.lastIndexOf(".")) : "";
					} else {
						ext = ".jpg";
					}
				} else {
					// The whole segment, extension included, becomes the name and ext is added
					// after it, so "pic.png" is saved as "pic.png.png" before any numbering.
					if (origName != null && !"".equals(origName)) {
						name = origName;
						ext = origName.contains(".") ? origName.substring(origName.lastIndexOf(".")) : "";
					} else {
						name = "image";
						ext = ".jpg";
					}
				}
	
				Uri fileUri = null;
				File file = null;
	
				// Get a directory to save our file, while avoiding the creation of
				// duplicate files
				File parentDir = null;
				// From API 8 the platform's public Pictures directory is used; older releases get
				// the same layout built by hand under the external storage root.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
					parentDir = new File(
							Environment.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES), File.separator
									+ "Acrylic Nails");
				} else {
					parentDir = new File(Environment.getExternalStorageDirectory()
							+ File.separator + "Pictures" + File.separator
							+ "Acrylic Nails");
				}
				// The mkdirs result is not checked; if the folder is still missing,
				// FileOutputStream throws an IOException that the catch below handles.
				if (!parentDir.exists()) {
					parentDir.mkdirs();
				}
	
				String parentPath = parentDir.getAbsolutePath();
				String imageUrl = null;
				if (parentPath != null) {
					imageUrl = uniqueFileUrl(parentPath, name, ext);
				}
	
				if (imageUrl != null) {
					fileUri = Uri.parse(imageUrl);
					if (fileUri != null) {
						file = new File(fileUri.getPath());
					}
				}
	
				if (file != null) {
					// AssetManager.openFd only works on assets stored uncompressed; otherwise it
					// throws an IOException and the catch below runs.
					try {
						// An IOException is logged and shown and the partial file is deleted, but the
						// Uri is still returned. Callers that need the copy check that the file exists.
						copyStream(getResources().getAssets().openFd(photoFilePath), file);
						// Update the media indexer
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
					} catch (IOException e) {
						e.printStackTrace();
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				return fileUri;
			}
			return null;
		}
		return null;
	}

	
	private static String uniqueFileUrl(String parentDir, String name, String ext) {
		String baseName = name + ext;
		File file = new File(parentDir, baseName);
		int i = 0;
		while (file.exists()) {
			baseName = name + ++i + ext;
			file = new File(parentDir, baseName);
		}
		return "file://" + parentDir + File.separator + baseName;
	}

	/**
	 * Copies in 8 KB chunks until read returns -1; the output is flushed when the buffered stream
	 * closes in the finally block, and any IOException is printed and rethrown to the caller.
	 */
	private static void copyStream(AssetFileDescriptor afd, File outputFile) throws IOException  {
		InputStream input = null;
		OutputStream output = null;
		try {
			input = new BufferedInputStream(afd.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(outputFile));

			byte[] buffer = new byte[8192];
			int bytesRead = 0;
			while ((bytesRead = input.read(buffer)) != -1) {
				output.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Reads a different string array from the one PhotoAdapter displays, so adapter positions must
	 * match entries of this array one for one; an out-of-range position throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoPath(int photoPos)
	{
		String[] photoFiles = getResources().getStringArray(R.array.Gallery95698_photo_files);
		String photoFilePath = "".equals(photoFiles[photoPos]) ? "" : "Gallery95698/gallery_636452_542273_95698/" + photoFiles[photoPos];
		return photoFilePath;
	}

	private void setWallpaper(int photoPos) {
		if(wallpaperEnabled) {
			// The direct WallpaperManager write is used only below API 9 and only when
			// CompatHelper.prefersChooser returns false; every other case goes through the "set
			// as" chooser.
			if ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD) && (!CompatHelper.prefersChooser())) {
				// Use the pre-Gingerbread specific code
				String photoFilePath = getPhotoPath(photoPos);
				if (photoFilePath != "") {
					InputStream is = null;
					try {
						// Set before setStream, so the WALLPAPER_CHANGED broadcast that follows a
						// successful write finds it true and shows the success toast.
						wallpaperPending = true;
						is = getResources().getAssets().open(photoFilePath);
						WallpaperManager wpm = WallpaperManager.getInstance(this);
						wpm.setStream(is);
						getActivityTitleForAnalytics();
					} catch (IOException ioex) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					} finally {
						if (is != null) {
							try {
								is.close();
							} catch (IOException closeError) {
								closeError.printStackTrace();
							}
						}
					}
				}
			} else {
				Intent chooser;
				if (wallpaperEnabled) {
					String photoFilePath = getPhotoPath(photoPos);
					if (photoFilePath != "") {
						// The asset is copied to a real file so it can be found in or added to
						// MediaStore and handed to other apps as a content Uri.
						Uri fileUri = saveImageToPictures(photoPos, wallpaperEnabled);
						File localFile = new File(fileUri.getPath());
						String path = localFile.getAbsolutePath();
		
						// Try to get the MediaStore content
						ContentResolver cr = getContentResolver();
						// Looks up an existing MediaStore row by file path, so a file that is
						// already indexed is reused instead of being inserted again.
						Cursor c = cr.query(
											   MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											   new String[]
					       { MediaStore.Images.Media._ID },
					       MediaStore.Images.Media.DATA + "=? ",
					       new String[]
					       { path }, null);
		
						Uri imageContent = null;
		
						// A row is inserted only when the copied file exists; a failed copy
						// deletes its file, so no row is made and no chooser opens.
						if (c != null && c.moveToFirst()) {
							// Found the media store content for this file!
							int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
							imageContent = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (localFile.exists()) {
							// We need to create the MediaStore content
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, path);
							imageContent = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (c != null) {
							c.close();
						}
						if (imageContent != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(imageContent, "image/*");
							intent.putExtra("mimeType", "image/*");
							// Lets the app that receives the intent read and write the content Uri
							// without holding storage permission itself.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		
							chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
		
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
							getActivityTitleForAnalytics();
		
							try {
								startActivity(chooser);
							} catch (ActivityNotFoundException ex) {
								// If no activity can be started, CompatHelper's fallback is shown
								// when it has one; otherwise the asset is streamed into
								// WallpaperManager the same way as the pre-Gingerbread branch.
								if (CompatHelper.hasWallpaperFallback()) {
									CompatHelper.showWallpaperFallback(this);
								} else {
									// Fall back to setting the wallpaper directly
									try {
										if (photoFilePath != "") {
											InputStream is = null;
											try {
												wallpaperPending = true;
												is = getResources().getAssets().open(photoFilePath);
												WallpaperManager wpm = WallpaperManager.getInstance(this);
												wpm.setStream(is);
												getActivityTitleForAnalytics();
											} catch (IOException ioex) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											} finally {
												if (is != null) {
													try {
														is.close();
													} catch (IOException closeError) {
														closeError.printStackTrace();
													}
												}
											}
										}
									} catch (NullPointerException npe) {
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Reads the thumbnail name array once in the constructor; the item count is that array's
	 * length and each bound thumbnail is fetched through the shared ImageCache.
	 */
	public final static class PhotoAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private ImageCache imageCache = null;
		int fileArrayId = R.array.Gallery95698_photo_index_files;
		Resources resources;
		String[] photoFiles;
		private int thumbSize;
		private OnItemClickListener listener;

		public PhotoAdapter(Context context, int thumb_size, OnItemClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(fileArrayId);
			thumbSize = thumb_size;
			this.listener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// The tag records which asset the ImageView is waiting for; a cache hit sets the
			// drawable at once and clears it, while a null result leaves the tag set and the
			// view's current drawable in place.
			PhotoViewHolder viewHolder = (PhotoViewHolder)holder;
			if (viewHolder != null) {
				if (viewHolder.thumbnail != null) {
					String photoFilePath = "Gallery95698/gallery_636452_542273_95698/" + photoFiles[position];
					ImageLoadTask imageLoadTask = new ImageLoadTask(viewHolder.thumbnail, photoFilePath);
					viewHolder.thumbnail.setTag(photoFilePath);
					BitmapDrawable bd = imageCache.get(photoFilePath, imageLoadTask);
					if(bd != null) {
						// Image was retrieved successfully
						viewHolder.thumbnail.setImageDrawable(bd);
						viewHolder.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.index_grid_entry, parent, false);
			return new PhotoAdapter.PhotoViewHolder(v, thumbSize, listener);
		}

		/**
		 * Makes each thumbnail a square of thumbSize pixels and routes taps and long-presses back
		 * to the adapter's listener.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private OnItemClickListener listener;

			public PhotoViewHolder(View itemView, int thumb_size, OnItemClickListener listener) {
				super(itemView);
				this.listener = listener;
				itemView.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
				
				if (thumbnail != null) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thumb_size, thumb_size);
					thumbnail.setLayoutParams(lp);
				}
			}

			@Override
			public final void onClick(View view) {
				if (listener != null) {
					// getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the adapter
					// is being updated, and that value is passed on unchanged.
					int position = getAdapterPosition();
					listener.onItemClick(position);
				}
			}
	
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// The adapter position becomes the menu item id and the group id names the action
				// (1 for wallpaper, 3 for share), which onContextItemSelected reads back.
				int position = getAdapterPosition();
	
				menu.setHeaderTitle(R.string.photo_context_menu_title);
	
				if (wallpaperEnabled) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean retVal = true;
		Intent chooser;
		int position = item.getItemId();

		// An id of -1 means the holder had no adapter position, so the item is left to the base
		// class.
		if (position != -1) {
			switch (item.getGroupId()) {
			case 1: // Set as wallpaper group
				if (wallpaperEnabled) {
					pendingRequestCode = 2;
					pendingItemPosition = position;
					// With permission already granted, setWallpaper runs at once; otherwise a
					// rationale dialog or a direct request follows and setWallpaper waits for
					// onRequestPermissionsResult.
					if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
							       != PackageManager.PERMISSION_GRANTED) {
				        // Should we show an explanation?
				        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
				                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				            // Show an explanation to the user *asynchronously* -- don't block
				            // this thread waiting for the user's response! After the user
				            // sees the explanation, try again to request the permission.
				        	String message = getString(R.string.file_save_permission_request);
				        	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
						            	// Uses pendingRequestCode, which is 2 here, so the dialog
						            	// path and the direct request below share the same result
						            	// case.
						            	ActivityCompat.requestPermissions(Gallery95698.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
						            	        pendingRequestCode);
						                break;
								
									case DialogInterface.BUTTON_NEGATIVE:
										break;
									}
								}
							};
							android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
									this);
							builder.setMessage(message).setPositiveButton(android.R.string.ok, listener)
							.setNegativeButton(android.R.string.cancel, listener);
							
							builder.create().show();
				        } else {
				            // No explanation needed, we can request the permission.
				        	ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
				        	        2);
				        }
					} else {
						setWallpaper(pendingItemPosition);
					}
					retVal = true;
				}
				break;
			case 2:
				break;
			case 3: // Share group
				if (shareEnabled) {
					Intent intent = null;
					if (shareEnabled) {
						intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/jpeg");
						String photoFilePath = getPhotoPath(position);
						if (photoFilePath != "") {
							Uri uri = null;
							// The share Uri targets the app's own provider authority with the
							// asset path appended, so nothing is copied to storage for sharing,
							// unlike the wallpaper path.
							uri = Uri.parse("content://com.mivorio.dev542273.app636452.provider.FileAssetProvider/" + photoFilePath);
							intent.putExtra(Intent.EXTRA_STREAM, uri);
							chooser = Intent.createChooser(intent,
									getString(R.string.share_using));
						} else {
							chooser = null;
						}
					} else {
						chooser = null;
					}
					if (chooser != null) {
						startActivity(chooser);
					}
				}
				break;
			default:
				retVal = super.onContextItemSelected(item);
			}
		} else {
			retVal = super.onContextItemSelected(item);
		}
		return retVal;
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onItemClick(int position) {
		try {
			Class<?> photoGalleryActivity = Class
					.forName("com.mivorio.dev542273.app636452.Gallery95698_Content");

			Intent photo_viewer = new Intent(this, photoGalleryActivity);

			// If the detail activity is already in the task, activities above it are cleared
			// instead of stacking another copy.
			photo_viewer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// The detail screen receives the tapped position under the "index_position" extra.
			photo_viewer.putExtra("index_position", position);
			ActivityLauncher.launch(this, photo_viewer);
		} catch (ClassNotFoundException ex) {
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;
		// This screen has no option items of its own, so every selection is passed to the base
		// class.
		switch (item.getItemId()) {
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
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
	/**
	 * WALLPAPER_CHANGED fires for any wallpaper change; the toast appears only while
	 * wallpaperPending is true, so changes made elsewhere stay silent.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				// Reset wallpaperPending after the Toast so that a second
				// broadcast for the same change does not show another Toast.
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery95698_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	@Override
	protected boolean isParentReachable() {
		return activityHelper.isParentReachable(this, "material");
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

		IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// this activity instance.
		registerReceiver(wallpaperReceiver, filter);

		// themeId is only loaded once per activity instance.
		if (themeId == -1) {
			themeId = AppConfig.getThemeId(this);
		}

		setToolbarTitle(R.string.Gallery95698_activity_title);
		recyclerView = (RecyclerView)findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			// The first guess is a third of the shorter screen side, so at least three columns fit
			// across the width.
			Display display = wm.getDefaultDisplay();
			// Calculate square thumbnail size, in pixels
			thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// Calculate column count, minimum of 3
			columnCount = display.getWidth() / thumbSize;
			// Rounds the column count up, then shrinks thumbnails to fill the width exactly; at
			// 1920x1080, min(640, 360) = 360, 1920/360 = 5.33 gives 6 columns, and 1920/6 = 320
			// pixels each.
			if (columnCount < (double)display.getWidth() / (double)thumbSize) {
				columnCount = columnCount + 1;
			}
			// Calculate actual thumbnail size to center in display
			thumbSize = display.getWidth() / columnCount;
			recyclerView.setHasFixedSize(true);
	        switch(layoutType) {
	    	case 0:
	                layoutManager = new LinearLayoutManager(this);
	    		break;
	    	case 1:
	                layoutManager = new GridLayoutManager(this, columnCount);
	    		break;
	    	default:
	                layoutManager = new LinearLayoutManager(this);
	    		break;
	        }
			recyclerView.setLayoutManager(layoutManager);

			// Create the adapter.
		    adapter = new PhotoAdapter(this, thumbSize, this);
		    // The spacing decoration is added only for the grid layout.
		    if (layoutType == 1) {
				// Set Item Decoration
				RecyclerView.ItemDecoration itemDecoration =
				        new GridSpacingDecoration(this, 4.0F);
			    recyclerView.addItemDecoration(itemDecoration);
		    }
		    // Assign it to the RecyclerView.
		    recyclerView.setAdapter(adapter);
		}
		LinearLayout adContentFrame = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adContentFrame);
	}

	@Override
	public void onDestroy() {
		// Stop receiving wallpaper set events
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; after this the activity shows no more wallpaper
		// toasts.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch(requestCode) {
		case 2:
			// An empty result array, as when the request is interrupted, or a denial leaves the
			// wallpaper unset with no message.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				setWallpaper(pendingItemPosition);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}
}
