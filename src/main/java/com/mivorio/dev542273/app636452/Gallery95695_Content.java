/*
 * The activity shows a swipeable pager of photos listed in a string-array resource and stored
 * under an asset folder, and lets the user toggle captions, share the current photo or set it as
 * wallpaper. The pager adapter builds one viewer fragment per index and keeps weak references to
 * them, so caption changes can be pushed to pages that are still alive. The captionsShown flag is
 * shared by menu handling, page callbacks and saved state. Setting a wallpaper goes through
 * setWallpaperWithPermission, which ensures write-storage permission, and then setAsWallpaper.
 * That method either streams the asset to WallpaperManager or exports it to public picture
 * storage, registers it with MediaStore and offers a chooser.
 */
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

/**
 * Implements OnPageChangeListener so caption visibility can be reapplied to pages as they scroll
 * into view.
 */
public class Gallery95695_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one helper is shared by every instance; it is used only by isParentReachable.
     */
    private static MivorioActivity.ActivityHelper navigationHelper = new MivorioActivity.ActivityHelper();

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;

    int selectedIndex = -1;

    /**
     * When true, onCreate opens the page given by the launching intent's index_position extra
     * instead of the first page.
     */
    private boolean useIndexPosition = true;
    /**
     * Evaluated once when the activity is constructed. It gates the wallpaper menu entries and
     * setAsWallpaper, and is also passed to exportPhoto as its asWallpaper flag.
     */
    private boolean wallpaperEnabled = !BuildCheck.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabledByDefault = true;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * True only between starting a wallpaper change here and receiving the wallpaper-changed
     * broadcast, so the success toast is not shown for changes made elsewhere.
     */
    private boolean wallpaperPending = false;
    /**
     * Initial value only; onCreate and onRestoreInstanceState overwrite it from saved state when
     * there is any.
     */
    private boolean captionsShown = captionsEnabledByDefault;

    /**
     * Null until onCreate fetches the shared cache; each fragment receives it in getItem.
     */
    private ImageCache photoLoader = null;

	/**
	 * Set to 2 before a permission request so the dialog's callback uses the same code that
	 * onRequestPermissionsResult handles.
	 */
	private int permissionRequestCode;

    /**
     * Builds an ACTION_SEND intent for a JPEG, wrapped in a chooser. Its stream is a content URI
     * made by appending the photo's asset path to the app's provider authority. Returns null when
     * sharing is off or the index has no photo entry.
     */
    private Intent createShareIntent(int index) {
        Intent result = null;

        if (shareEnabled) {
            Intent shareIntent = null;

            if (shareEnabled) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                String photoAssetPath = getPhotoPath(index);
                // getPhotoPath returns the empty literal for a negative or out-of-range index or a
                // blank array entry; in that case there is nothing to share.
                if (photoAssetPath != "") {
                    String url = "content://com.mivorio.dev542273.app636452.provider.FileAssetProvider/"
                            + photoAssetPath;
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
                } else {
                    // Didn't find the file matching this index
                    shareIntent = null;
                }
            }

            if (shareIntent != null) {
                result = Intent.createChooser(shareIntent,
                        getString(R.string.share_using));
            }
        }

        return result;
    }

    /**
     * Maps a pager index to an asset-relative path by prefixing the gallery folder to the matching
     * photo_files entry. For example, index 3 in a three-entry array yields the empty string,
     * which every caller treats as no photo.
     */
    private String getPhotoPath(int index) {
        Resources res = getResources();
        String[] files = res
                .getStringArray(R.array.Gallery95695_photo_files);
        // Find the asset path for the photo matching this index
        return (index >= 0 && index < files.length && !"".equals(files[index])) ?
                "Gallery95695/gallery_636452_542273_95695/" + files[index] : "";

    }

    private Uri exportPhoto(int index, boolean asWallpaper) {
        Uri photoUri = null;
        File outputFile = null;

        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            // The asset path is parsed as a URI only so that its last path segment can be used as
            // the file name.
            Uri inputUri = Uri.parse(photoPath);
            if (inputUri != null) {
                String fileName = inputUri.getLastPathSegment();
                // The extension keeps its leading dot and is taken from the last dot, so
                // photo.big.jpg gives .jpg and a name with no dot gives an empty extension.
                String fileExt = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";

                // Prepare file name and extension for uniqueness check;
                if (asWallpaper) {
                    // In wallpaper mode the base name is replaced by "wallpaper" while the source
                    // extension is kept. Repeated exports therefore become wallpaper.jpg,
                    // wallpaper1.jpg and so on.
                    if (fileName != null && !fileName.equals("")) {
                        fileExt = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
                    } else {
                        fileExt = ".jpg"; // hard-coded extension
                    }
                    fileName = "wallpaper";
                } else {
                    // A plain export keeps the asset's own name, falling back to image.jpg only
                    // when no name could be taken.
                    if (fileName == null || fileName.equals("")) {
                        fileName = "image";
                        fileExt = ".jpg"; // hard-coded extension
                    }
                }

                // Get a directory to save the file in
                File dir = null;

                // Android 2.2 and above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                        dir = new File(
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                File.separator + "Acrylic Nails");
                } else { // Older Android
                    dir = new File(Environment.getExternalStorageDirectory()
                            + File.separator
                            + "Pictures"
                            + File.separator
                            + "Acrylic Nails"
                    );
                }

                // Creates the whole folder chain on the first export so the uniqueness probe and
                // the FileOutputStream have a parent directory.
                if (!dir.exists())
                    dir.mkdirs();

                String uriBase = dir.getAbsolutePath();

                if (uriBase != null) {
                    uriBase = uniqueFileUri(uriBase, fileName, fileExt);
                }

                if (uriBase != null)
                    photoUri = Uri.parse(uriBase);
                if (photoUri != null) {
                    outputFile = new File(photoUri.getPath());
                } else {
                    outputFile = null;
                }

                if (outputFile != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed; for a
                        // compressed asset it throws an IOException and the catch below runs.
                        AssetFileDescriptor afd = getResources().getAssets()
                                .openFd(photoPath);

                        copyAssetToFile(afd, outputFile);

                        // The scan broadcast lets gallery apps find the new file and lets
                        // setAsWallpaper's MediaStore lookup see a row for it.
                        Intent mediaScanIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                photoUri);

                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partially written file so the name is free again and no
                        // truncated image is left behind.
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return photoUri;
    }

    private static String uniqueFileUri(String base, String fileName,
            String fileExt) {
        String path;
        int unique = 0;

        String filePath = fileName + fileExt;
        File uniqueFile = new File(base, filePath);
        while (uniqueFile.exists()) {
            unique++;
            filePath = fileName + unique + fileExt;
            uniqueFile = new File(base, filePath);
        }

        path = "file://" + base + File.separator + filePath;
        return path;
    }

    /**
     * Copies the asset bytes into the output file through an 8 KB buffer.
     */
    @SuppressWarnings("resource")
    private static void copyAssetToFile(AssetFileDescriptor afd, File outputFile)
            throws IOException {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            byte[] buffer = new byte[8192];

            bis = new BufferedInputStream(afd.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(outputFile));

            int size = 0;
            // read returns -1 at the end of the stream. Only size bytes are written because the
            // last chunk is usually shorter than the buffer.
            while ((size = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, size);
            }
            bis.close();
            // Streams are closed here on success and again in finally, so they are also released
            // when the copy throws. Errors are logged and rethrown so exportPhoto can delete the
            // file.
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (bis != null)
                    bis.close();
                if (bos != null)
                    bos.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Inner class, so it reads and clears the activity's wallpaperPending flag. onCreate registers
     * it for the wallpaper-changed broadcast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(
                        context,
                        context.getResources().getString(
                                R.string.wallpaper_set_successfully),
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Takes one of two paths. On old releases it writes the asset directly through
     * WallpaperManager. Otherwise it exports a copy, resolves a MediaStore content URI and lets
     * the user choose an app through ACTION_ATTACH_DATA, with direct writing kept as a last
     * fallback.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            // Below GINGERBREAD the direct path is taken unless CompatHelper asks for the chooser;
            // on newer releases the chooser path is always used.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
                    && !CompatHelper.prefersChooser()) {
                String photoAssetPath = getPhotoPath(index);
                if (photoAssetPath != "") {
                    InputStream is = null;
                    try {
                        // Set before setStream so the broadcast triggered by the change already
                        // finds the flag true; it is cleared again if opening or writing fails.
                        wallpaperPending = true;
                        is = getResources().getAssets().open(photoAssetPath);
                        // setStream consumes the whole stream; the finally block closes it whether
                        // or not the call succeeded.
                        WallpaperManager.getInstance(this).setStream(is);
                        getActivityTitleForAnalytics();
                    } catch (IOException e1) {
                        wallpaperPending = false;
                        Toast.makeText(
                                this,
                                getResources().getString(
                                        R.string.failed_to_set_wallpaper),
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
            } else if (wallpaperEnabled) {
                // Open up options to allow user to select where to apply wallpaper
                String photoAssetPath = getPhotoPath(index);
                if (photoAssetPath != "") {
                    // photoAssetPath is non-empty here, and uniqueFileUri never returns null, so
                    // exportPhoto returns a non-null URI on this path.
                    Uri fileUri = exportPhoto(index, wallpaperEnabled);
                    File wallpaperFile = new File(fileUri.getPath());
                    String localPath = wallpaperFile.getAbsolutePath();

                    Uri uri = null;

                    // Looks for an existing MediaStore row whose DATA column equals the exported
                    // file's absolute path, so other apps receive a content URI rather than a file
                    // path.
                    Cursor cursor = getContentResolver()
                            .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    new String[] { MediaStore.Images.ImageColumns._ID },
                                    MediaStore.Images.ImageColumns.DATA + "=? ",
                                    new String[] { localPath }, null);
                    // A matching row gives a URI built from its _ID; for example, id 42 becomes
                    // EXTERNAL_CONTENT_URI/42.
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor
                                .getInt(cursor
                                        .getColumnIndex(MediaStore.MediaColumns._ID));
                        uri = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(id));
                    } else {
                        // With no row yet (the scan requested by exportPhoto may not have run), a
                        // row holding only the path is inserted. This happens only if the copy
                        // actually produced the file.
                        if (wallpaperFile.exists()) {
                            ContentValues values = new ContentValues();

                            values.put(MediaStore.Images.Media.DATA, localPath);

                            uri = getContentResolver()
                                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            values);
                        }
                    }

                    if (cursor != null) {
                        cursor.close();
                    }

                    if (uri != null) {
                        // ACTION_ATTACH_DATA lists apps that can use the image, such as setting it
                        // as wallpaper or contact photo. The grant flags let the chosen app open
                        // the content URI.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        
                        Intent chooser = Intent
                                .createChooser(
                                        intent,
                                        getResources()
                                                .getString(
                                                        R.string.set_as_chooser_title));
                        // NEW_TASK starts the chooser in its own task rather than stacking it on
                        // this activity's task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();

                        try {
                            // If no activity can handle the chooser, the code uses CompatHelper's
                            // fallback when one exists, and otherwise writes the asset directly as
                            // on older releases.
                            startActivity(chooser);
                        } catch (ActivityNotFoundException ex) {
                            if (CompatHelper.hasWallpaperFallback()) {
                                CompatHelper.showWallpaperFallback(this);
                                
                            } else {
                                try {
                                    if (photoAssetPath != "") {
                                        InputStream is = null;
                                        try {
                                            // Same ordering as the direct path above: the flag is
                                            // set before setStream so the receiver reacts to the
                                            // broadcast.
                                            wallpaperPending = true;
                                            is = getResources().getAssets().open(photoAssetPath);
                                            WallpaperManager.getInstance(this).setStream(is);
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e1) {
                                            wallpaperPending = false;
                                            Toast.makeText(
                                                    this,
                                                    getResources().getString(
                                                            R.string.failed_to_set_wallpaper),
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
                                } catch (NullPointerException ex1) {
                                    // No chooser available. Nothing to do...
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Gates wallpaper setting behind the WRITE_EXTERNAL_STORAGE runtime permission, because
     * exportPhoto writes to public storage. When the permission is already held, the current page
     * is processed at once; otherwise processing resumes in onRequestPermissionsResult.
     */
    private void setWallpaperWithPermission() {
        permissionRequestCode = 2;
        int result = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (result != PackageManager.PERMISSION_GRANTED) {
            // True when the user declined earlier without blocking the prompt. An explanation is
            // shown first and the request is made only from its OK button.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                String permissionRationale = getString(R.string.file_save_permission_request);
                // The same listener is attached to both buttons but acts only on BUTTON_POSITIVE,
                // so Cancel just dismisses the dialog.
                DialogInterface.OnClickListener positiveClickListener =  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        switch (whichButton) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(
                                    Gallery95695_Content.this,
                                    new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" },
                                    permissionRequestCode
                                );
                                break;
                        }
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this)
                        .setMessage(permissionRationale)
                        .setPositiveButton(android.R.string.ok, positiveClickListener)
                        .setNegativeButton(android.R.string.cancel, positiveClickListener)
                        .create()
                        .show();
            } else {
                // Uses the literal code 2, which is the case onRequestPermissionsResult handles.
                ActivityCompat.requestPermissions(
                        this,
                        new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" },
                        2
                        );
            }
        } else {
            setAsWallpaper(this.viewPager.getCurrentItem());
        }
    }

    /**
     * Supplies one viewer fragment per entry of the photo_files array. Instantiation and
     * destruction are tracked in fragmentRefs so the activity can reach live pages.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references keyed by page position. They let caption updates reach live fragments
         * without keeping destroyed ones in memory.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Rereads the resource array on every call; its length defines the valid index range
            // used throughout the activity.
            String[] photoFiles = getResources().getStringArray(
                    R.array.Gallery95695_photo_files);
            return photoFiles.length;
        }

        @Override
        public Fragment getItem(int position) {
            int i = position;
            Fragment fragment = null;

            Resources res = getResources();
            if(res != null) {
                String[] photoFiles = res
                        .getStringArray(R.array.Gallery95695_photo_files);
                String[] photoTitles = res
                        .getStringArray(R.array.Gallery95695_photo_titles);
                String[] photoCaptions = res
                        .getStringArray(R.array.Gallery95695_photo_captions);
                // Entries are read at the same index from all three arrays. The titles and
                // captions arrays need at least as many entries as photo_files, or indexing
                // throws.
                if (photoFiles != null && photoTitles != null
                        && photoCaptions != null) {
                    fragment = PhotoViewerFragment.newInstance(
                            "Gallery95695/gallery_636452_542273_95695/"
                                    + photoFiles[i], photoTitles[i],
                            photoCaptions[i], captionsShown, photoLoader);
                }
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object o = null;

            // The base class returns the fragment already held for this position or calls getItem
            // to make one. Either way the map below is refreshed with it.
            o = super.instantiateItem(container, position);

            if (o != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) o;

                WeakReference<Fragment> frag = fragmentRefs.get(position);
                // The previous reference for the position is cleared before it is replaced, so a
                // stale fragment cannot be reached through an old reference.
                if (frag != null)
                    frag.clear();

                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // The map entry is kept but its reference is cleared, so lookups return a reference
            // whose get() is null until the page is instantiated again.
            WeakReference<Fragment> frag = fragmentRefs.get(position);
            if (frag != null)
                frag.clear();
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery95695_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Swaps each unpinned detail style for its pinned counterpart; any other style is returned
     * unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int result = super.getDetailOverridesResId();
        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
            result = R.style.DetailOverrides_PinnedNoImage;
        }
        return result;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2
     * is consumed with no action, and any other group goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;

        int index = this.viewPager.getCurrentItem();

        if (index != -1) {
            result = true;

            switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    setWallpaperWithPermission();
                }
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    Intent shareIntent = createShareIntent(index);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            default:
                result = super.onContextItemSelected(item);
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery95695_activity_title);

        // Uses the same CaptionState key that onSaveInstanceState writes, defaulting to shown when
        // the key is absent.
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsEnabledByDefault;
        }

        // Must be set before the adapter starts creating fragments, because getItem passes it to
        // each new fragment.
        photoLoader = ImageCache.getInstance(this);

        // Paired with unregisterReceiver in onDestroy; the receiver reports wallpaper changes that
        // setAsWallpaper started.
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        this.viewPager = (PhotoViewPager) findViewById(R.id.pager);

        // Converts 16 dp to pixels for the current screen density to set the gap between pages.
        this.viewPager.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
                        .getDisplayMetrics()));

        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);

        if (useIndexPosition) {
            int index = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // A missing extra or a value of -1 leaves the pager on its first page. The jump is
                // made without smooth scrolling so intermediate pages are not animated through.
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                this.viewPager.setCurrentItem(index, false);
            }
        }

        // The photo_main layout set in setContentView must contain this ad container as well as
        // the pager.
        LinearLayout ll = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, ll, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Group ids 1 and 3 are what onContextItemSelected switches on; item ids are all 0.
        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // The captions toggle is removed when captions are not on by default, and the
            // wallpaper item is removed when wallpapers are disabled.
            if (!captionsEnabledByDefault) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // The share item is added in code rather than inflated, and is always shown in the
            // action bar with a share icon.
            MenuItem menuShare = menu.add(Menu.NONE, R.id.share, 0,
                    R.string.options_menu_share);
            if (menuShare != null) {
                menuShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (menuShare != null) {
                    menuShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    menuShare.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registration in onCreate; without it the activity's receiver would stay
        // registered after the activity is destroyed.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
        case R.id.captions:
            // The current page animates its caption change, then every other live page is updated
            // without animation through the adapter's weak references. Pages whose fragments have
            // been collected pick up the flag from getItem when recreated.
            captionsShown = !captionsShown;
            int index = this.viewPager.getCurrentItem();
            setFragmentCaptions(index, captionsShown, true);

            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                WeakReference<Fragment> fragRef = pagerAdapter.fragmentRefs
                        .get(i);
                PhotoViewerFragment pvf = (PhotoViewerFragment) (fragRef != null ? fragRef
                        .get() : null);

                if (i != index && pvf != null) {
                    pvf.setCaptionsVisible(captionsShown, false);
                }
            }
            break;

            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                break;
            
        case R.id.share:
            // Reuses the index variable declared in the captions case, which stays in scope
            // because all cases share the switch block.
            index = this.viewPager.getCurrentItem();
            Intent shareIntent = createShareIntent(index);
            startActivity(shareIntent);
            break;
        default:
            result = super.onOptionsItemSelected(item);
            break;
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty grantResults array means the request was interrupted, so nothing
                // happens. When the permission is granted, processing resumes for whichever page
                // is current now.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(this.viewPager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            // Reads the same key as onCreate, so the flag stays consistent however the state is
            // delivered.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Persists the caption toggle so onCreate and onRestoreInstanceState can restore it
            // after recreation.
            outState.putBoolean("CaptionState", captionsShown);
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

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe both the settled page and the incoming one get the current caption state
        // without animation. position+1 past the last page is ignored by setFragmentCaptions.
        setFragmentCaptions(position, captionsShown, false);
        setFragmentCaptions(position+1, captionsShown, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Resets the pager's activeItem before the newly selected page receives the caption state.
        this.viewPager.activeItem = null;

        setFragmentCaptions(position, captionsShown, false);
    }

    /**
     * Ignores indices outside 0..getCount()-1; for example, index 5 with five photos does nothing.
     * Otherwise instantiateItem returns the existing fragment or creates one, which also refreshes
     * fragmentRefs.
     */
    private void setFragmentCaptions(int index, boolean captionsShown,
            boolean animate) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment pvf = (PhotoViewerFragment) pagerAdapter
                    .instantiateItem(this.viewPager, index);
            if (pvf != null) {
                pvf.setCaptionsVisible(captionsShown, animate);
            }
        }
    }

    @Override
    protected void setContentView() {
        // This layout supplies the pager and the ad container that onCreate looks up by id.
        setContentView(R.layout.photo_main);
    }
}
