/*
 * Shows a swipeable pager of photos stored in the app's assets, where each photo can be shared,
 * saved or set as wallpaper, and its caption can be shown or hidden. Three string arrays supply
 * the file names, titles and captions by position: PhotoPagerAdapter turns them into fragments,
 * and getPhotoPath builds the same asset path for the share and wallpaper actions. The wallpaper
 * action runs from a menu item through requestStoragePermission, and sometimes
 * onRequestPermissionsResult, into setWallpaper. setWallpaper either streams the asset into
 * WallpaperManager or copies it to public Pictures storage and offers it to a "set as" chooser.
 * captionsVisible is shared by the menu toggle, the page listener and the fragments, and it
 * survives recreation through the saved instance state; wallpaperPending links the direct
 * wallpaper path to the broadcast receiver.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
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
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery95698_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Resets the pager's activeItem and reapplies the current caption state, without animation, to
     * the page that has just been selected.
     */
    @Override
    public void onPageSelected(int i) {
        photoPager.activeItem = null;
        updateFragmentCaptions(i, captionsVisible, false);
    }

    /**
     * While a drag is in progress, both page i and page i + 1 can be partly on screen, so both get
     * the caption state. On the last page, i + 1 equals getCount() and updateFragmentCaptions
     * ignores it.
     */
    @Override
    public void onPageScrolled(int i, float v, int positionOffsetPixels) {
        updateFragmentCaptions(i, captionsVisible, false);
        updateFragmentCaptions(i + 1, captionsVisible, false);
    }

    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED. It shows the success toast only when
     * wallpaperPending was set by a direct WallpaperManager call from this activity, then clears
     * the flag so that later wallpaper changes from elsewhere stay silent.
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

    /**
     * Keeps a map from each position to a weak reference to the fragment that instantiateItem last
     * returned for it. This lets the caption toggle reach live fragments without keeping destroyed
     * ones alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Entries are cleared but never removed, so a lookup can return a reference whose get() is
         * null; readers must check for that.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The state adapter detaches and saves the fragment first; clearing the cached
            // reference afterwards stops the caption loop from touching a fragment that is no
            // longer shown.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> refFragment = fragmentCache.get(position);
            if (refFragment != null) {
                refFragment.clear();
            }
        }

        @Override
        public int getCount() {
            // The file-name array sets the page count. getItem indexes the titles and captions
            // arrays at the same position, so they need at least this many entries.
            return getResources().getStringArray(R.array.Gallery95698_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            PhotoViewerFragment fragment = null;
            Resources resource = getResources();
            if (resource != null) {
                String[] photoFileNames = resource.getStringArray(R.array.Gallery95698_photo_files);
                String[] photoTitles = resource.getStringArray(R.array.Gallery95698_photo_titles);
                String[] photoCaptions = resource.getStringArray(R.array.Gallery95698_photo_captions);
                if (photoFileNames != null && photoTitles != null && photoCaptions != null) {
                    // This prefix must match the one in getPhotoPath, because sharing and setting
                    // wallpaper look up the same asset by position through that method.
                    String asset_path = "Gallery" + "95698" + "/" + "gallery_" + "636452" + "_" + "542273" + "_" + "95698" + "/";
                    // The fragment gets the caption state in force at the moment it is created,
                    // plus the shared imageCache, so pages built later still match the current
                    // toggle.
                    fragment = PhotoViewerFragment.newInstance(asset_path + photoFileNames[position], photoTitles[position], photoCaptions[position], captionsVisible, imageCache);
                }
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already attached at this position, or else calls
            // getItem to build one. Either way the old reference is cleared and replaced, so the
            // cache always points at the current instance.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> refFragment = fragmentCache.get(position);
                if (refFragment != null) {
                    refFragment.clear();
                }
                fragmentCache.put(Integer.valueOf(position), new WeakReference<Fragment>(fragment));
            }
            return obj;
        }
    }

	/**
	 * Group ids for the context menu items. onContextItemSelected tells the actions apart by
	 * getGroupId(), because every item is added with item id 0.
	 */
	private static final int COOKIE_SET_AS_WALLPAPER = 1;
	private static final int COOKIE_SET_AS_IMAGE = 2;
	private static final int COOKIE_SHARE = 3;

	/**
	 * Static, so one helper serves every instance of this activity; it is used only by
	 * isParentReachable here.
	 */
	private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	private ImageCache imageCache = null;

	private boolean useIndexExtra = true;
	/**
	 * When this is false, onCreateOptionsMenu and onCreateContextMenu leave out the wallpaper
	 * items, and setWallpaper does nothing.
	 */
	private boolean wallpaperEnabled = BuildCheck.isWallpaperDisabled() ? false : true;
	private boolean shareEnabled = true;
	private boolean captionsDefault = true;

	/**
	 * Set just before a direct setStream call and cleared either on failure or when the receiver
	 * reports the change.
	 */
	private boolean wallpaperPending = false;
	/**
	 * onCreate overwrites this from the saved state, or resets it to captionsDefault.
	 */
	private boolean captionsVisible = captionsDefault;
    int currentPosition = -1;

	PhotoViewPager photoPager;
	PhotoPagerAdapter pagerAdapter;


	/**
	 * Both wallpaper menu entries start here. If storage permission is already granted, the
	 * wallpaper is set at once. Otherwise the request result arrives in
	 * onRequestPermissionsResult, which continues to setWallpaper only on a grant.
	 */
	private void requestStoragePermission()
	{
		// onRequestPermissionsResult matches this value in its case 2. The branch without a
		// rationale passes the literal 2, so both requests use the same code.
		permissionRequestCode = 2;

		int hasPermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (hasPermission != PackageManager.PERMISSION_GRANTED) {
			// True after the user has denied the permission once without choosing never to be
			// asked again. The dialog explains the need; OK sends the request, and Cancel drops
			// the action.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				String msg = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which){
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery95698_Content.this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										permissionRequestCode);
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								// cancel button clicked
								break;
						}
					}
				};
				new android.support.v7.app.AlertDialog.Builder(this)
						.setMessage(msg)
						.setPositiveButton(android.R.string.ok, l)
						.setNegativeButton(android.R.string.cancel, l)
						.create()
						.show();
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		}
		else {

			setWallpaper(photoPager.getCurrentItem());
		}

	}

	private Uri saveImageToPictures(int pos, boolean wallpaper){

		File destFile = null;
		String imageUrl = getPhotoPath(pos);

		if (imageUrl != "") {
			Uri sourcePath = Uri.parse(imageUrl);

			if (sourcePath != null) {
				String fileName = sourcePath.getLastPathSegment();
				// The extension keeps its dot, so "photo_01.jpg" gives ".jpg". A name without a dot
				// gives no extension.
				String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";

				// For wallpaper, the base name becomes "wallpaper" and the source extension is
				// kept, so "photo_01.jpg" gives "wallpaper.jpg", or "wallpaper1.jpg" if that name
				// is taken.
				if (wallpaper){
					if (fileName != null && !"".equals(fileName)) {
						fileName = "wallpaper";
						extension = extension.contains(".") ? extension.substring(extension.lastIndexOf(".")) : "";
					}
					else {
						fileName = "wallpaper";
						extension = ".jpg";
					}
				}
				else {
					// Plain saves keep the asset's own file name; only an empty name falls back to
					// "image.jpg".
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						extension = ".jpg";
					}
				}

				File destDir = null;
				// getExternalStoragePublicDirectory exists from API 8 on; older devices get the
				// same Pictures path built by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Acrylic Nails");
				}
				else {
					destDir = new File(android.os.Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Acrylic Nails");
				}

				// If the folder cannot be made, opening the output stream in copyStream throws
				// IOException, and the catch below handles it.
				if (!destDir.exists()) {
					destDir.mkdirs();
				}

				String uriDestPath = destDir.getAbsolutePath();

				if (uriDestPath != null) {
					uriDestPath = uniqueFileUrl(uriDestPath, fileName, extension);
				}

				Uri destPath = null;
				if (uriDestPath != null) {
					destPath = Uri.parse(uriDestPath);
					if (destPath != null) {
						destFile = new File(destPath.getPath());
					}
				}

				if (destFile != null) {
					try {
						// AssetManager.openFd works only for assets stored uncompressed in the
						// APK. A compressed asset makes it throw IOException, which the catch
						// turns into the failure toast.
						copyStream(getResources().getAssets().openFd(imageUrl), destFile);

						// Asks the media scanner to index the new file, so that the MediaStore
						// query in setWallpaper can find its row.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destPath));
					} catch (IOException e) {
						e.printStackTrace();
						destFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

				return destPath;
			}
		}

		return null;
	}

	private static String uniqueFileUrl(String basePath, String fileName, String extension)
	{
		String uniqueFileName = fileName + extension;
		File file = new File(basePath, uniqueFileName);
		for(int index = 0; file.exists(); file = new File(basePath, uniqueFileName))
		{
			index++;
			uniqueFileName = fileName + index + extension;
		}

		return "file://" + basePath + File.separator + uniqueFileName;
	}

	private int permissionRequestCode;



	/**
	 * Positions outside 0..getCount()-1 are ignored. instantiateItem returns the attached
	 * fragment, or builds one and refreshes fragmentCache.
	 */
	private void updateFragmentCaptions(int position, boolean captionsVisible, boolean animate)
	{
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment f = (PhotoViewerFragment)pagerAdapter.instantiateItem(photoPager, position);
			if (f != null) {
				f.setCaptionsVisible(captionsVisible, animate);
			}
		}
	}
	@Override
	protected boolean isParentReachable() {
		return activityHelper.isParentReachable(this, "material");
	}
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery95698_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}

	/**
	 * Swaps each unpinned detail style for its pinned counterpart; any other style id is returned
	 * unchanged.
	 */
	@Override
	protected int getDetailOverridesResId()
	{
		int resId = super.getDetailOverridesResId();
		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (resId == R.style.DetailOverrides_UnpinnedNoImage)
		{
			resId = R.style.DetailOverrides_PinnedNoImage;
		}
		return resId;
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray(){
		return getResources().getStringArray(R.array.activity_000_classes);

	}
	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}


	/**
	 * Dispatches on the group id set in onCreateContextMenu. Wallpaper goes through the permission
	 * flow, and share starts the chooser. COOKIE_SET_AS_IMAGE is consumed with no action, and
	 * unknown groups go to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean handled = true;
		int position = photoPager.getCurrentItem();
		if (position != -1) {
			switch(item.getGroupId()) {
			case COOKIE_SET_AS_WALLPAPER:
				if (wallpaperEnabled) {
					requestStoragePermission();
				}
				break;
			case COOKIE_SET_AS_IMAGE:
				break;
			case COOKIE_SHARE:
				if (shareEnabled) {
					Intent shareIntent = createShareIntent(position);
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;
			default:
				handled = super.onContextItemSelected(item);
			}
		}
		else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery95698_activity_title);

		// The caption state is restored before the adapter exists, so the first fragments getItem
		// builds already use it.
		if (savedInstanceState != null) {
			// Defaults to true when the key is missing from the bundle.
			captionsVisible = savedInstanceState.getBoolean(SAVE_STATE_CAPTIONS, true);
		}
		else {
			captionsVisible = captionsDefault;
 		}

		imageCache = ImageCache.getInstance(this);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		photoPager = (PhotoViewPager) findViewById(R.id.pager);

		// Converts a 16dp gap between pages to pixels for this screen, so a display density of 2.0
		// gives 32px.
		photoPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				16, getResources().getDisplayMetrics()));

		photoPager.setAdapter(pagerAdapter);

		photoPager.setOnPageChangeListener(this);

		// The "index_position" extra picks the starting page with no scroll animation; a missing
		// extra or -1 leaves the pager on page 0.
		if (useIndexExtra) {
			Bundle extras = getIntent().getExtras();
			int position = -1;
			if (extras != null) {
				position = extras.getInt("index_position", -1);
			}
			if (position != -1) {
				photoPager.setCurrentItem(position, false);
			}
		}

		LinearLayout content_layout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, content_layout, AdConfig.Placement.CONTENT);

	}

	/**
	 * Adds one item for each enabled feature. The group id carries the action and the item id is
	 * always 0.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, view, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			menu.add(COOKIE_SET_AS_WALLPAPER, 0 , 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(COOKIE_SHARE, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The captions item is removed when captionsDefault is false, and the wallpaper item when
		// wallpaper is disabled. Share is added in code under R.id.share, which
		// onOptionsItemSelected handles.
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			if (!captionsDefault) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled) {
			MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if(menuItem != null)
			{
				menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
				if (menuItem != null)
				{
					menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
					menuItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Without this, the receiver registered in onCreate would outlive the activity.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;
		switch (item.getItemId())
		{
		case R.id.captions:
			// The current page fades its captions; other cached pages switch without animation.
			// Cleared cache entries give null and are skipped, and pages built later pick up
			// captionsVisible in getItem.
			captionsVisible = !captionsVisible;
			int currentPosition = photoPager.getCurrentItem();
			updateFragmentCaptions(currentPosition, captionsVisible, true);
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				Fragment f = null;
				WeakReference<Fragment> refFragment = pagerAdapter.fragmentCache.get(i);
				if (refFragment != null) {
					f = refFragment.get();
				}
				if (i != currentPosition) {
					if (f != null) {
						PhotoViewerFragment p = (PhotoViewerFragment)f;
						p.setCaptionsVisible(captionsVisible, false);
					}
				}
			}
			handled = true;
			break;
		case R.id.set_as_wallpaper:
			requestStoragePermission();
			handled = true;
			break;
		case R.id.share:
			// createShareIntent returns null when sharing is off or the position has no asset
			// path.
			Intent shareIntent = createShareIntent(photoPager.getCurrentItem());
			startActivity(shareIntent);
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[],
										   int[] grantResults) {
		switch (requestCode) {
			case 2:

				// An empty grantResults array, as when the request is cancelled, counts as a
				// denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					setWallpaper(photoPager.getCurrentItem());
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	/**
	 * Wraps the send intent in a chooser titled with share_using; returns null when sharing is off
	 * or there is no path.
	 */
	private Intent createShareIntent(int pos)
	{
		Intent shareIntent = null;
		if (shareEnabled) {
			shareIntent = getShareIntentIntent(pos);
			if (shareIntent != null) {
				shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return shareIntent;
	}

	/**
	 * Builds an ACTION_SEND intent of type image/jpeg whose EXTRA_STREAM is a content Uri made of
	 * the provider authority followed by the asset-relative path. An empty path gives null.
	 */
	private Intent getShareIntentIntent(int pos){

		Intent intent = null;

		String imageUrl = getPhotoPath(pos);
		Uri uri = null;

		if (shareEnabled) {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");

			if (imageUrl != "") {
				uri = Uri.parse("content://com.mivorio.dev542273.app636452.provider.FileAssetProvider" + "/" + imageUrl);

				intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
			} else {
				intent = null;
			}
		}

		return intent;
	}

	/**
	 * Returns "" when pos is outside the file-name array, so -1 or a position equal to its length
	 * gives "", or when the name there is empty. Callers test for "" before using the path.
	 */
	private String getPhotoPath(int pos){
		String[] photoFileNames = getResources().getStringArray(R.array.Gallery95698_photo_files);
		String path = "";
		if (pos >= 0 && pos < photoFileNames.length) {
			if (!"".equals(photoFileNames[pos])) {
				path = "Gallery" + "95698" + "/" + "gallery_" + "636452" + "_" + "542273" + "_" + "95698" + "/" + photoFileNames[pos];
			}
		}

		return path;
	}

	/**
	 * Sets the wallpaper in one of two ways. Below API 9, unless CompatHelper prefers a chooser,
	 * it streams the asset straight into WallpaperManager. Otherwise it saves a copy to Pictures,
	 * gets a MediaStore content Uri for it and offers an ACTION_ATTACH_DATA chooser so the user
	 * picks the app that applies it.
	 */
	private void setWallpaper(int position) {
		if (wallpaperEnabled) {

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !CompatHelper.prefersChooser()) {
				String imageFile = getPhotoPath(position);

				if (imageFile != "") {
					InputStream is = null;
					try {
						// Set before setStream, so the ACTION_WALLPAPER_CHANGED broadcast that
						// follows finds the flag and shows the success toast.
						wallpaperPending = true;
						is = getResources().getAssets().open(imageFile);
						WallpaperManager.getInstance(this).setStream(is);
						getActivityTitleForAnalytics();
					} catch (IOException e) {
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
				if (wallpaperEnabled) {
					String imageFile = getPhotoPath(position);

					if (imageFile != "") {
						Uri uri = saveImageToPictures(position, wallpaperEnabled);

						File file = new File(uri.getPath());
						String filePath = file.getAbsolutePath();

						// Looks for an existing MediaStore row whose DATA column equals the saved
						// path. The scan request sent by saveImageToPictures is a broadcast that
						// may not have been handled yet, so an existing file with no row gets one
						// inserted directly.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[]{MediaStore.Images.Media._ID},
								MediaStore.Images.Media.DATA + "=? ",
								new String[]{filePath}, null);
						Uri contentUri = null;
						if (cursor != null && cursor.moveToFirst()) {

							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

							// The row id is appended to the collection Uri, so id 42 gives
							// EXTERNAL_CONTENT_URI/42.
							contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (file.exists()) {

							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, filePath);

							contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}

						if (cursor != null) {
							cursor.close();
						}

						if (contentUri != null) {
							Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
							i.setDataAndType(contentUri, "image/*");
							i.putExtra("mimeType", "image/*");
							// The grant flags let whichever app the user picks read and write the
							// content Uri.
							i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooserIntent = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try {
								startActivity(chooserIntent);
							} catch (ActivityNotFoundException e) {
								// With no app able to handle "set as", CompatHelper's fallback is
								// used if it has one; otherwise the asset is streamed into
								// WallpaperManager, as on old devices.
								if (CompatHelper.hasWallpaperFallback())
									CompatHelper.showWallpaperFallback(this);
								else {
									// No app handles "set as": set the wallpaper directly
									try {
										if (imageFile != "") {
											InputStream is = null;
											try {
												wallpaperPending = true;
												is = getResources().getAssets().open(imageFile);
												WallpaperManager.getInstance(this).setStream(is);
												getActivityTitleForAnalytics();
											} catch (IOException ex) {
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



	@Override
	protected void onResume() {



		super.onResume();
	}

	/**
	 * Bundle key for captionsVisible, written in onSaveInstanceState and read in onCreate and
	 * onRestoreInstanceState.
	 */
	private static final String SAVE_STATE_CAPTIONS = "CaptionState";

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean(SAVE_STATE_CAPTIONS, true);
		}
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean(SAVE_STATE_CAPTIONS, captionsVisible);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * The photo_main layout must contain R.id.pager as a PhotoViewPager and R.id.contentAdLayout
	 * as a LinearLayout, because onCreate casts both.
	 */
	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_main);
	}


	/**
	 * Copies the asset into dst through an 8 KB buffer. Any IOException is printed and rethrown so
	 * that saveImageToPictures can delete the partial file; the finally block closes whichever
	 * streams were opened.
	 */
	private static void copyStream(AssetFileDescriptor src, File dst) throws IOException {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;

		final byte[] buffer = new byte[8192];
		int size;

		try {
			in = new BufferedInputStream(src.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dst));

			// read returns -1 at the end of the stream, and only the bytes actually read are
			// written, so a 20000-byte asset is written as 8192, 8192 and 3616 bytes.
			while ((size = in.read(buffer)) != -1) {
				out.write(buffer, 0, size);
			}

			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
}
