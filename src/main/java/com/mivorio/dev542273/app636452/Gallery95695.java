/*
 * Shows the gallery's bundled asset photos as a grid of thumbnails, opens a detail screen on tap,
 * and offers long-press actions to set a photo as wallpaper or share it. onCreate sizes the
 * columns from the display and wires PhotoAdapter, whose view holders report taps to onItemClick
 * and build a context menu carrying the adapter position as the item id. onContextItemSelected
 * reads that id back; the wallpaper action first checks write access to external storage, keeping
 * selectedPosition for onRequestPermissionsResult, then applyPhotoAs either hands a MediaStore URI
 * to an ACTION_ATTACH_DATA chooser or streams the asset straight into WallpaperManager.
 * wallpaperPending ties those direct sets to the WallpaperReceiver toast, and sharing points at
 * FileAssetProvider.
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

public class Gallery95695 extends MivorioActivity implements OnItemClickListener {

    /**
     * Fixed when the class loads; PhotoViewHolder reads it too, to decide whether the wallpaper
     * menu entry appears.
     */
    private static boolean wallpaperEnabled = !BuildCheck.isWallpaperDisabled();
    /**
     * Shared with PhotoViewHolder, which offers the share entry and the context menu only while
     * this is true.
     */
    private static boolean shareEnabled = true;
    private static ActivityHelper activityHelper = new ActivityHelper();

    /**
     * -1 means not yet read; onCreate fills it from AppConfig.
     */
    int themeId = -1;

    PhotoAdapter adapter;
    private int lastIndex = -1;
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared if that fails, so only
     * a change started here makes WallpaperReceiver show its success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Holds the long-pressed position while the permission request is open, because
     * onRequestPermissionsResult gets no position of its own.
     */
    private int selectedPosition;
    /**
     * Passed as the request code in the rationale dialog and matched by case 2 in
     * onRequestPermissionsResult.
     */
    int permissionRequestCode;

    /**
     * Both column fields are computed in onCreate from the display size; columnWidth also becomes
     * the thumbnail edge.
     */
    private int columnWidth = 0;
    private int columnCount = 0;

    /**
     * 0 selects a linear list and 1 a grid with spacing; any other value falls back to a linear
     * list.
     */
    private int layoutType = 1;

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery95695_activity_title);
    }

    private Uri saveImage(int index, boolean forWallpaper) {
        Uri outputUri = null;
        File outputFile = null;
        String path;
        String localTitle;
        final String localTitleSuffix;
        final String localExtension;

        String sourcePath = getPhotoPath(index);

        if (sourcePath != "") {
            Uri sourceUri = Uri.parse(sourcePath);

            if(sourceUri != null) {
                path = sourceUri.getLastPathSegment();

                // The extension keeps its dot: a.png gives .png, and a name without a dot gives an
                // empty extension.
                String extension = path.contains(".") ? path.substring(path.lastIndexOf(".")) : "";

                // For a wallpaper the saved name is wallpaper plus the source extension, so a.png
                // is saved as wallpaper.png, or wallpaper1.png if that exists.
                if(forWallpaper) {
                    if(path == null || "".equals(path)) {
                        localTitle = "wallpaper";
                        localExtension = ".jpg";
                    } else {
                        extension = path.contains(".") ? path.substring(path.lastIndexOf(".")) : "";
                        localTitle = "wallpaper";
                        localExtension = extension;
                    }
                    localTitleSuffix = localTitle;
                }
                else {
                    if(path == null || "".equals(path)) {
                        localTitle = "image";
                        localExtension = ".jpg";
                    } else {
                        localTitle = path;
                        localExtension = extension;
                    }
                    localTitleSuffix = localTitle;
                }
                File saveFolder = null;

                // From API 8 the public Pictures directory is used; older systems build the same
                // Pictures path under external storage by hand.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Acrylic Nails");
                }
                else {
                    saveFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Acrylic Nails");
                }

                if(!saveFolder.exists()) {
                    saveFolder.mkdirs();
                }

                path = saveFolder.getAbsolutePath();

                if(path != null) {
                    path = findUniqueFilePath(path, localTitleSuffix, localExtension);
                }

                if (path != null) {
                    outputUri = Uri.parse(path);

                    if (outputUri != null) {
                        outputFile = new File(outputUri.getPath());
                    }
                }

                if(outputFile != null)
                {
                    try {
                        // sourcePath is the asset path from getPhotoPath, for example
                        // Gallery95695/gallery_636452_542273_95695/a.png.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(sourcePath);

                        copyAssetToFile(afd, outputFile);

                        // let the media scanner pick up the new file
                        sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
                    } catch (IOException e) {
                        // log the exception, and drop a partial copy so that it is not offered
                        e.printStackTrace();
                        // A copy that fails part way is deleted so that no partial image stays in
                        // the folder.
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return outputUri;
    }

    /**
     * Get a unique file path. For example, if img.png already exists in the folder then the file
     * path of img1.png will be returned.
     *
     * @param path The folder path.
     *
     * @return A unique file path.
     */
    private static String findUniqueFilePath(String path, String prefix, String extension) {

        final String fileName = prefix + extension;
        File file = new File(path, fileName);

        // If file does not exist then it is considered as unique.
        if(!file.exists()) {
            return "file://" + path + File.separator + fileName;
        }

        int numericPart = 0;

        while (file.exists()) {
            numericPart++;
            final String resultFileName = prefix + numericPart + extension;
            file = new File(path, resultFileName);
        }

        return "file://" + path + File.separator + prefix + numericPart + extension;
    }

    /**
     * Streams the asset into destinationFile in 8 KB chunks, closing both streams in the finally
     * block; any IOException is printed and passed on to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destinationFile) throws IOException {

        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;

        try {
            byte readBuffer[] = new byte[8 * 1024];
            int numBytesRead;

            bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));

            // read returns -1 at end of data; only the bytes read in each pass are written, so a
            // short last chunk doesn't carry stale buffer bytes.
            while ((numBytesRead = bufferedInputStream.read(readBuffer)) != -1) {
                bufferedOutputStream.write(readBuffer, 0, numBytesRead);
            }
        } catch (IOException ioException) {

            // log the exception
            ioException.printStackTrace();

            // re-throw the exception to the caller
            throw ioException;
        } finally {
            try {
                if (null != bufferedInputStream) {
                    bufferedInputStream.close();
                }
                if (null != bufferedOutputStream) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e) {

                // log the exception
                e.printStackTrace();

                // re-throw the exception to the caller
                throw e;
            }
        }
    }

    /**
     * Maps a position to its asset path by prefixing the gallery folder to the entry in
     * Gallery95695_photo_files, returning an empty string for a blank entry. Positions come from
     * the adapter, which lists Gallery95695_photo_index_files, so each index must also be valid in
     * this array.
     */
    private String getPhotoPath(int index) {

        String result = "";

        String[] photoFiles = getResources().getStringArray(R.array.Gallery95695_photo_files);

        if(!"".equals(photoFiles[index]))
        {
            result = "Gallery95695/gallery_636452_542273_95695/" + photoFiles[index];
        }

        return result;
    }

    /**
     * Sets the photo at position as wallpaper. Before Gingerbread, unless CompatHelper prefers a
     * chooser, the asset is streamed straight into WallpaperManager; otherwise it is saved to
     * storage, given a MediaStore URI, and offered through an ACTION_ATTACH_DATA chooser, with
     * CompatHelper's fallback or a direct stream used when no app can take it.
     */
    private void applyPhotoAs(int position) {

        Uri uri = null;

        if(wallpaperEnabled) {

            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !CompatHelper.prefersChooser())
            {
                String filePath = getPhotoPath(position);

                if(filePath != ""){

                    InputStream inputStream = null;
                    try {
                        // Raised before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
                        // follows finds it set and shows the success toast.
                        wallpaperPending = true;
                        inputStream = getResources().getAssets().open(filePath);

                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(inputStream);
                        getActivityTitleForAnalytics();
                    }catch(IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    } finally {
                        if(inputStream != null) {
                            try {
                                inputStream.close();
                            } catch(IOException closeError) {
                                closeError.printStackTrace();
                            }
                        }
                    }
                }
            }
            else
            {
                // On systems with wallpaper support, the ACTION_ATTACH_DATA command is used so we need the path of
                // the file, not an input stream.
                if(wallpaperEnabled) {

                    String sourcePath = getPhotoPath(position);

                    if(sourcePath != ""){

                        // The attach path needs a real file that other apps can reach, not an
                        // asset stream, so the asset is copied out first.
                        Uri fileUri = saveImage(position, wallpaperEnabled);
                        File file = new File(fileUri.getPath());

                        String realPath = file.getAbsolutePath();

                        Cursor cursor = null;
                        ContentResolver cr = getContentResolver();
                        // Looks for an existing media row whose DATA column equals the saved
                        // file's absolute path, so a file already indexed by the scanner is reused
                        // rather than inserted again.
                        cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.ImageColumns._ID},
                                MediaStore.Images.ImageColumns.DATA + "=? ",
                                new String[]{ realPath }, null);

                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

                            // Builds the item URI from the row id: id 42 gives the external images
                            // URI with /42 appended.
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        }
                        else
                        {
                            if(file.exists())
                            {
                                ContentValues values = new ContentValues();

                                values.put(MediaStore.Images.Media.DATA, realPath);

                                // With no row yet, the file is registered directly so the chooser
                                // still gets a content URI.
                                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }

                        if (cursor != null) {
                            cursor.close();
                        }

                        if (uri != null) {
                            Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);

                            setAsIntent.setDataAndType(uri, "image/*");
                            setAsIntent.putExtra("mimeType", "image/*");
                            // The grant flags let the app chosen to receive the image read, and
                            // write, the media URI.
                            setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();

                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {

                                // With no app to handle ACTION_ATTACH_DATA, CompatHelper's
                                // fallback is tried first, then a direct WallpaperManager stream.
                                if (CompatHelper.hasWallpaperFallback()) {
                                    CompatHelper.showWallpaperFallback(this);
                                }
                                // fall back to the old simple mechanism as a last resort
                                else {

                                    try {
                                        String resourceName = sourcePath;

                                        if (resourceName != "") {

                                            InputStream inputStream = null;
                                            try {
                                                wallpaperPending = true;
                                                inputStream = getResources().getAssets().open(resourceName);

                                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                                wallpaperManager.setStream(inputStream);
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e3) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            } finally {
                                                if(inputStream != null) {
                                                    try {
                                                        inputStream.close();
                                                    } catch(IOException closeError) {
                                                        closeError.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    catch(NullPointerException e2) {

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
     * Opens Gallery95695_Content, loaded by name, at the tapped index, clearing any activities
     * above an existing instance; if the class can't be loaded, the tap does nothing.
     */
    @Override
    public final void onItemClick(final int index) {
        Class<?> contentClass = null;

        try {
            contentClass = Class.forName("com.mivorio.dev542273.app636452" + ".Gallery95695_Content");

            Intent openItemIntent = new Intent(this, contentClass);
            openItemIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            openItemIntent.putExtra("index_position", index);

            ActivityLauncher.launch(this, openItemIntent);
        } catch (ClassNotFoundException e) {}
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;

        // The item id carries the adapter position set in PhotoViewHolder.onCreateContextMenu, and
        // the group id picks the action.
        final int position = item.getItemId();

        // -1 is RecyclerView.NO_POSITION, the value a holder reports while unbound; such items go
        // to the base class.
        if(position != -1)
        {
            switch (item.getGroupId()) {
                // Group 1 is the wallpaper entry; writing the copy to external storage needs
                // WRITE_EXTERNAL_STORAGE, so the permission is checked before applyPhotoAs runs.
                case 1: {
                    if (wallpaperEnabled) {
                        permissionRequestCode = 2;

                        selectedPosition = position;

                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                // Show an explanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.

                                String message = getString(R.string.file_save_permission_request);

                                // Only the positive button asks for the permission; cancelling
                                // leaves the photo unapplied.
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;

                                            case DialogInterface.BUTTON_POSITIVE:
                                                //Yes button clicked
                                                ActivityCompat.requestPermissions(Gallery95695.this,
                                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                        }
                                    }
                                };

                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                                builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
                            } else {

                                // No explanation needed, we can request the permission.

                                ActivityCompat.requestPermissions(this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        }
                        else {
                            // Permission is already granted, so the wallpaper is applied at once
                            // without waiting for a callback.
                            applyPhotoAs(position);
                        }
                    }
                    result = true;
                    break;
                }
                // Group 2 is consumed without any action.
                case 2: {
                    result = true;
                    break;
                }
                // Group 3 shares through FileAssetProvider.
                case 3: {
                    if (shareEnabled) {
                        String sharePath = getPhotoPath(position);

                        Intent intent = null;

                        if(shareEnabled)
                        {
                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");

                            if (sharePath != "") {
                                // The URI path is the asset path, such as
                                // /Gallery95695/gallery_636452_542273_95695/a.jpg, which the
                                // provider turns back into the asset name by dropping the leading
                                // slash.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev542273.app636452.provider.FileAssetProvider/" + sharePath));
                                intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }

                        if(intent != null)
                        {
                            startActivity(intent);
                        }
                    }

                    result = true;
                    break;
                }
                default: {
                    result = super.onContextItemSelected(item);
                    break;
                }
            }
        }
        else
        {
            result = super.onContextItemSelected(item);
        }

        return result;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Listens for wallpaper changes so a direct set can be confirmed with a toast.
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if (themeId == -1) {
            themeId = AppConfig.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery95695_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if(recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Columns are sized to a third of the shorter side, then rounded up to fill the width:
            // on 1080x1920 that gives 360, 3 columns and 360 px, and on 1920x1080 it gives 360,
            // then 5 rounded up to 6 columns of 320 px.
            columnWidth = Math.min((display.getWidth() / 3), (display.getHeight() / 3));
            columnCount = (display.getWidth() / columnWidth);
            if(columnCount < ((double)display.getWidth() / (double)columnWidth)) {
                columnCount++;
            }
            // Recomputed after rounding so the columns span the display width exactly, apart from
            // integer remainders.
            columnWidth = display.getWidth() / columnCount;

            // Item sizes never change the RecyclerView's own size, so layout can skip re-measuring
            // it on adapter changes.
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
            }

            recyclerView.setLayoutManager(layoutManager);

            // This activity is both the context and the click listener, so taps come back to
            // onItemClick.
            adapter = new PhotoAdapter(this, columnWidth, this);

            if(layoutType == 1) {
                float spacing = 4.0F;
                // Spacing is only added for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, spacing));
            }

            recyclerView.setAdapter(adapter);

        }

        final LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }

    /**
     * Shows the success toast only while wallpaperPending is set, then clears it, so wallpaper
     * changes made elsewhere stay silent.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if(wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);

        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = super.onOptionsItemSelected(item);

        return result;
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Matches the request code 2 used by both permission requests in
            // onContextItemSelected.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Applies the position saved before the request; a denial leaves it unapplied.
                    applyPhotoAs(selectedPosition);

                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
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

    @Override
    protected void setContentView() {
        // onCreate looks up R.id.recycler and R.id.contentAdLayout in this layout, leaving the
        // grid out if the recycler is missing.
        final int layoutResource = R.layout.photo_index_main;

        setContentView(layoutResource);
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
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared ActivityHelper with the "material" key.
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray(){
        // Class names of the parent activities, taken from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /*
     *
     * Adapters
     *
     */

    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        /**
         * Shared instance from ImageCache.getInstance, keyed by asset path in onBindViewHolder.
         */
        private ImageCache imageCache = null;

        /**
         * Thumbnails come from this array, and its length is the item count; taps and menu actions
         * reuse the same positions.
         */
        int photoFilesArrayId = R.array.Gallery95695_photo_index_files;

        Resources resources;
        String[] photoFiles;

        private int thumbnailSize;

        private OnItemClickListener itemClickListener;

        public PhotoAdapter(Context context, int thumbnailSize, OnItemClickListener listener)
        {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            itemClickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Tags the thumbnail with its asset path and asks the cache for it; on a hit the drawable
         * is set and the tag cleared, and on a miss the tag stays set to the file name and the
         * view isn't changed here.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

                    // Retrieve the cached image for this row
                    ImageLoadTask imageLoadTask = null;

                    String fileName = null;

                    if(photoViewHolder != null && photoViewHolder.thumbnail != null) {

                        // Same folder prefix as getPhotoPath, but the name comes from the index
                        // array.
                        fileName = "Gallery95695/gallery_636452_542273_95695/" + photoFiles[position];

                        imageLoadTask = new ImageLoadTask(photoViewHolder.thumbnail, fileName);

                        // Store the file name in the view's tag.
                        photoViewHolder.thumbnail.setTag(fileName);

                        BitmapDrawable bitmapDrawable = imageCache.get(fileName, imageLoadTask);

                        if (bitmapDrawable != null) {
                            photoViewHolder.thumbnail.setImageDrawable(bitmapDrawable);
                            photoViewHolder.thumbnail.setTag(null);
                        }
                    }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            View view = inflater.inflate(R.layout.index_grid_entry, parent, false);

            // Every holder gets the same square edge, the column width computed in onCreate.
            RecyclerView.ViewHolder viewHolder = new PhotoViewHolder(view, thumbnailSize, itemClickListener);
            return viewHolder;
        }

        /**
         * Forwards taps to the listener and builds the long-press menu for one grid cell.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private OnItemClickListener clickListener;
            ImageView thumbnail;

            public PhotoViewHolder(View v, int thumbnailSize, OnItemClickListener listener) {
                super(v);

                thumbnail = null;
                clickListener = listener;

                // Set the click listener and the context menu
                v.setOnClickListener(this);

                // Add the context menu listener if this build supports either photo action
                if (wallpaperEnabled || shareEnabled) {
                    // Without either action there is nothing to show, so no context menu is
                    // attached.
                    v.setOnCreateContextMenuListener(this);
                }

                // Size the thumbnail
                thumbnail = (ImageView)v.findViewById(R.id.thumbnail);

                if(thumbnail != null) {
                    // Makes the thumbnail a square of thumbnailSize; with 360 px columns each
                    // image is 360 by 360.
                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(layoutParams);
                }

            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // The position is read at click time, so it matches the adapter's current data
                    // rather than the position at bind time.
                    final int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id, and group 1 (wallpaper) or 3 (share)
                // tells onContextItemSelected which action was picked.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if(shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
