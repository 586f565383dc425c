/*
 * Shows a fixed set of bundled asset photos in a swipeable pager, one fragment per photo, and lets
 * the user toggle captions, share the current photo or set it as wallpaper. The adapter builds
 * each page from three parallel string arrays (file, title and caption) read at the same position,
 * and keeps weak references to the fragments it has created so the caption toggle can reach pages
 * that are already built. Caption visibility is one activity-wide flag, saved across recreation
 * under "CaptionState" and pushed to pages as they are scrolled to or selected. Wallpaper requests
 * pass the write-storage permission check first. setAsWallpaper then copies the asset to a public
 * pictures folder, finds or inserts it in the media store and offers an attach-data chooser, with
 * a direct WallpaperManager stream as the other route. A wallpaper-changed receiver, registered in
 * onCreate and unregistered in onDestroy, shows a success toast only while wallpaperPending is
 * set.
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

public class Gallery95699_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity shares one helper; here it is used for the
     * parent-reachability check.
     */
    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

    /**
     * The broadcast arrives for any wallpaper change. The flag limits the toast to changes this
     * activity started through WallpaperManager, and clearing it gives at most one toast per
     * request.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery95699_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery95699_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Pages are fragments that FragmentStatePagerAdapter can destroy and later rebuild, so nothing
     * here holds a page strongly.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. References are weak so this map never keeps a discarded fragment
         * alive, and get() may return null, so readers must check it. Entries are cleared but
         * never removed, so a key present does not mean a live page.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentRefs = new HashMap<>();
        }

        @Override
        public final Fragment getItem(int position) {
            // Returns null if the resources or any of the three arrays are null. The title and
            // caption arrays must have at least getCount() entries, since all three are indexed by
            // the same position. For position 3 the asset path is the folder prefix plus
            // photoFiles[3]. The current captionsVisible is passed in so a newly built page starts
            // in the same caption state as the others.
            Fragment photoViewerFragment = null;
            Resources resources = Gallery95699_Content.this.getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery95699_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery95699_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery95699_photo_captions);
                if (!(photoFiles == null || photoTitles == null)) {
                    if (photoCaptions != null) {
                        photoViewerFragment = PhotoViewerFragment.newInstance("Gallery95699/gallery_636452_542273_95699/" + photoFiles[position], photoTitles[position], photoCaptions[position], Gallery95699_Content.this.captionsVisible, Gallery95699_Content.this.imageCache);
                    }
                }
            }
            return photoViewerFragment;
        }

        @Override
        public final int getCount() {
            // Only the file array sets the page count; the title and caption arrays are assumed to
            // match it in length.
            return Gallery95699_Content.this.getResources().getStringArray(R.array.Gallery95699_photo_files).length;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clears the stored reference once the base class drops the page, so the caption loop
            // in onOptionsItemSelected skips the stale fragment. The map key itself stays.
            WeakReference<Fragment> reference = this.fragmentRefs.get(position);
            if (reference != null) {
                reference.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment it already holds for this position, or builds
            // one through getItem. The cast assumes getItem only ever yields PhotoViewerFragment.
            // Any older reference for the position is cleared and replaced, so the map always
            // points at the latest instance. setCaptionsAt also comes through here, which
            // refreshes the entry.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> reference = this.fragmentRefs.get(position);
                if (reference != null) {
                    reference.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }
    }

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    /**
     * Set to 2 in requestWriteStoragePermission before the rationale dialog reads it, matching
     * case 2 in onRequestPermissionsResult.
     */
    private int permissionRequestCode;
    int currentIndex = -1;
    /**
     * When true, onCreate jumps to the page index passed in the launching intent.
     */
    private boolean scrollToIntentIndex = true;
    /**
     * Gates the wallpaper menu items, the wallpaper context entry and setAsWallpaper itself.
     */
    private boolean wallpaperEnabled = !BuildCheck.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    private boolean wallpaperPending = false;
    /**
     * Field initialisers run in order, so captionsEnabled is already true here; onCreate
     * overwrites the value either way.
     */
    private boolean captionsVisible = captionsEnabled;
    private ImageCache imageCache = null;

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
        return getString(R.string.Gallery95699_activity_title);
    }

    @Override
    protected int getDetailOverridesResId() {
        // Swaps each of the two unpinned style variants for its pinned counterpart. Any other
        // style id passes through unchanged.
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return detailOverridesResId;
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
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group
        // 2 is consumed with no action, and any other group goes to the superclass. Wallpaper goes
        // through the permission request, not straight to setAsWallpaper, because that path writes
        // a copy to external storage.
        int currentItem = this.viewPager.getCurrentItem();
        boolean handled;
        if (currentItem != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                        requestWriteStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.shareEnabled) {
                        // A null intent, from an empty photo path or sharing turned off, is
                        // skipped instead of started.
                        Intent shareIntent = createShareIntent(currentItem);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            handled = true;
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery95699_activity_title);
        // The caption state is restored before the adapter exists, so the first pages it builds
        // already get the right value. A missing key falls back to true.
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsEnabled;
        }
        this.imageCache = ImageCache.getInstance(this);
        // Registered here and unregistered in onDestroy; the two calls must stay paired or the
        // second one throws.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(this.wallpaperReceiver, intentFilter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.viewPager = (PhotoViewPager) findViewById(R.id.pager);
        // A 16dp gap between pages; at density 2.0 that is 32px.
        this.viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        // The listener is set after the adapter so that page callbacks find pagerAdapter ready.
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);
        if (this.scrollToIntentIndex) {
            Bundle extras = getIntent().getExtras();
            // -1 means no index was passed; in that case the pager stays on its default first
            // page. The jump uses no animation so the chosen photo appears directly.
            int index = -1;
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                this.viewPager.setCurrentItem(index, false);
            }
        }
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo srcMenu) {
        // Every item uses item id 0, so the group id alone tells onContextItemSelected which
        // action was picked.
        super.onCreateContextMenu(contextMenu, v, srcMenu);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu holds the caption and wallpaper items; those that are turned off are
        // removed. The share item is added in code under R.id.share, which onOptionsItemSelected
        // handles.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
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
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int currentItem;
        WeakReference<Fragment> weakReference;
        PhotoViewerFragment fragment;
        switch (item.getItemId()) {
            case R.id.captions:
                // The flag flips first so every page below reads the new value. The visible page
                // animates its change; the other live pages switch without animation. Pages not
                // yet built pick the flag up in getItem.
                this.captionsVisible = !this.captionsVisible;
                currentItem = this.viewPager.getCurrentItem();
                setCaptionsAt(currentItem, this.captionsVisible, true);
                // Pages whose reference was cleared or collected return null and are skipped,
                // since there is nothing on screen to update.
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    weakReference = this.pagerAdapter.fragmentRefs.get(i);
                    fragment = (PhotoViewerFragment) (weakReference != null ? weakReference.get() : null);
                    if (i != currentItem && fragment != null) {
                        fragment.setCaptionsVisible(this.captionsVisible, false);
                    }
                }
                break;
            case R.id.set_as_wallpaper:
                // Same permission-first route as the context menu entry.
                requestWriteStoragePermission();
                break;
            case R.id.share:
                startActivity(createShareIntent(this.viewPager.getCurrentItem()));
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the one requestWriteStoragePermission uses. An empty result array means the
        // request was cancelled, and 0 is PERMISSION_GRANTED. Denial does nothing, so the
        // wallpaper step only runs once access is granted.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    setAsWallpaper(this.viewPager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, which has already read the same key, so it normally sets the
        // same value again.
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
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
        // Read back in onCreate and onRestoreInstanceState under the same key.
        if (outState != null) {
            outState.putBoolean("CaptionState", this.captionsVisible);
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
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int positionOffsetPixels) {
        // While dragging, pages i and i+1 are the two on screen, so both get the current state
        // before the new one is fully shown. On the last page i+1 equals the count, and
        // setCaptionsAt ignores it.
        setCaptionsAt(i, this.captionsVisible, false);
        setCaptionsAt(i + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int i) {
        // Clears the pager's activeItem before applying the caption state to page i.
        this.viewPager.activeItem = null;
        // A swipe that ends without a drag callback for the new page still leaves it in the
        // current caption state.
        setCaptionsAt(i, this.captionsVisible, false);
    }

    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery95699_photo_files);
        // The empty string is the "no photo" result for an index out of range (such as -1) or a
        // blank array entry. Every caller tests for it before going further.
        if (position < 0 || position >= photoFiles.length || "".equals(photoFiles[position])) {
            return "";
        }
        return "Gallery95699/gallery_636452_542273_95699/" + photoFiles[position];
    }

    private void setCaptionsAt(int position, boolean visible, boolean animate) {
        // Out-of-range positions are ignored. instantiateItem returns the page's existing fragment
        // when the adapter already holds one and otherwise builds one through getItem.
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.viewPager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionsVisible(visible, animate);
            }
        }
    }

    private void setAsWallpaper(int photoIndex) {
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || CompatHelper.prefersChooser()) {
                if (this.wallpaperEnabled) {
                    // An empty path means there is no photo at this index, and the method ends
                    // without doing anything.
                    String photoPath = getPhotoPath(photoIndex);
                    if (photoPath != "") {
                        // Copies the asset to a public pictures folder and returns a uri for the
                        // copy. If the copy failed, the file is missing and no media store row is
                        // made below.
                        Uri imageUri = prepareImageFile(photoIndex, this.wallpaperEnabled);
                        File file = new File(imageUri.getPath());
                        String absolutePath = file.getAbsolutePath();
                        // Looks for a media store row whose _data column equals the copied file's
                        // path. On a match the content uri is built from that row's id; otherwise
                        // a new row is inserted, but only if the file really exists.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
                        Uri uri = null;
                        if (cursor == null || !cursor.moveToFirst()) {
                            if (file.exists()) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("_data", absolutePath);
                                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                            }
                        } else {
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                        }
                        // The cursor is closed on both branches once its id has been read.
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (uri != null) {
                            // ATTACH_DATA is the "use as" action. The chooser lets the user pick
                            // which app applies the image, and NEW_TASK lets the chosen app start
                            // in its own task.
                            Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Lets the chosen app open the image uri.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(intent);
                                return;
                            } catch (ActivityNotFoundException e) {
                                // Used only when no app can take the attach-data intent.
                                if (CompatHelper.hasWallpaperFallback()) {
                                    CompatHelper.showWallpaperFallback(this);
                                    return;
                                }
                                try {
                                    if (photoPath != "") {
                                        InputStream in = null;
                                        try {
                                            // Set before setStream so the wallpaper-changed
                                            // broadcast that follows can show the success toast.
                                            // It is reset on failure so a later unrelated change
                                            // does not toast.
                                            this.wallpaperPending = true;
                                            in = getResources().getAssets().open(photoPath);
                                            WallpaperManager.getInstance(this).setStream(in);
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e2) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        } finally {
                                            if (in != null) {
                                                try {
                                                    in.close();
                                                } catch (IOException closeError) {
                                                    closeError.printStackTrace();
                                                }
                                            }
                                        }
                                        return;
                                    }
                                    return;
                                } catch (NullPointerException e3) {
                                    return;
                                }
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            // The other branch of the version check: the asset stream goes straight to
            // WallpaperManager, with no copy to storage and no chooser.
            String photoPath = getPhotoPath(photoIndex);
            if (photoPath != "") {
                InputStream in = null;
                try {
                    // Same pending-flag handling as the direct-stream route above.
                    this.wallpaperPending = true;
                    in = getResources().getAssets().open(photoPath);
                    WallpaperManager.getInstance(this).setStream(in);
                    getActivityTitleForAnalytics();
                } catch (IOException e4) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a chooser around a SEND intent whose stream extra is a content uri made of the
     * provider authority followed by the asset path. It returns null when sharing is off or the
     * index has no photo.
     */
    private Intent createShareIntent(int photoIndex) {
        if (this.shareEnabled) {
            Intent intent = null;
            if (this.shareEnabled) {
                intent = new Intent("android.intent.action.SEND");
                intent.setType("image/jpeg");
                String photoPath = getPhotoPath(photoIndex);
                if (photoPath != "") {
                    intent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev542273.app636452.provider.FileAssetProvider/" + photoPath));
                } else {
                    intent = null;
                }
            }
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    private Uri prepareImageFile(int photoIndex, boolean forWallpaper) {
        File file;
        Uri uri;
        // The copy's name is derived from the asset's last path segment. For wallpaper the base
        // name becomes "wallpaper" but the extension is kept, so an asset ending in ".png" is
        // saved as wallpaper.png, or as wallpaper1.png if that name is taken.
        String photoPath = getPhotoPath(photoIndex);
        if (photoPath != "") {
            uri = Uri.parse(photoPath);
            if (uri != null) {
                String baseName = uri.getLastPathSegment();
                String extension = baseName.contains(".") ? baseName.substring(baseName.lastIndexOf(".")) : "";
                if (forWallpaper) {
                    if (baseName == null || "".equals(baseName)) {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = baseName.contains(".") ? baseName.substring(baseName.lastIndexOf(".")) : "";
                        baseName = "wallpaper";
                    }
                } else if (baseName == null || "".equals(baseName)) {
                    baseName = "image";
                    extension = ".jpg";
                }
                // Newer versions use the public Pictures directory; older ones build the same path
                // under external storage by hand. The subfolder is created if it is missing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Acrylic Nails");
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Acrylic Nails");
                }
                if (!file.exists()) {
                    file.mkdirs();
                }
                String absolutePath = file.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = uniqueFilePath(absolutePath, baseName, extension);
                }
                if (absolutePath != null) {
                    uri = Uri.parse(absolutePath);
                } else {
                    uri = null;
                }
                if (uri != null) {
                    file = new File(uri.getPath());
                } else {
                    file = null;
                }
                if (file != null) {
                    try {
                        // Copy errors are logged and shown and the partial file is deleted, but the
                        // uri is still returned, so callers must check the file exists, as
                        // setAsWallpaper does.
                        copyAssetTo(getResources().getAssets().openFd(photoPath), file);
                        // Asks the media scanner to index the new file so galleries and the media
                        // store can see it.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return uri;
            }
        }
        return null;
    }

    // Appends 1, 2, ... to the prefix until no file of that name exists in the folder.
    private static String uniqueFilePath(String parentPath, String filePrefix, String extension) {
        String fileName = filePrefix + extension;
        File file = new File(parentPath, fileName);
        int i = 0;
        while (file.exists()) {
            i++;
            fileName = filePrefix + i + extension;
            file = new File(parentPath, fileName);
        }
        return "file://" + parentPath + File.separator + fileName;
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1. Errors are logged and rethrown so
     * prepareImageFile can delete the partial file and warn the user. Both streams are closed in
     * the finally block whether or not the copy succeeded.
     */
    private static void copyAssetTo(AssetFileDescriptor assetFileDescriptor, File destFile) throws IOException {
        BufferedInputStream inputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(destFile));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    /**
     * Has three outcomes. If permission is already granted, the wallpaper is set right away. If
     * the user denied it before, a rationale dialog is shown and only its OK button asks again.
     * Otherwise the system request is made at once. Both requests report back to
     * onRequestPermissionsResult under code 2.
     */
    private void requestWriteStoragePermission() {
        // Must be set before the dialog listener below reads it, since the listener passes this
        // field as the request code.
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Only the positive button asks for the permission; any other button
                            // just closes the dialog.
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery95699_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery95699_Content.this.permissionRequestCode);
                                return;
                            default:
                                return;
                        }
                    }
                };
                // OK and Cancel share one listener; its switch tells them apart by button id.
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
        } else {
            setAsWallpaper(this.viewPager.getCurrentItem());
        }
    }
}
