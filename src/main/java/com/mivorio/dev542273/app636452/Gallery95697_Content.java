package com.mivorio.dev542273.app636452;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * A Fragment-based detail activity that displays an image.
 */
public class Gallery95697_Content
		extends MivorioActivity
		implements ViewPager.OnPageChangeListener {
	
  // use the intent that created the activity to select the starting index
  private boolean useIntentIndex = true;
  // wallpaper is supported
  private boolean wallpaperEnabled =
      !BuildCheck.isWallpaperDisabled();
  // share is supported
  private boolean shareEnabled = true;
  private int permissionRequestCode;
  // captions checkbox is visible
  private boolean captionsEnabled = true;
	// captions are visible
  private boolean captionsVisible = captionsEnabled;
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	int lastPosition = -1;

	// receiver monitors wallpaper change
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Set to true just before this activity sets the wallpaper itself and cleared by the receiver
	 * or on failure, so a wallpaper change made by another app shows no toast. Both the receiver
	 * and the setter run on the main thread.
	 */
	private boolean wallpaperPending = false;
	private class WallpaperReceiver extends BroadcastReceiver {
		
		@Override
		public final void onReceive(Context context, Intent intent) {
			// don't display toast if we didn't set wallpaper ourselves
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				// Reset after one toast so that later wallpaper changes made elsewhere stay
				// silent.
				wallpaperPending = false;
			}
		}
	}

	/**
	 * A {@link FragmentStatePagerAdapter} that provides {@link PhotoViewerFragment} instances.
	 */
	public final class PhotoPagerAdapter
			extends FragmentStatePagerAdapter {

		// weak references to the instantiated fragments, keyed by position
		Map<Integer, WeakReference<Fragment>> fragmentRefs =
				new HashMap<Integer, WeakReference<Fragment>>();
		
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * The three arrays are parallel by position. If resources or any array is unavailable,
		 * this returns null instead of a fragment.
		 */
		@Override
		public final Fragment getItem(int position) {
			Fragment fragment = null;
			Resources resources = getResources();
			if (resources != null) {
				String[] photoFiles =
						resources.getStringArray(R.array.Gallery95697_photo_files);
				String[] photoTitles =
						resources.getStringArray(R.array.Gallery95697_photo_titles);
				String[] photoCaptions =
						resources.getStringArray(R.array.Gallery95697_photo_captions);
				if (photoFiles != null) {
					if (photoTitles != null) {
						if (photoCaptions != null) {
							// create fragment for the selected item
							fragment = PhotoViewerFragment.newInstance(
									"Gallery95697/gallery_636452_542273_95697/" + photoFiles[position],
									photoTitles[position], photoCaptions[position],
									captionsVisible,
									imageCache
								);
						}
					}
				}
			}
			return fragment;
		}

		@Override
		public final int getCount() {
			// The page count comes from the files array alone, so the titles and captions arrays
			// need at least as many entries, or getItem indexes past their end.
			return getResources().getStringArray(R.array.Gallery95697_photo_files).length;
		}

		/**
		 * The map entry stays after this, but its reference is cleared, so later lookups get null
		 * from get() and callers must check for it.
		 */
		@Override
		public final void destroyItem(ViewGroup container, int position,
				Object object) {
			// destroy
			super.destroyItem(container, position, object);
			
			// clear the weak reference kept for the destroyed position
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null) {
				ref.clear();
			}
		}
		/**
		 * The superclass either returns the fragment the FragmentManager already holds for this
		 * position or creates one through getItem. The cast assumes every page is a
		 * PhotoViewerFragment.
		 */
		@Override
		public final Object instantiateItem(ViewGroup container,
				int position) {
			// instantiate
			Object object = super.instantiateItem(container, position);
			if (object != null) {
				// cast to fragment type
				PhotoViewerFragment fragment = (PhotoViewerFragment) object;
				
				// clear any existing reference
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				// Replacing the old reference keeps the map pointing at the live instance for each
				// position.
				if (ref != null) {
					ref.clear();
				}
				// add reference to map
				fragmentRefs.put(position,
						new WeakReference<Fragment>(fragment));
			}
			return object;
		}
	}

	/**
	 * Gets a unique filename and file URI from the specified directory
	 * and base name.
	 */
	private static String findUniqueFileUri(
			String path, String basename, String extension) {
		// default return value
		String filePath = null;

		// build complete file name
		String fileName = basename + extension;
		// create path within image directory
		File destFile = new File(path, fileName);
		// test for file conflict
		int suffixNumber = 0;
		// The counter goes between the base name and the extension, e.g. with wallpaper.jpg
		// present the next copies are wallpaper1.jpg, then wallpaper2.jpg. This never returns
		// null.
		while (destFile.exists()) {
			fileName = basename + (++suffixNumber) + extension;
			destFile = new File(path, fileName);
		}
		filePath = "file://" + path + File.separator + fileName;
		
		return filePath;
	}
	/**
	 * Copies an asset referenced by an AssetFileDescriptor into a file.
	 */
	private static void copyAssetToFile(
			AssetFileDescriptor assetDesc, File destFile) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			byte[] buf = new byte[8192];
			is = new BufferedInputStream(assetDesc.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(destFile));
			int bytesRead = -1;
			// read returns -1 at end of stream. Only bytesRead bytes of each chunk are written, so
			// a short final chunk is copied exactly.
			while ((bytesRead = is.read(buf)) != -1) {
				os.write(buf, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Rethrown so the caller skips the media scan broadcast for a failed copy.
			throw e;
		} finally {
			// Closing the buffered output stream flushes its remaining bytes, so the file is
			// complete only after this block.
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Gets the relative path (within assets/) for the given photo index.
	 */
	private String getPhotoPath(int photoIndex) {
		// default return value
		String photoPath = "";
		String[] photoFiles =
				getResources().getStringArray(R.array.Gallery95697_photo_files);
		// Any index outside the array gives the empty string, which callers check before using the
		// path.
		if ((photoIndex >= 0) && (photoIndex < photoFiles.length)) {
			String file = photoFiles[photoIndex];
			if (!photoPath.equals(file)) {
				// This asset-relative path must match the one built in getItem, since it is used
				// both to open the asset and to build the share URI.
				photoPath = "Gallery95697/gallery_636452_542273_95697/" + photoFiles[photoIndex];
			}
		}
		return photoPath;
	}

	/**
	 * Copies the desired photo into Pictures and returns its URI,
	 * possibly inaccessable if the parent directory couldn't be created.
	 */
	private Uri copyAssetToPictures(int photoIndex, boolean forWallpaper) {
		// default return value
		Uri documentUri = null;
		
		String photoIdentifier = getPhotoPath(photoIndex);
		if (photoIdentifier != "") {
			Uri photoUri = Uri.parse(photoIdentifier);
			if (photoUri != null) {
				// gets file name
				String fullName = photoUri.getLastPathSegment();
				String filePath = null;
				File outFile = null;
				
				String baseName = null;
				String extension =
						fullName.contains(".") ? fullName.substring(fullName.lastIndexOf(".")) : "";;
				// Every wallpaper copy shares the base name "wallpaper", so findUniqueFileUri
				// numbers successive copies.
				if (forWallpaper == true) {
					// construct a filename for Wallpapers
					baseName = "wallpaper";
					if ((fullName != null) && !"".equals(fullName)) {
						extension =
								fullName.contains(".") ? fullName.substring(fullName.lastIndexOf(".")) : "";
					} else {
						extension = ".jpg";
					}
				} else {
					// construct a filename for Images
					if ((fullName != null) && !"".equals(fullName)) {
						baseName = fullName;
					} else {
						baseName = "image";
						extension = ".jpg";
					}
				}
				
				// getExternalStoragePublicDirectory exists only from API 8, so older devices build
				// the Pictures path by hand under the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					// get a reference to the pictures directory
					File pictureFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
									File.separator + "Acrylic Nails");
					
					// create the directory if it isn't already there
					if (!pictureFile.exists()) {
						pictureFile.mkdirs();
					}
					
					// get its absolute path name
					String pictureFolderPath = pictureFile.getAbsolutePath();
					// build the path and find a valid destination filename
					if (pictureFolderPath != null) {
						filePath = findUniqueFileUri(pictureFolderPath, baseName, extension);
					}
					// recreate the file from the filepath
					if (filePath != null) {
						// documentUri is set before the copy, so it is returned even when the copy
						// below fails; its exception is then logged and shown.
						documentUri = Uri.parse(filePath);
						if (documentUri != null) {
							outFile = new File(documentUri.getPath());
						}
					}
				} else {
					// get public image storage directory
					File imageDir = new File(Environment.getExternalStorageDirectory()
							+ File.separator + "Pictures"
							+ File.separator + "Acrylic Nails");
					// create the directory if it isn't already there
					if (!imageDir.exists()) {
						imageDir.mkdirs();
					}
					// get its absolute path name
					String pictureFolderPath = imageDir.getAbsolutePath();
					// build the path and find a valid destination filename
					if (pictureFolderPath != null) {
						filePath = findUniqueFileUri(pictureFolderPath, baseName, extension);
					}
					// recreate the file from the filepath
					if (filePath != null) {
						documentUri = Uri.parse(filePath);
						if (documentUri != null) {
							outFile = new File(documentUri.getPath());
						}
					}
				}
				
				// if we have a valid destination URI
				if (outFile != null) {
					try {
						// copy input file to the destination
						AssetFileDescriptor assetDesc =
								getResources().getAssets().openFd(photoIdentifier);
						Gallery95697_Content.copyAssetToFile(assetDesc, outFile);

						// ensure storage is indexed
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, documentUri));
					} catch (IOException e) {
						e.printStackTrace();
						outFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		return documentUri;
	}
	/**
	 * Creates a picture share intent for the asset provider URI of the photo.
	 */
	private Intent createShareIntent(int photoIndex) {
		// default return value
		Intent shareIntent = null;
		
		if (shareEnabled) {
			// build the intent
			Intent intent = null;
			if (shareEnabled) {
				intent = new Intent(Intent.ACTION_SEND);
				// MIME type is always image/jpeg
				intent.setType("image/jpeg");
				
				// get image relative path
				String photoIdentifier = getPhotoPath(photoIndex);
				if (photoIdentifier != "") {
					// The path after the provider authority is the asset-relative path from
					// getPhotoPath.
					intent.putExtra(Intent.EXTRA_STREAM,
							Uri.parse("content://com.mivorio.dev542273.app636452.provider.FileAssetProvider" + "/" + photoIdentifier));
				} else {
					// With no photo path the method returns null instead of a chooser.
					intent = null;
				}
			}
			// wrap the intent in a chooser
			if (intent != null) {
				shareIntent = Intent.createChooser(
						intent, getString(R.string.share_using));
			}
		}
		
		return shareIntent;
	}

  /**
   * Runtime check for WRITE_EXTERNAL_STORAGE.
   */
  private void ensureStoragePermission() {
    // This request code must match case 2 in onRequestPermissionsResult, where the wallpaper is
    // set once access is granted.
    permissionRequestCode = 2;
    if (ContextCompat.checkSelfPermission(this,
          android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      // permission hasn't been granted yet
      if (ActivityCompat.shouldShowRequestPermissionRationale(this,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        // show explanation and request permission
        String detailMessage =
            getString(R.string.file_save_permission_request);
        DialogInterface.OnClickListener dialogListener =
            new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialog, int which) {
            // Only the positive button requests the permission. Any other choice leaves the
            // wallpaper unchanged.
            switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
              // make permission request
              ActivityCompat.requestPermissions(Gallery95697_Content.this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    permissionRequestCode);
              break;
            }
            default: {
              break;
            }
            }
          }
        };
        new AlertDialog.Builder(this)
            .setMessage(detailMessage)
            .setPositiveButton(android.R.string.ok, dialogListener)
            .setNegativeButton(android.R.string.cancel, dialogListener)
            .create()
            .show();
      } else {
        // display no explanation before making permission request
        ActivityCompat.requestPermissions(this,
              new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
              2);
      }
    } else {
      // permission already granted, set the wallpaper without delay
      setWallpaperAt(viewPager.getCurrentItem());
    }
  }
  
  /**
   * Updates fragment captions visibility.
   */
	private void updateFragmentCaptions(
      int position, boolean visible, boolean reload) {
		// This bound also drops position + 1 when the current page is the last one.
		if ((position >= 0) && (position < pagerAdapter.getCount())) {
      // load fragment for position
      final PhotoViewerFragment fragment =
      		(PhotoViewerFragment) pagerAdapter.instantiateItem(
      				viewPager, position);
      if (fragment != null) {
        // change caption visibility
        fragment.setCaptionsVisible(
        		visible, reload);
      }
		}
	}

  @Override
  protected boolean getHandleCustomWindowColor() {
  	return false;
  }

  @Override
  protected void setContentView() {
  	setContentView(R.layout.photo_main);
  }

  @Override
	protected String getActivityTypeForAnalytics() {
  	return "Photo";
	}
  @Override
	protected String getActivityTitleForAnalytics() {
  	return getString(R.string.Gallery95697_activity_title);
	}
  @Override
  protected boolean isToolbarEnabled() {
  	// always show the toolbar with detail activities
  	return true;
  }
  @Override
  protected boolean isParentReachable() {
  	return helper.isParentReachable(this,
  			"material"
  			);
  }
  @Override
	protected boolean isDetailActivity() {
  	// isDetailActivity always returns true
  	return true;
	}
  @Override
  protected int getDetailOverridesResId() {
  	int resId = super.getDetailOverridesResId();
  	
  	switch (resId) {
  	// Unpinned detail styles are swapped for their pinned variants. Any other style is returned
  	// unchanged.
  	case R.style.DetailOverrides_UnpinnedWithBackgroundImage : {
  		// use the pinned variant
    	resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
  		break;
  	}
  	case R.style.DetailOverrides_UnpinnedNoImage: {
  		// use the pinned variant
    	resId = R.style.DetailOverrides_PinnedNoImage;
  		break;
  	}
  	}
  	
  	return resId;
  }
  @Override
  public String[] getParentClassNamesArray() {
  	return getResources().getStringArray(R.array.activity_000_classes);
  }
  
  @Override
  public final void onPageScrollStateChanged(int state) {
  }
  @Override
  public final void onPageScrolled(
      int position, float positionOffset, int positionOffsetPixels) {
    // apply caption visibility to the pages being scrolled
    updateFragmentCaptions(position, captionsVisible, false);
    // The next page is visible too while the pages scroll. Past the last page, the bounds check
    // ignores it.
    updateFragmentCaptions(position + 1, captionsVisible, false);
  }
  @Override
  public final void onPageSelected(int position) {
    // invalidate activeItem
    viewPager.activeItem = null;
    // display captions on page switch
    updateFragmentCaptions(position, captionsVisible, false);
  }
  
	/**
	 * Static, so one helper is shared by every instance of this activity.
	 */
	private static MivorioActivity.ActivityHelper helper =
    new MivorioActivity.ActivityHelper();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

		// set toolbar title
    setToolbarTitle(R.string.Gallery95697_activity_title);

    // restore caption state
    if (savedInstanceState != null) {
    	// "CaptionState" is the key written in onSaveInstanceState. If it is missing, captions
    	// show.
    	captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    } else {
    	// initialize caption state
    	captionsVisible = captionsEnabled;
    }

    // This must be assigned before the pager is set up, because getItem passes imageCache to each
    // new fragment.
    imageCache = ImageCache.getInstance(this);
    
		// monitor wallpaper changes
		IntentFilter savedIntentFilter =
				new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// This is paired with unregisterReceiver in onDestroy. Unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		registerReceiver(wallpaperReceiver, savedIntentFilter);

    // Create the adapter that will return a fragment for each of the content views
    // described within the selected array resource
    pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

    // Set up the ViewPager, attaching the adapter and setting up a listener
    // for when the user swipes between sections.
    viewPager = ((PhotoViewPager) findViewById(R.id.pager));
    	// set page margin
    	viewPager.setPageMargin((int) TypedValue.applyDimension(
    			TypedValue.COMPLEX_UNIT_DIP, 16,
    			getResources().getDisplayMetrics()));
    viewPager.setAdapter(pagerAdapter);
    viewPager.setOnPageChangeListener(this);
    	// start page from intent index, if supported
    if (useIntentIndex) {
      Intent index = getIntent();
      Bundle extras = index.getExtras();
      // -1 marks a missing extra, and in that case the pager stays on page 0. setCurrentItem
      // clamps an index beyond the page count to the last page.
      int startIndex = -1;
      if (extras != null) {
      	startIndex = extras.getInt("index_position", startIndex);
      }
      if (startIndex != -1) {
      	// false jumps straight to the page without a scroll animation.
      	viewPager.setCurrentItem(startIndex, false);
      }
    }
  	
    // load content ad
    AdLoader.loadAd(this,
        (LinearLayout) findViewById(R.id.contentAdLayout),
        AdConfig.Placement.CONTENT);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
    String[] permissions, int[] grantResults) {
    switch (requestCode) {
    case 2: {
    	// grantResults can be empty when the request is interrupted, so the length is checked
    	// before reading it.
    	if ((grantResults.length > 0)
    			&& (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
    		setWallpaperAt(viewPager.getCurrentItem());
    	}
    	// Returns here, so the superclass never sees request code 2.
    	return;
    }
    default: {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    }
  }

  @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
    MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		// remove options that aren't supported
		if (menu != null) {
			if (captionsEnabled == false) {
				menu.removeItem(R.id.captions);
			}
			if (wallpaperEnabled == false) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		
		// The share item is added in code with the id R.id.share that onOptionsItemSelected
		// handles.
		if (shareEnabled) {
			// add non-XML share option
			MenuItem shareItem = menu.add(0, R.id.share, 0,
					R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (shareItem != null) {
					shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	        	shareItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}
		
		return super.onCreateOptionsMenu(menu);
  }
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		switch (item.getItemId()) {
  	case R.id.captions : {
    	// toggle captions and reload fragment
      captionsVisible = !(captionsVisible);
    	int position = viewPager.getCurrentItem();
      // Only the current page reloads. The other pages below just switch visibility.
      updateFragmentCaptions(position, captionsVisible, true);
      // update all panels other than current
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
		    // get fragment
	      WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
	      PhotoViewerFragment fragment = null;
	      if (ref != null) {
	      	fragment = (PhotoViewerFragment) ref.get();
	      }
				if ((i != position) && (fragment != null)) {	
					fragment.setCaptionsVisible(
							captionsVisible, false);
				}
			}
    	break;
  	}
  	case R.id.set_as_wallpaper : {
			ensureStoragePermission();
  		break;
  	}
  	case R.id.share : {
			int photoIndex = viewPager.getCurrentItem();
			startActivity(createShareIntent(photoIndex));
  		break;
  	}
  	default: {
  		retVal = super.onOptionsItemSelected(item);
    	break;
  	}
		}
		return retVal;
	}

	private void setWallpaperAt(int position) {
		if (wallpaperEnabled) {
			// Below Gingerbread, and without a wallpaper chooser, the asset is streamed straight
			// to WallpaperManager. Otherwise a copy is offered to a "set as" chooser.
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) &&
					!CompatHelper.prefersChooser()) {
				// set the wallpaper directly on old devices
	    	String wallpaperIdentifier = getPhotoPath(position);
	      if (wallpaperIdentifier != "") {
		    	InputStream is = null;
		    	try {
		    		// notify receiver photo was set successfully or not
		      	wallpaperPending = true;
		      	// open an asset and set it as wallpaper
		        is = getResources().getAssets().open(wallpaperIdentifier);
		        WallpaperManager.getInstance(this).setStream(is);
		        getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
		        
		        Toast.makeText(this, R.string.failed_to_set_wallpaper,
		        		Toast.LENGTH_LONG).show();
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
			}
			else if (wallpaperEnabled) {
				String wallpaperIdentifier = getPhotoPath(position);
	      if (wallpaperIdentifier != "") {
	      	// copy desired file to a new name in Pictures
					Uri copiedUri = copyAssetToPictures(position, wallpaperEnabled);
					File destFile = new File(copiedUri.getPath());
					String dataFile = destFile.getAbsolutePath();
					Uri wallpaperUri = null;

		      // look up the copied file in the media store
		        String projection[] = { MediaStore.Images.Media._ID };

		        // Matches the media store row by the copied file's absolute path.
		        String where = MediaStore.Images.Media.DATA + "=? ";
		        String whereArgs[] = {dataFile};
		        Cursor imageCursor = getContentResolver().query(
		            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		            projection, where, whereArgs, null);
		        // The scan broadcast sent after the copy is asynchronous, so the row may not exist
		        // yet. In that case the else branch inserts it.
		        if ((imageCursor != null)
		            && (imageCursor.moveToFirst())) {
		        	// get id from content provider and create uri
		          int idColumn = imageCursor.getColumnIndex(
		              MediaStore.Images.Media._ID);
		          int imageId = imageCursor.getInt(idColumn);
		          wallpaperUri = Uri.withAppendedPath(
		              MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		              String.valueOf(imageId));
		        } else {
		        	// add file to content provider
		          if (destFile.exists()) {
		            ContentValues values = new ContentValues();
		            values.put(MediaStore.Images.Media.DATA, dataFile);
		            wallpaperUri = getContentResolver().insert(
		                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		          }
		        }

		        if (imageCursor != null) {
		          imageCursor.close();
		        }

		      // if a document uri has been generated successfully
		      if (wallpaperUri != null) {
		        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		        intent.setDataAndType(wallpaperUri, "image/*");
		        intent.putExtra("mimeType", "image/*");
		        // The grant flags let the app picked in the chooser open the media store URI.
		        intent.addFlags(
		            Intent.FLAG_GRANT_READ_URI_PERMISSION |
		            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		        Intent chooserIntent = Intent.createChooser(intent,
		            getString(R.string.set_as_chooser_title));
		        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        try {
		        	getActivityTitleForAnalytics();
		          startActivity(chooserIntent);
		        }
		        catch (ActivityNotFoundException e) {
		          // no activity handles the chooser, fall back
		          if (CompatHelper.hasWallpaperFallback()) {
		          	CompatHelper.showWallpaperFallback(this);
		          }
		          else {
		          	try {
		      	      if (wallpaperIdentifier != "") {
		        	    	InputStream is = null;
		        	    	try {
		        	    		// notify receiver photo was set successfully or not
		        	      	wallpaperPending = true;
		        	      	// open an asset and set it as wallpaper
		        	        is = getResources().getAssets().open(wallpaperIdentifier);
		        	        WallpaperManager.getInstance(this).setStream(is);
		        	        getActivityTitleForAnalytics();
									} catch (IOException e2) {
										wallpaperPending = false;
		        	        
		        	        Toast.makeText(this, R.string.failed_to_set_wallpaper,
		        	        		Toast.LENGTH_LONG).show();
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
		          	}
		          	catch (NullPointerException e2) {}
		          }
		        }
		      }
				}
			}
		}
	}

	@Override
	public void onDestroy() {
	  super.onDestroy();
	  
	  // free registered receiver
	  unregisterReceiver(wallpaperReceiver);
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
  public void onBackPressed() {
		super.onBackPressed();
  }
  
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
  	// restore caption state
  	if (savedInstanceState != null) {
    	// Uses the same key and default as onCreate.
    	captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
  	}
  	super.onRestoreInstanceState(savedInstanceState);
  }
  @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}
  
	@Override
	public void onCreateContextMenu(
	    ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			// Group ids 1 and 3 tell the items apart in onContextItemSelected, since both use item
			// id 0.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}
  @Override
	public boolean onContextItemSelected(MenuItem item) {
		// default return value
		boolean retVal = true;
		int position = viewPager.getCurrentItem();
		// if a position has been specified
		if (position != -1) {
			switch (item.getGroupId()) {
			
			case 1 : {
				// set wallpaper using the given image
				if (wallpaperEnabled) {
					ensureStoragePermission();
				}
				break;
			}
			case 2 : {
				// no action
				break;
			}
			case 3 : {
				// share the current image
				if (shareEnabled) {
					Intent shareIntent = createShareIntent(position);
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;
			}
			// pass to default top-level menu behavior
			default: {
				retVal = super.onContextItemSelected(item);
			}
			}
		} else {
			// pass to default top-level menu behavior
			retVal = super.onContextItemSelected(item);
		}
		return retVal;
	}
	
	private ImageCache imageCache = null;

}
