/*
 * Shows the photos of one gallery, which are stored as app assets, as swipeable pages with one
 * fragment per page. Captions can be toggled, and the current photo can be shared or set as the
 * wallpaper. onCreate connects a PhotoPagerAdapter to the pager and registers a wallpaper-change
 * receiver, which onDestroy unregisters. Wallpaper actions first pass through
 * requestWallpaperPermission, and a granted request comes back in onRequestPermissionsResult under
 * code 2 before setAsWallpaper runs. The captionState flag is flipped by the options menu, read by
 * the adapter when it creates fragments, reapplied by the page listener methods and saved across
 * recreation under "CaptionState".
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
 * The activity is also the pager's page listener, so pages that are scrolled or selected get the
 * current captionState applied.
 */
public class Gallery95696_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    /**
     * Read by the rationale dialog's OK button. requestWallpaperPermission sets it to 2 before
     * that dialog can be shown, which matches case 2 in onRequestPermissionsResult.
     */
    private int permissionRequestCode;

    int pageIndex = -1;
    /**
     * Set to true and never changed in this class, so onCreate always honours the "index_position"
     * extra.
     */
    private boolean scrollToSavedIndex = true;

    /**
     * Computed once when the activity is constructed. It gates the wallpaper context item, the
     * wallpaper options item and the body of setAsWallpaper.
     */
    private boolean wallpaperEnabled = !BuildCheck.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsAvailable = true;

    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared when that write fails or when
     * the receiver handles a change broadcast. The success toast therefore appears only while such
     * a write is outstanding.
     */
    private boolean wallpaperPending = false;

    // toggled by options menu, passed to fragments
    private boolean captionState = captionsAvailable;
    /**
     * Filled in onCreate before the adapter exists and handed to each fragment that getItem
     * creates.
     */
    private ImageCache imageCache = null;

    /**
     * Static, so one helper is shared by every instance of this activity. It is used only to
     * answer isParentReachable.
     */
    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery95696_activity_title);

        // was there already an instance of this class created?
        if (savedInstanceState != null) {
            // the user had toggled the caption option at some point
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            // On a fresh launch, captions start in the state given by captionsAvailable.
            captionState = captionsAvailable;
        }

        // Fetched before the adapter is built because getItem passes this cache to every new
        // fragment.
        imageCache = ImageCache.getInstance(this);
        // The receiver registered here is unregistered in onDestroy. The two calls must stay
        // paired, because unregistering a receiver that was never registered throws.
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(wallpaperChangeReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = (PhotoViewPager) findViewById(R.id.pager);

        // Converts 16 dp to pixels for the screen density and truncates the result. For example,
        // at density 2.0 the margin is 32 px, and at density 1.5 it is 24 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        if (scrollToSavedIndex) {
            // jump to the page index passed in the launching intent
            int savedPageIndex = -1;
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                // A value of -1 means the extra is absent, and the pager is then left on page 0.
                savedPageIndex = bundle.getInt("index_position", -1);
            }

            if (savedPageIndex != -1) {
                // Passing false jumps straight to the page without a scroll animation.
                viewPager.setCurrentItem(savedPageIndex, false);
            }
        }

        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    /**
     * Maps a page index to an asset path inside the gallery folder. It returns "" when the index
     * is outside the filenames array or the entry is blank. For example, index 3 with filenames[3]
     * = "b.jpg" gives "Gallery95696/gallery_636452_542273_95696/b.jpg". Callers treat "" as
     * meaning there is no photo.
     */
    private String getPhotoPath(int index) {
        String sPhotoPath = "";
        Resources resources = this.getResources();
        String[] filenames = resources.getStringArray(R.array.Gallery95696_photo_files);
        if (index >= 0 && index < filenames.length && !"".equals(filenames[index])) {
            sPhotoPath = "Gallery95696/gallery_636452_542273_95696/" + filenames[index];
        }
        return sPhotoPath;
    }

    /**
     * Builds an ACTION_SEND intent for a JPEG. The intent's stream URI is the app's provider
     * authority followed by the asset path, and the intent is wrapped in a chooser. It returns
     * null when sharing is off or the index has no photo.
     */
    private Intent createShareIntent(int nIndex) {
        // only build the intent if sharing is enabled
        Intent shareIntent = null;
        if (shareEnabled) {
            Intent tempShareIntent = null;
            if (shareEnabled) {
                tempShareIntent = new Intent(Intent.ACTION_SEND);
                tempShareIntent.setType("image/jpeg");

                String sPhotoPath = getPhotoPath(nIndex);
                if (sPhotoPath != "") {
                    Uri uri;
                    uri = Uri.parse("content://com.mivorio.dev542273.app636452.provider.FileAssetProvider/" + sPhotoPath);
                    tempShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    tempShareIntent = null;
                }
            }
            if (tempShareIntent != null) {
                shareIntent = Intent.createChooser(tempShareIntent, getString(R.string.share_using));
            }
        }
        return shareIntent;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Each item uses item id 0, so only its group tells them apart: group 1 is wallpaper and
        // group 3 is share. onContextItemSelected switches on these group numbers.
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Takes one of three paths. If storage write permission is already granted, the current page
     * is set as wallpaper at once. If Android wants a rationale, a dialog is shown whose OK button
     * requests the permission. Otherwise the permission is requested directly. Both requests use
     * code 2, so a grant resumes in onRequestPermissionsResult with whatever page is current at
     * that time.
     */
    private void requestWallpaperPermission() {
        final int PERMISSIONS_REQUEST_CODE = 2;
        permissionRequestCode = PERMISSIONS_REQUEST_CODE;

        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String sMessage = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button is acted on, so Cancel simply dismisses the
                        // dialog.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                //Yes button clicked
                                ActivityCompat.requestPermissions(Gallery95696_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);

                                break;
                        }
                    }
                };

                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setMessage(sMessage).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener);
                builder.create().show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSIONS_REQUEST_CODE);
            }
        } else {
            setAsWallpaper(viewPager.getCurrentItem());
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;

        // Handle item selection
        int nPhotoIndex = viewPager.getCurrentItem();
        // Only a valid page reaches the group switch. For any other value the item is passed to
        // the superclass.
        if (nPhotoIndex != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        requestWallpaperPermission();
                    }
                    break;
                // Group 2 is never added by onCreateContextMenu, but it is still reported as
                // handled.
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(nPhotoIndex);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                // Unknown groups go to the superclass, which skips the handled = true below.
                default:
                    return super.onContextItemSelected(item);
            }
            handled = true;
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    /**
     * Uses the adapter's instantiateItem, which returns the fragment it already holds for that
     * index or creates one. That call also refreshes the fragmentRefs entry. Indices outside 0 to
     * getCount() - 1 are ignored, so the index + 1 call from onPageScrolled does nothing on the
     * last page.
     */
    private void refreshPhotoFragment(int nIndex, boolean showCaptions, boolean reEnterAnim) {
        if (nIndex >= 0 && nIndex < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, nIndex);
            if (fragment != null) {
                fragment.setCaptionsVisible(showCaptions, reEnterAnim);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.captions:
                captionState = !captionState;

                // only reinstantiate the current view - not the adjacent ones so we dont get a re-enter animation
                int nCurrentIndex = viewPager.getCurrentItem();
                // The current page is refreshed with reEnterAnim set to true so the visible page
                // animates the change.
                refreshPhotoFragment(nCurrentIndex, captionState, true);

                // The other pages are reached only through the weak references. Pages never
                // created, and fragments the adapter has released, are skipped, and the captions
                // on those pages change without animation.
                for (int nPageIndex = 0; nPageIndex < pagerAdapter.getCount(); nPageIndex++) {
                    PhotoViewerFragment fragment = null;
                    WeakReference<Fragment> fragmentWeakRef = pagerAdapter.fragmentRefs.get(nPageIndex);
                    if (fragmentWeakRef != null) {
                        fragment = (PhotoViewerFragment) fragmentWeakRef.get();
                    }
                    if (nPageIndex != nCurrentIndex && fragment != null) {
                        fragment.setCaptionsVisible(captionState, false);
                    }
                }
                handled = true;
                break;
            case R.id.share:
                Intent shareIntent = createShareIntent(viewPager.getCurrentItem());
                startActivity(shareIntent);
                handled = true;
                break;
            case R.id.set_as_wallpaper:
                requestWallpaperPermission();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Items for features turned off are removed from the inflated menu. Share is added by code
        // with id R.id.share, so onOptionsItemSelected handles it in the same switch.
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsAvailable) {
                menu.removeItem((R.id.captions));
            }
            if (!wallpaperEnabled) {
                menu.removeItem((R.id.set_as_wallpaper));
            }
        }

        if (shareEnabled) {
            MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (share != null) {
                    share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    share.setIcon(com.mivorio.dev542273.app636452.R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1. Any IOException is logged and
     * rethrown, so copyPhotoToPictures can delete the partial file. Both streams are closed in
     * finally, the input before the output.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFD, File destFile) throws IOException {
        InputStream fis = null;
        OutputStream output = null;
        try {

            byte[] buffer = new byte[8192];
            int length;

            fis = new BufferedInputStream(assetFD.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destFile));
            while ((length = fis.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }

        } catch (IOException ie) {
            ie.printStackTrace();
            throw ie;

        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException ie) {
                ie.printStackTrace();
                throw ie;
            }
        }
    }

    private static String uniqueFilePath(String path, String fileName, String extension) {
        // see if the directory contains the file
        String newFileName = fileName + extension;
        File file = new File(path, newFileName);
        // while file already exists, generate a new name
        int number = 0;
        while (file.exists()) {
            number++;
            newFileName = fileName + number + extension;
            file = new File(path, newFileName);

        }
        return "file://" + path + File.separator + newFileName;
    }

    /**
     * Copies the asset at index into a subfolder of the public pictures directory under a name
     * that is not yet taken, then asks the media scanner to index it. It returns the file URI, or
     * null when the index has no photo.
     */
    private Uri copyPhotoToPictures(int index, boolean wallpaperShare) {
        String sPhotoPath = getPhotoPath(index);
        Uri photoUri = null;
        File destFile = null;
        String sTitle = "";

        if (sPhotoPath != "") {
            photoUri = Uri.parse(sPhotoPath);
            if (photoUri != null) {
                sTitle = photoUri.getLastPathSegment();
                String fileName;
                // The extension keeps its leading dot and runs from the last dot. For example,
                // "b.jpg" gives ".jpg" and a name without a dot gives "".
                String extension = sTitle.contains(".") ? sTitle.substring(sTitle.lastIndexOf(".")) : "";
                // In the wallpaper case the base name is "wallpaper" and the asset's extension is
                // kept. For example, ".../b.png" becomes "wallpaper.png", or "wallpaper1.png" if
                // that name is taken.
                if (wallpaperShare) {
                    fileName = "wallpaper";
                    if (sTitle == null || "".equals(sTitle)) {
                        extension = ".jpg";
                    } else {
                        extension = sTitle.contains(".") ? sTitle.substring(sTitle.lastIndexOf(".")) : "";
                    }
                } else {
                    fileName = sTitle;
                    if (sTitle == null || "".equals(sTitle)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                File pictDir;
                // getExternalStoragePublicDirectory exists from API 8 (FROYO) on, so older
                // releases build the same Pictures path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Acrylic Nails");
                } else {
                    String sPictSDCardPath = Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" +
                            File.separator + "Acrylic Nails";
                    pictDir = new File(sPictSDCardPath);
                }
                if (!pictDir.exists()) {
                    // mkdirs also creates any missing parent folders.
                    pictDir.mkdirs();
                }

                // got the app directory
                String sPath = pictDir.getAbsolutePath();
                if (sPath != null) {
                    sPath = uniqueFilePath(sPath, fileName, extension);
                }

                if (sPath != null) {
                    photoUri = Uri.parse(sPath);
                    if (photoUri != null) {
                        destFile = new File(photoUri.getPath());
                    }
                } else {
                    photoUri = null;
                }
            }
        }

        // After a successful copy, the scan broadcast lets the media store learn of the file,
        // which setAsWallpaper then looks up by path. If the copy fails, the partial file is
        // deleted and a failure toast is shown.
        if (destFile != null) {
            try {
                copyAssetToFile(getResources().getAssets().openFd(sPhotoPath), destFile);
                // making this file appear in the media library
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));

            } catch (IOException ie) {
                ie.printStackTrace();
                destFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return photoUri;
    }

    /**
     * Uses one of two strategies. On GINGERBREAD or later, or when CompatHelper prefers a chooser,
     * it copies the photo out, finds or creates the photo's media store row and offers an
     * ACTION_ATTACH_DATA chooser. If no app handles that chooser, it falls back to CompatHelper's
     * screen or to writing the asset stream straight to WallpaperManager. Older releases always
     * use the direct write, and wallpaperPending lets the receiver confirm it.
     */
    private void setAsWallpaper(int index) {
        InputStream is = null;

        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || CompatHelper.prefersChooser()) {
                if (wallpaperEnabled) {
                    String sPhotoPath = getPhotoPath(index);
                    if (sPhotoPath != "") {
                        Uri uri = null;
                        File file = null;

                        // wallpaperEnabled is true at this point, so the copy is named "wallpaper"
                        // plus the asset's extension.
                        Uri fileUri = copyPhotoToPictures(index, wallpaperEnabled);
                        file = new File(fileUri.getPath());

                        String filePath = file.getAbsolutePath();
                        String[] projection = new String[]{MediaStore.Images.Media._ID};
                        // The copy's absolute path is passed as a selection argument rather than
                        // concatenated into the query, so characters in the path need no escaping.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                projection,
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{filePath}, null);

                        if (cursor != null && cursor.moveToFirst()) {
                            // The row id is appended to the images collection URI. For example, id
                            // 42 gives EXTERNAL_CONTENT_URI followed by "/42".
                            int index2 = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));

                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(index2));
                        } else {
                            // The media scan is started by a broadcast and may not have indexed
                            // the file yet. So a row is inserted directly, but only when the copy
                            // actually exists on disk.
                            if (file.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, filePath);
                                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }

                        }

                        if (cursor != null) {
                            cursor.close();
                        }

                        if (uri != null) {
                            // Both URI permission grants let the chosen app open the media store
                            // entry. The "mimeType" extra repeats the type for receivers that read
                            // it from extras.
                            Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                            i.setDataAndType(uri, "image/*");
                            i.putExtra("mimeType", "image/*");
                            // read and write URI permissions
                            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent ic = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
                            // The chooser is started in a new task.
                            ic.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(ic);

                            } catch (ActivityNotFoundException e) {
                                // This branch is reached only when no activity can handle the
                                // attach-data chooser.
                                if (CompatHelper.hasWallpaperFallback()) {
                                    CompatHelper.showWallpaperFallback(this);
                                } else {
                                    try {
                                        if (sPhotoPath != "") {
                                            try {
                                                // The flag is raised before setStream so the change
                                                // broadcast that the write produces is matched to
                                                // this request.
                                                wallpaperPending = true;
                                                is = getResources().getAssets().open(sPhotoPath);
                                                WallpaperManager.getInstance(this).setStream(is);
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e2) {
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
                                    } catch (NullPointerException le) {
                                        // ignored
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // This is the direct route for older releases: the asset is written to the
                // wallpaper without a copy or a chooser.
                String sPhotoPath = getPhotoPath(index);
                if (sPhotoPath != "") {
                    try {
                        // The flag is raised before the write so the receiver can attribute the
                        // resulting change broadcast.
                        wallpaperPending = true;
                        is = getResources().getAssets().open(sPhotoPath);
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
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Case 2 matches the code used by requestWallpaperPermission. An empty result array, which
        // comes from an interrupted request, or a denial does nothing.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(viewPager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        if (inState != null) {
            // Defaults to showing captions when the saved state lacks the key.
            captionState = inState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(inState);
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Saved under the same key that onCreate and onRestoreInstanceState read.
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Shows the success toast only for a pending direct write, and clears the flag so later
     * wallpaper changes stay silent.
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

    @Override
    public void onPageScrollStateChanged(int index) {
    }

    @Override
    public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
        // While a drag is in progress, index is the page on the left and index + 1 is the page
        // coming into view, so both get the current captions without animation.
        refreshPhotoFragment(index, captionState, false);
        refreshPhotoFragment(index + 1, captionState, false);
    }


    @Override
    public void onPageSelected(int index) {
        // Clears the pager's activeItem before the page at index is refreshed.
        viewPager.activeItem = null;
        refreshPhotoFragment(index, captionState, false);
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
     * Swaps the unpinned detail styles for their pinned equivalents. Any other style id is
     * returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else {
            if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
                detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
            }
        }
        return detailOverridesResId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override public String[] getParentClassNamesArray() {
        // The possible parent activities are listed in a string array resource rather than in
        // code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery95696_activity_title);
    }

    @Override protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override protected boolean isDetailActivity() {
        return true;
    }

    @Override protected boolean isToolbarEnabled() {
        return true;
    }

    @Override protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Creates one PhotoViewerFragment per entry of the filenames array. fragmentRefs maps each
     * page index to its live fragment through weak references, so the caption toggle can reach the
     * fragments without keeping them alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs =
                new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public void destroyItem(ViewGroup container, int index, Object object) {
            super.destroyItem(container, index, object);
            // The entry is cleared but stays in the map. The caption loop then reads null from it
            // and skips that page.
            WeakReference<Fragment> weakRef = fragmentRefs.get(index);
            if (weakRef != null) {
                weakRef.clear();
            }
        }

        @Override
        public Fragment getItem(int i) {
            PhotoViewerFragment fragment = null;

            Resources resources = Gallery95696_Content.this.getResources();
            if (resources != null) {
                String[] filenames = resources.getStringArray(R.array.Gallery95696_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery95696_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery95696_photo_captions);

                if (filenames != null && titles != null && captions != null) {
                    fragment =
                            PhotoViewerFragment.newInstance("Gallery95696/gallery_636452_542273_95696/" + filenames[i],
                                    titles[i], captions[i], captionState, imageCache);
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            Resources resources = Gallery95696_Content.this.getResources();
            // Reads the resource array on every call, so the count always follows the filenames
            // array.
            return (resources.getStringArray(R.array.Gallery95696_photo_files).length);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int index) {
            // Any earlier reference stored for this index is cleared and then replaced, so the map
            // holds at most one fragment per page.
            Object objRet = super.instantiateItem(container, index);
            if (objRet != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) objRet;

                WeakReference<Fragment> weakRef = fragmentRefs.get(index);
                if (weakRef != null) {
                    weakRef.clear();
                }
                fragmentRefs.put(index, new WeakReference<Fragment>(photoViewerFragment));
            }
            return objRet;
        }
    }

}
