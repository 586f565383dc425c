/*
 * Shows a grid of photo thumbnails from the app's assets and offers two actions per photo. A tap
 * opens a detail activity at that position. A long-press context menu can set the photo as
 * wallpaper or share it. The wallpaper action first checks WRITE_EXTERNAL_STORAGE, carrying the
 * chosen position in pendingItemId across the permission request, and then either streams the
 * asset into WallpaperManager or copies it to the public pictures folder, registers it in
 * MediaStore and opens an ACTION_ATTACH_DATA chooser. The wallpaperPending flag is set before a
 * direct set, and the receiver registered in onCreate clears it when the wallpaper-changed
 * broadcast arrives.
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

public class Gallery95697 extends MivorioActivity implements OnItemClickListener {
 
    /**
     * Static and evaluated once, when the class loads. It gates the wallpaper menu entry and both
     * wallpaper routes, and the static nested view holder reads it too.
     */
    private static boolean wallpaperSupported = !BuildCheck.isWallpaperDisabled();
    /**
     * Gates the share menu entry and the share handling in onContextItemSelected.
     */
    private static boolean shareSupported = true;
    /**
     * Shared by all instances and used only by isParentReachable.
     */
    private static MivorioActivity.ActivityHelper reachabilityHelper = new MivorioActivity.ActivityHelper();
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before a permission request so the rationale dialog's callback asks with the code
     * that onRequestPermissionsResult handles in case 2.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo awaiting the wallpaper action, kept while the asynchronous
     * permission request is pending.
     */
    private int pendingItemId;
    /**
     * -1 means the theme has not been looked up yet. onCreate fills it only in that case.
     */
    int themeId = -1;
    private int selectedIndex = -1;
    /**
     * True between a direct WallpaperManager.setStream call and the wallpaper-changed broadcast.
     * It is also cleared when setStream fails.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Thumbnail edge length in pixels, computed in onCreate from the display size and handed to
     * the adapter.
     */
    private int itemWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid layout and spacing decoration in onCreate; 0 or any other value selects a
     * vertical list.
     */
    private int layoutType = 1;

    /**
     * Copies a photo from the assets directory into the public pictures folder.
     */
    private Uri copyToGallery(int itemId, boolean isWallpaper) {
        File destinationFile = null;

        // Asset path of the photo
        String fileName = getPhotoPath(itemId);
        Uri fileUri = null;

        if(fileName != "") {
            fileUri = Uri.parse(fileName);
        }

        if (fileUri == null) {
            return null;
        }

        // The extension keeps its dot, so "rose.png" gives ".png". A name with no dot gives "".
        String baseName = fileUri.getLastPathSegment();
        String extension = baseName.contains(".") ? baseName.substring(baseName.lastIndexOf(".")) : "";
        // Wallpaper copies are renamed but keep their extension, so "rose.png" becomes
        // "wallpaper.png", and uniqueFilePath may turn that into "wallpaper1.png".
        if(isWallpaper) {
            // Wallpapers are saved under the name "wallpaper"
            if (baseName != null && !"".equals(baseName)) {
                extension = baseName.contains(".") ? baseName.substring(baseName.lastIndexOf(".")) : "";
                baseName = "wallpaper";
            } else {
                baseName = "wallpaper";
                extension = ".jpg";
            }
        } else {
            if (baseName == null || "".equals(baseName)) {
                // Fall back to a default name
                baseName = "image";
                extension = ".jpg";
            }
        }

        // Create the storage dir
        File storageDir;
        // getExternalStoragePublicDirectory exists from FROYO on. Older releases build the same
        // Pictures subfolder by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + "Acrylic Nails");
        } else {
            storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                    + File.separator + "Acrylic Nails");
        }

        // Creates the folder and any missing parents on first use.
        if(!storageDir.exists()) {
            storageDir.mkdirs();
        }

        String filePath = storageDir.getAbsolutePath();
        if(filePath != null)  {
            filePath = uniqueFilePath(filePath, baseName, extension);
        }

        Uri destinationUri;
        if(filePath != null) {
            destinationUri = Uri.parse(filePath);
            if (destinationUri != null) {
                destinationFile = new File(destinationUri.getPath());
            }
        } else {
            destinationUri = null;
        }

        if (destinationFile != null) {
            try {
                AssetFileDescriptor assetFd = getResources().getAssets().openFd(fileName);
                copyAsset(assetFd, destinationFile);
                // Asks the media scanner to index the new file so gallery apps and later
                // MediaStore queries can find it. The broadcast is asynchronous.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri);
                sendBroadcast(intent);

            } catch (IOException e) {
                e.printStackTrace();
                destinationFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return destinationUri;
    }

    private static String uniqueFilePath(String parentDir, String baseFileName, String extension) {
        // Create a unique filename
        String filename = baseFileName + extension;
        int i = 0;
        File test = new File(parentDir, filename);
        while (test.exists()) {
            filename = baseFileName + (++i) + extension;
            test = new File(parentDir, filename);
        }
        return "file://" + parentDir + File.separator + filename;
    }

    /**
     * Copies the asset in 8 KiB chunks and closes both streams in finally. Errors are rethrown so
     * copyToGallery can delete the partial file and tell the user.
     */
    private static void copyAsset(AssetFileDescriptor assetFd, File outFile) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));

            byte[] buffer = new byte[8 * 1024];
            int count;
            // read returns -1 at end of stream and may fill less than the buffer, so only count
            // bytes are written each pass.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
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
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Maps a position to an asset path through R.array.Gallery95697_photo_files. The index must
     * lie within that array, or the array access throws. An empty entry yields "", which callers
     * take to mean no photo.
     */
    private String getPhotoPath(int index) {
        String[] photoList = getResources().getStringArray(
                R.array.Gallery95697_photo_files);
        String photoPath = "";
        if(!"".equals(photoList[index])) {
            // The path is relative to the assets root, as AssetManager.open and openFd expect.
            photoPath = "Gallery95697/gallery_636452_542273_95697/" + photoList[index];
        }
        return photoPath;
    }

    /**
     * Takes one of two routes. Before GINGERBREAD, and only when CompatHelper does not prefer a
     * chooser, the asset is streamed straight into WallpaperManager. Otherwise the photo is copied
     * out and offered to other apps through a chooser.
     */
    private void setPhotoAsWallpaper(int index) {
        if(wallpaperSupported) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !CompatHelper.prefersChooser()) {

                InputStream in = null;
                // Set via the asset file
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        // Set before setStream so the receiver shows its toast for this change. It
                        // is reset on failure so a later unrelated wallpaper change does not show
                        // the toast.
                        wallpaperPending = true;
                        in = getResources().getAssets().open(photoPath);
                        WallpaperManager wallpaperManager = WallpaperManager.
                                getInstance(this);
                        wallpaperManager.setStream(in);
                        getActivityTitleForAnalytics();
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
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
             } else
 {
                // Set the wallpaper
                if (wallpaperSupported) {

                    Uri uri = null;

                    // Get the path to the photo
                    String fullPhotoPath = getPhotoPath(index);
                    if (fullPhotoPath != "") {
                        // Copy the image to the gallery
                        Uri photoUri = copyToGallery(index, wallpaperSupported);

                        File imageFile = new File(photoUri.getPath());
                        String photoPath = imageFile.getAbsolutePath();
                        // Check to see if the image exists in the media store DB.
                        // If not, then insert it.
                        Cursor c = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ", new
                                        String[]{photoPath}, null);

                        if (c != null && c.moveToFirst()) {
                            // Already exists in the media store
                            int id = c.getInt(c.getColumnIndex(MediaStore.Images.
                                    Media._ID));
                            Uri baseUri = MediaStore.Images.Media.
                                    EXTERNAL_CONTENT_URI;
                            // Builds the content Uri for the found row. For example, _ID 42 yields
                            // EXTERNAL_CONTENT_URI followed by "/42".
                            uri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                        } else {
                            if (imageFile.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.MediaColumns.DATA,
                                        photoPath);
                                // Inserts a row holding only the file path. The insert is skipped
                                // if the copy does not exist, which leaves uri null and ends the
                                // method without a chooser.
                                uri = getContentResolver().insert(MediaStore.Images.
                                                Media.EXTERNAL_CONTENT_URI,
                                        values);
                            }
                        }

                        // Closes the cursor on both branches, whether or not a row was found.
                        if (c != null) {
                            c.close();
                        }

                        if (uri != null) {
                            // ACTION_ATTACH_DATA lets the user pick which app takes the image,
                            // such as a wallpaper setter. The grant flags let that app open the
                            // content Uri.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");

                            // Grant permission to the new intent to read and write the URI
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            String title = getString(R.string.set_as_chooser_title);
                            Intent chooser = Intent.createChooser(intent,
                                    title);
                            // The chooser is started in a new task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();

                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException ex) {
                                if (CompatHelper.hasWallpaperFallback()) {
                                    CompatHelper.showWallpaperFallback(this);
                                } else {
                                    try {
                                        InputStream in = null;
                                        // Set via the asset file
                                        if (fullPhotoPath != "") {
                                            try {
                                                wallpaperPending = true;
                                                in = getResources().getAssets().open(fullPhotoPath);
                                                WallpaperManager wallpaperManager = WallpaperManager.
                                                        getInstance(this);
                                                wallpaperManager.setStream(in);
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ex1) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                        Toast.LENGTH_LONG).show();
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
                                    } catch (NullPointerException ex2) {/* do nothing */}
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            String className = "com.mivorio.dev542273.app636452.Gallery95697_Content";
            Class contentClass = Class.forName(className);
            Intent photoIntent = new Intent(this, contentClass);
            photoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            photoIntent.putExtra("index_position", position);
            ActivityLauncher.launch(this, photoIntent);
        } catch (ClassNotFoundException e) {
            // Ignored
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns the screen title string for analytics.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery95697_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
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

        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static helper, passing the "material" key.
        return reachabilityHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // onCreateContextMenu uses the group id for the action (1 is wallpaper, 3 is share) and
        // the item id for the adapter position.
        int id = item.getItemId();
        // The item id is the adapter position set in onCreateContextMenu. NO_POSITION has no photo
        // to act on, so it goes to the superclass.
        if (id == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        boolean handled = true;
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperSupported) {
                    // Check permissions and warn user if it may be needed
                    permissionRequestCode = 2;
                    pendingItemId = id;
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // When the user has already refused, a dialog explains the need first.
                        // Only its OK button triggers the request, and Cancel drops the action.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery95697.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set at once. Here
                        // pendingItemId equals id.
                        setPhotoAsWallpaper(pendingItemId);
                    }
                }
                break;

            // Group 2 is accepted as handled but does nothing. onCreateContextMenu never adds it.
            case 2:
                break;

            case 3:
                if (shareSupported) {
                    Intent chooser;
                    if (shareSupported) {
                        // The MIME type is fixed at image/jpeg whatever the file's extension. The
                        // stream is a content URI that appends the asset path to the provider
                        // authority, so the receiving app reads the asset through that provider
                        // without any copy.
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpeg");
                        String photoPath = getPhotoPath(id);
                        if (photoPath != "") {
                            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev542273.app636452.provider.FileAssetProvider/" + photoPath));
                            chooser = Intent.createChooser(share, getString(R.string.share_using));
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
                handled = super.onContextItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        // The receiver is registered after super.onCreate. It is paired with unregisterReceiver in
        // onDestroy.
        super.onCreate(savedInstance);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // themeId is looked up at most once per instance.
        if(themeId == -1) {
            themeId = AppConfig.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery95697_activity_title);

        recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display disp = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Column count rounds up so the columns fill the width exactly. On 1080x1920: min(360,
            // 640) = 360, 1080/360 = 3, no round-up, so the width is 360. On 1920x1080: min(640,
            // 360) = 360, 1920/360 = 5, which is below 5.33, so 6 columns of 1920/6 = 320.
            itemWidth = Math.min(disp.getWidth() / 3, disp.getHeight() / 3);
            columnCount = disp.getWidth() / itemWidth;
            if(columnCount < ((double)disp.getWidth() / itemWidth)) {
                columnCount += 1;
            }
            itemWidth = disp.getWidth() / columnCount;
            // Fixed size lets RecyclerView skip re-measuring itself when items change.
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
            adapter = new PhotoAdapter(this, itemWidth, this);
            if(layoutType == 1) {
                // Spacing is added only in grid mode, at 4.0 (units as GridSpacingDecoration
                // defines them).
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        // Loads an ad into the content ad layout.
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate. Without it the receiver would outlive the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 2: {
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial. A denial silently drops the pending wallpaper action.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    setPhotoAsWallpaper(pendingItemId);
                }
                return;
            }

            default: {
                // Request codes other than 2 are left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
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
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Binds thumbnails from R.array.Gallery95697_photo_index_files, while the actions resolve
     * positions through Gallery95697_photo_files. Both arrays must list photos in the same order
     * and number for a position to mean the same photo.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageLoader = null;
        private final LayoutInflater inflater;
        int photoArrayId = R.array.Gallery95697_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;
        private OnItemClickListener listener;

        public PhotoAdapter(Context context, int thumbnailSize, OnItemClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            // One grid cell per entry in the thumbnail list.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The tag records which path a recycled view now expects. When the cache returns a
            // drawable at once, it is shown and the tag cleared. When it returns null, the view is
            // left to the load task that was given the view and path.
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if (holder != null && holder.thumbnail != null) {
                String path = "Gallery95697/gallery_636452_542273_95697/" + photoFiles[position];
                // Load the thumbnail image
                ImageLoadTask task = new ImageLoadTask(holder.thumbnail, path);
                // Tag the view with the path being loaded
                holder.thumbnail.setTag(path);
                BitmapDrawable drawable = imageLoader.get(path, task);
                if (drawable != null) {
                    // A drawable is available right away, so show it and clear the tag
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);
            // Each holder receives the square edge size and the click listener at creation.
            return new PhotoAdapter.PhotoViewHolder(itemView, thumbnailSize, listener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private OnItemClickListener listener;
            /**
             * The context menu listener is attached only when at least one action exists. The
             * thumbnail is given square LayoutParams of thumbnailSize on each side.
             */
            public PhotoViewHolder(View itemView, int thumbnailSize, OnItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                if(wallpaperSupported || shareSupported) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View v) {
                if(listener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while the layout is
                    // updating, and it is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {

                // Get position of the viewHolder in the adapter
                int position = getAdapterPosition();
                // Set the title
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // Add menu items for each action
                if(wallpaperSupported) {
                    // Group ids here must match the switch cases in onContextItemSelected: 1 for
                    // wallpaper, 3 for share.
                    menu.add(1, position, 0,
                        R.string.photo_context_menu_wallpaper);
                }

                if(shareSupported) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * A non-static inner class, so it can read and clear the activity's wallpaperPending flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        private WallpaperReceiver() {
        }

        @Override
        /**
         * Receives the wallpaper changed notification, shows a "Wallpaper set"
         * message.
         */
        public final void onReceive(Context context, Intent intent) {
            // Shows the toast only for changes this activity started with setStream, and clears
            // the flag so later changes stay silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
