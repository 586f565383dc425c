/*
 * Shows the gallery's bundled asset photos in a swipeable pager, with one fragment for each entry
 * of a resource string array, and lets the user toggle captions, share the current photo or set it
 * as wallpaper. The shared captionsShown flag reaches fragments in two ways: it is passed into new
 * fragments, and it is pushed into existing ones by the page-change callbacks and the captions
 * menu item. The adapter tracks existing fragments by position through weak references. Setting a
 * wallpaper checks write-storage permission, copies the asset into the public Pictures folder,
 * registers the copy with the media store and offers a "set as" chooser; some paths write the
 * asset straight to WallpaperManager instead. A receiver registered in onCreate and unregistered
 * in onDestroy confirms those direct writes.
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

public class Gallery95701_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
   /**
    * Static, so every instance of this activity shares one helper; it is used only to decide
    * whether the parent screen is reachable.
    */
   private static ActivityHelper activityHelper = new ActivityHelper();
   PhotoViewPager viewPager;
   PhotoPagerAdapter pagerAdapter;
   int currentIndex = -1;
   /**
    * When true, onCreate opens the pager at the "index_position" extra instead of the first page.
    */
   private boolean restoreIndex = true;
   /**
    * Computed once per instance; it removes the wallpaper menu and context entries and turns
    * setWallpaper into a no-op when false.
    */
   private boolean canSetWallpaper = !BuildCheck.isWallpaperDisabled();
   private boolean canShare = true;
   /**
    * Serves both as the initial caption state for a fresh start and as the switch that keeps or
    * removes the captions menu item.
    */
   private boolean defaultCaptions = true;
   private final BroadcastReceiver wallpaperReceiver = new Gallery95701_Content.WallpaperChangeReceiver();
   /**
    * Raised just before a direct WallpaperManager write and lowered on failure; the receiver
    * lowers it after showing its success toast.
    */
   private boolean wallpaperPending = false;
   /**
    * Caption visibility applied to every page, saved under "CaptionState" across recreation.
    */
   private boolean captionsShown = defaultCaptions;
   private ImageCache imageCache = null;

   private Uri getSavedImageUri(int position, boolean isWallpaper) {
      Uri myUri = null;
      File myFile = null;
      String asset = this.getPhotoPath(position);
      if(asset != "") {
         Uri assetUri = Uri.parse(asset);
         if(assetUri != null) {
            String fileName = assetUri.getLastPathSegment();
            // The extension keeps its dot, so "rose.png" yields ".png", and a name without a dot
            // yields no extension.
            String fileExt = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
            // Wallpaper copies keep the asset's extension but take the base name "wallpaper", so
            // "rose.png" is saved as "wallpaper.png", or as "wallpaper1.png" if that name is
            // taken.
            if(isWallpaper) {
               if(fileName != null && !"".equals(fileName)) {
                  fileExt = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
                  fileName = "wallpaper";
               } else {
                  fileName = "wallpaper";
                  fileExt = ".jpg";
               }
            } else if(fileName == null || "".equals(fileName)) {
               fileName = "image";
               fileExt = ".jpg";
            }

            File sdDir;
            // From API 8 the standard public Pictures directory is used; older devices build the
            // same layout by hand under the external storage root.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
               sdDir = new File(Environment.getExternalStoragePublicDirectory("Pictures"), File.separator + "Acrylic Nails");
            } else {
               sdDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Acrylic Nails");
            }

            if(!sdDir.exists()) {
               // If the folder still can't be created, opening the target file throws an
               // IOException, which the catch below handles.
               sdDir.mkdirs();
            }

            String myFileUrl = sdDir.getAbsolutePath();
            if(myFileUrl != null) {
               myFileUrl = buildUniqueFileUrl(myFileUrl, fileName, fileExt);
            }

            if(myFileUrl != null) {
               myUri = Uri.parse(myFileUrl);
               if(myUri != null) {
                  myFile = new File(myUri.getPath());
               }
            }

            if(myFile != null) {
               try {
                  // openFd needs an asset that is stored uncompressed in the package; otherwise it
                  // throws, which lands in the catch.
                  copyAsset(this.getResources().getAssets().openFd(asset), myFile);
                  // Without this broadcast, the new file would not appear in gallery apps or in
                  // the media-store lookup until a later scan.
                  Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", myUri);
                  this.sendBroadcast(scanIntent);
               } catch (IOException e) {
                  e.printStackTrace();
                  myFile.delete();
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
               }
            }
         }
      }

      return myUri;
   }

   // Appends a counter to the base name until no file with that name exists.
   private static String buildUniqueFileUrl(String directory, String baseName, String ext) {
      String testName = baseName + ext;
      File testFile = new File(directory, testName);

      int i;
      // The loop stops at the first free name. For example, with "wallpaper.jpg" and
      // "wallpaper1.jpg" present: i becomes 1 and "wallpaper1.jpg" is tested and found, then i
      // becomes 2 and "wallpaper2.jpg" is tested and found free.
      for(i = 0; testFile.exists(); testFile = new File(directory, testName)) {
         ++i;
         testName = baseName + i + ext;
      }

      return "file://" + directory + File.separator + testName;
   }

   /**
    * Sets the current page as wallpaper at once if write-storage permission is already held.
    * Otherwise it either shows a rationale dialog whose OK button requests the permission, or
    * requests it directly. The outcome arrives in onRequestPermissionsResult under code 2, which
    * retries setWallpaper only when the permission was granted.
    */
   private void setWallpaperWithPermission() {
      // Stored in a field so the dialog listener, which runs later, requests with the same code
      // that onRequestPermissionsResult checks.
      this.requestCode = 2;
      if(ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
         if(ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            String message = this.getString(R.string.file_save_permission_request);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
               @Override
               public final void onClick(DialogInterface dialog, int which) {
                  switch(which) {
                     // Only the positive button starts the permission request; any other choice
                     // does nothing.
                     case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat.requestPermissions(Gallery95701_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery95701_Content.this.requestCode);
                     default:
                  }
               }
            };
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
         } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
         }
      } else {
         this.setWallpaper(viewPager.getCurrentItem());
      }
   }

   private int requestCode;

   @Override
   public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      this.setCaptionState(position, this.captionsShown, false);
      this.setCaptionState(position + 1, this.captionsShown, false);
   }

   @Override
   public final void onPageSelected(int position) {
      this.viewPager.activeItem = null;
      this.setCaptionState(position, this.captionsShown, false);
   }

   @Override
   public final void onPageScrollStateChanged(int state) {
   }

   /**
    * Positions outside 0 to count-1 are ignored. instantiateItem returns the fragment the adapter
    * already holds for that position, or builds one through getItem, so the caption state is
    * applied in both cases.
    */
   private void setCaptionState(int position, boolean shown, boolean animate) {
      if(position >= 0) {
         if(position < this.pagerAdapter.getCount()) {
            Object fragment = this.pagerAdapter.instantiateItem(this.viewPager, position);
            PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;
            if(photoFragment != null) {
               photoFragment.setCaptionsVisible(shown, animate);
            }
         }
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setToolbarTitle(R.string.Gallery95701_activity_title);
      if(savedInstanceState != null) {
         // Read before the adapter is created, so fragments built by getItem start with the
         // restored state.
         this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
      } else {
         this.captionsShown = this.defaultCaptions;
      }

      this.imageCache = ImageCache.getInstance(this);
      IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
      // Listens for every wallpaper change; the receiver reacts only while wallpaperPending is
      // set.
      this.registerReceiver(this.wallpaperReceiver, filter);
      this.pagerAdapter = new Gallery95701_Content.PhotoPagerAdapter(this.getSupportFragmentManager());
      this.viewPager = (PhotoViewPager)this.findViewById(R.id.pager);
      // Converts 16 dp of gap between pages to pixels; for example, at a density of 2.0 this gives
      // 32 px.
      int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics());
      this.viewPager.setPageMargin(pageMargin);
      this.viewPager.setAdapter(this.pagerAdapter);
      this.viewPager.setOnPageChangeListener(this);
      if(this.restoreIndex) {
         int index = -1;
         Bundle extras = this.getIntent().getExtras();
         if(extras != null) {
            index = extras.getInt("index_position", -1);
         }

         // -1 means the extra is missing, and the pager then stays on its first page.
         if(index != -1) {
            this.viewPager.setCurrentItem(index, false);
         }
      }

      LinearLayout contentAdLayout = (LinearLayout)this.findViewById(R.id.contentAdLayout);
      AdLoader.loadAd(this, contentAdLayout, AdConfig.Placement.CONTENT);
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      switch(requestCode) {
         case 2:
            // A grantResults value of 0 is PERMISSION_GRANTED. If the permission is refused, or
            // the result is empty, the wallpaper request is dropped silently.
            if(grantResults.length > 0 && grantResults[0] == 0) {
               this.setWallpaper(this.viewPager.getCurrentItem());
            }
            break;
         default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
   }

   @Override
   protected void onRestoreInstanceState(Bundle savedInstanceState) {
      if(savedInstanceState != null) {
         // A missing key defaults to showing captions.
         this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
      }

      super.onRestoreInstanceState(savedInstanceState);
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      if(outState != null) {
         outState.putBoolean("CaptionState", this.captionsShown);
      }

   }

   @Override
   protected void setContentView() {
      this.setContentView(R.layout.photo_main);
   }

   @Override
   protected boolean isToolbarEnabled() {
      return true;
   }

   @Override
   protected String getActivityTypeForAnalytics() {
      return "Photo";
   }

   @Override
   protected String getActivityTitleForAnalytics() {
      return this.getString(R.string.Gallery95701_activity_title);
   }

   // Detail pages always use the pinned variant of the overrides style.
   @Override
   protected int getDetailOverridesResId() {
      int resId;
      // The loop body runs at most once: an unpinned-with-image style is replaced by the pinned
      // one, which ends the loop, and any other value passes straight through.
      for(resId = super.getDetailOverridesResId(); resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage; resId = R.style.DetailOverrides_PinnedWithBackgroundImage) {
         ;
      }

      if(resId == R.style.DetailOverrides_UnpinnedNoImage) {
         resId = R.style.DetailOverrides_PinnedNoImage;
      }

      return resId;
   }

   @Override
   public String[] getParentClassNamesArray() {
      return this.getResources().getStringArray(R.array.activity_000_classes);
   }

   @Override
   protected boolean isParentReachable() {
      return Gallery95701_Content.activityHelper.isParentReachable(this, "material");
   }

   @Override
   protected boolean isDetailActivity() {
      return true;
   }

   @Override
   protected boolean getHandleCustomWindowColor() {
      return false;
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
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
      this.unregisterReceiver(this.wallpaperReceiver);
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
      if(menu != null) {
         if(!this.defaultCaptions) {
            menu.removeItem(R.id.captions);
         }

         if(!this.canSetWallpaper) {
            menu.removeItem(R.id.set_as_wallpaper);
         }
      }

      if(this.canShare) {
         // Added in code with the R.id.share id, so onOptionsItemSelected handles it like an
         // inflated item.
         MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
         if(shareItem != null) {
            // SHOW_AS_ACTION_ALWAYS keeps share on the toolbar.
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if(shareItem != null) {
               shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
               shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
         }
      }

      return super.onCreateOptionsMenu(menu);
   }

   /**
    * Returns a chooser that wraps an image/jpeg SEND intent, whose stream is a content Uri made of
    * the provider authority followed by the asset path. The result is null when the position has
    * no asset path.
    */
   private Intent createShareIntent(int currentItem) {
      Intent chooser = null;
      if(this.canShare) {
         Intent shareIntent = null;
         if(this.canShare) {
            shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("image/jpeg");
            String asset = this.getPhotoPath(currentItem);
            if(asset != "") {
               shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev542273.app636452.provider.FileAssetProvider/" + asset));
            } else {
               shareIntent = null;
            }
         }

         if(shareIntent != null) {
            chooser = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
         }
      }

      return chooser;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean result;
      switch(item.getItemId()) {
         case R.id.set_as_wallpaper:
            this.setWallpaperWithPermission();
            result = true;
            break;
         case R.id.captions:
            // Flips the shared flag. The current page animates the change; the other tracked pages
            // switch instantly in the loop below.
            this.captionsShown = !this.captionsShown;
            int position = this.viewPager.getCurrentItem();
            this.setCaptionState(position, this.captionsShown, true);

            for(int i = 0; i < this.pagerAdapter.getCount(); ++i) {
               Fragment fragment = null;
               // Positions never built, or whose reference was cleared in destroyItem, yield a
               // null fragment and are skipped.
               WeakReference fragmentRef = this.pagerAdapter.fragments.get(i);
               if(fragmentRef != null) {
                  fragment = (Fragment)fragmentRef.get();
               }

               PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;
               if(i != position && photoFragment != null) {
                  photoFragment.setCaptionsVisible(this.captionsShown, false);
               }
            }

            result = true;
            break;
         case R.id.share:
            Intent shareIntent = this.createShareIntent(this.viewPager.getCurrentItem());
            this.startActivity(shareIntent);
            result = true;
            break;
         default:
            result = super.onOptionsItemSelected(item);
      }

      return result;
   }

   @Override
   public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
      super.onCreateContextMenu(menu, v, menuInfo);
      menu.setHeaderTitle(R.string.photo_context_menu_title);
      if(this.canSetWallpaper) {
         // The group id, not the item id (always 0 here), tells onContextItemSelected which action
         // was chosen: 1 sets the wallpaper and 3 shares.
         menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
      }

      if(this.canShare) {
         menu.add(3, 0, 0, R.string.photo_context_menu_share);
      }

   }

   @Override
   public boolean onContextItemSelected(MenuItem item) {
      boolean isUsed = false;
      int currentItem = this.viewPager.getCurrentItem();
      if(currentItem != -1) {
         // Group 2 is consumed with no action. Unknown groups are passed to the superclass, which
         // skips the isUsed assignment.
         switch(item.getGroupId()) {
            case 1:
               if(this.canSetWallpaper) {
                  this.setWallpaperWithPermission();
               }
               break;
            case 2:
               break;
            case 3:
               if(this.canShare) {
                  Intent shareIntent = this.createShareIntent(currentItem);
                  if(shareIntent != null) {
                     this.startActivity(shareIntent);
                  }
               }
               break;
            default:
               return super.onContextItemSelected(item);
         }

         isUsed = true;
      } else {
         isUsed = super.onContextItemSelected(item);
      }

      return isUsed;
   }

   /**
    * Maps a pager position to the asset path under the gallery's asset folder, for example an
    * array entry "a.jpg" becomes the folder path followed by "/a.jpg". It returns an empty string
    * for positions outside the array and for blank entries; callers test for that.
    */
   private String getPhotoPath(int currentItem) {
      String asset = "";
      String[] fileNames = this.getResources().getStringArray(R.array.Gallery95701_photo_files);
      if(currentItem >= 0 && currentItem < fileNames.length && !"".equals(fileNames[currentItem])) {
         asset = "Gallery95701/gallery_636452_542273_95701/" + fileNames[currentItem];
      }

      return asset;
   }

   /**
    * From API 9, or when CompatHelper prefers a chooser, this method copies the asset to storage,
    * finds or creates its media-store row and launches a "set as" chooser. On older devices it
    * writes the asset straight to WallpaperManager. It does nothing while canSetWallpaper is
    * false.
    */
   private void setWallpaper(int currentItem) {
      if(this.canSetWallpaper) {
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || CompatHelper.prefersChooser()) {
            if(this.canSetWallpaper) {
               String asset = this.getPhotoPath(currentItem);
               if(asset != "") {
                  // isWallpaper is true here, since canSetWallpaper was just checked, so the copy
                  // is named "wallpaper" plus a number if needed.
                  Uri myUri = this.getSavedImageUri(currentItem, this.canSetWallpaper);
                  File myFile = new File(myUri.getPath());
                  String fileName = myFile.getAbsolutePath();
                  Uri mediaUri = null;
                  ContentResolver resolver = this.getContentResolver();
                  String[] columns = new String[]{"_id"};
                  String selection = "_data=? ";
                  String[] selectionArgs = new String[]{fileName};
                  // Looks up the copy by its absolute path in the _data column; a match gives a
                  // content Uri ending in the row id, for example ".../images/media/42".
                  Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, selection, selectionArgs, null);
                  if(cursor != null && cursor.moveToFirst()) {
                     int id = cursor.getInt(cursor.getColumnIndex("_id"));
                     mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                  } else if(myFile.exists()) {
                     ContentValues values = new ContentValues();
                     values.put("_data", fileName);
                     mediaUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                  }

                  if(cursor != null) {
                     cursor.close();
                  }

                  if(mediaUri != null) {
                     Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                     intent.setDataAndType(mediaUri, "image/*");
                     intent.putExtra("mimeType", "image/*");
                     // Grant read and write access to the image URI.
                     intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                     intent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                     // NEW_TASK lets the chosen app open in its own task.
                     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     this.getActivityTitleForAnalytics();

                     try {
                        this.startActivity(intent);
                     } catch (ActivityNotFoundException notFound) {
                        boolean handled = false;
                        // Without a "set as" handler, the CompatHelper fallback is tried first,
                        // and only if none exists is the wallpaper written directly from the
                        // asset.
                        if(CompatHelper.hasWallpaperFallback()) {
                           CompatHelper.showWallpaperFallback(this);
                           handled = true;
                        }

                        // No "set as" handler: set the wallpaper directly from the asset.
                        if(!handled) {
                           try {
                              if(asset != "") {
                                 InputStream stream = null;
                                 try {
                                    // Raised before setStream so that the WALLPAPER_CHANGED
                                    // broadcast this write causes leads the receiver to show its
                                    // success toast.
                                    this.wallpaperPending = true;
                                    stream = this.getResources().getAssets().open(asset);
                                    WallpaperManager.getInstance(this).setStream(stream);
                                    this.getActivityTitleForAnalytics();
                                 } catch (IOException ioError) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                 } finally {
                                    if(stream != null) {
                                       try {
                                          stream.close();
                                       } catch (IOException closeError) {
                                          closeError.printStackTrace();
                                       }
                                    }
                                 }
                              }
                           } catch (NullPointerException ignored) {
                              ;
                           }
                        }
                     }
                  }
               }
            }
         } else {
            // Devices before API 9 skip the copy and media store and set the asset as wallpaper
            // directly.
            String message = this.getPhotoPath(currentItem);
            if(message != "") {
               InputStream stream = null;
               try {
                  this.wallpaperPending = true;
                  stream = this.getResources().getAssets().open(message);
                  WallpaperManager.getInstance(this).setStream(stream);
                  this.getActivityTitleForAnalytics();
               } catch (IOException ioError) {
                  this.wallpaperPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
               } finally {
                  if(stream != null) {
                     try {
                        stream.close();
                     } catch (IOException closeError) {
                        closeError.printStackTrace();
                     }
                  }
               }
            }
         }
      }

   }

   /**
    * Copies the asset into the target file in 8 KB chunks. The return at end of stream still runs
    * the finally block, which closes both streams; closing the buffered output also flushes the
    * last chunk to disk. Read, write and close failures are printed and rethrown to the caller.
    */
   private static void copyAsset(AssetFileDescriptor asset, File target) throws IOException {
      BufferedInputStream input = null;
      BufferedOutputStream output = null;

      try {
         byte[] buf = new byte[8192];
         input = new BufferedInputStream(asset.createInputStream());
         output = new BufferedOutputStream(new FileOutputStream(target));

         while(true) {
            int read = input.read(buf);
            if(read == -1) {
               return;
            }

            output.write(buf, 0, read);
         }
      } catch (IOException e) {
         e.printStackTrace();
         throw e;
      } finally {
         try {
            if(input != null) {
               input.close();
            }

            if(output != null) {
               output.close();
            }
         } catch (IOException closeError) {
            closeError.printStackTrace();
            throw closeError;
         }
      }
   }

   public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
      /**
       * Position to fragment. Weak references keep this map from holding fragments the pager has
       * released, and entries are cleared but never removed.
       */
      Map<Integer, WeakReference<Fragment>> fragments = new HashMap();

      public PhotoPagerAdapter(FragmentManager fm) {
         super(fm);
      }

      @Override
      public final int getCount() {
         // Reads the file array on every call, so the page count always equals that array's
         // length.
         return Gallery95701_Content.this.getResources().getStringArray(R.array.Gallery95701_photo_files).length;
      }

      @Override
      public final Fragment getItem(int position) {
         PhotoViewerFragment fragment = null;
         Resources resources = Gallery95701_Content.this.getResources();
         if(resources != null) {
            String[] fileNames = resources.getStringArray(R.array.Gallery95701_photo_files);
            String[] titles = resources.getStringArray(R.array.Gallery95701_photo_titles);
            String[] captions = resources.getStringArray(R.array.Gallery95701_photo_captions);
            if(fileNames != null && titles != null && captions != null) {
               // Titles and captions are indexed by the same position, so both arrays must be at
               // least as long as the file array.
               fragment = PhotoViewerFragment.newInstance("Gallery95701/gallery_636452_542273_95701/" + fileNames[position], titles[position], captions[position], captionsShown, imageCache);
            }
         }

         return fragment;
      }

      @Override
      public final Object instantiateItem(ViewGroup container, int position) {
         // The superclass returns the fragment it already holds for this position or a new one
         // from getItem; either way the old reference is cleared and replaced.
         Object itemObject = super.instantiateItem(container, position);
         if(itemObject != null) {
            PhotoViewerFragment item = (PhotoViewerFragment)itemObject;
            WeakReference oldRef = this.fragments.get(position);
            if(oldRef != null) {
               oldRef.clear();
            }

            WeakReference ref = new WeakReference(item);
            this.fragments.put(position, ref);
         }

         return itemObject;
      }

      @Override
      public final void destroyItem(ViewGroup container, int position, Object object) {
         super.destroyItem(container, position, object);
         // Only the reference is cleared; the entry stays, so later lookups get a reference whose
         // get is null.
         WeakReference ref = this.fragments.get(position);
         if(ref != null) {
            ref.clear();
         }

      }
   }

   private final class WallpaperChangeReceiver extends BroadcastReceiver {
      private WallpaperChangeReceiver() {
      }

      @Override
      public final void onReceive(Context context, Intent intent) {
         // Any wallpaper change that arrives while a direct write is pending is taken as its
         // success, and the flag is lowered so later changes show no toast.
         if(Gallery95701_Content.this.wallpaperPending) {
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            Gallery95701_Content.this.wallpaperPending = false;
         }

      }
   }
}
