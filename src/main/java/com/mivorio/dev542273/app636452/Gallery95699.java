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

public class Gallery95699 extends MivorioActivity implements OnItemClickListener 
{
	/**
	 * These flags are static, so they are evaluated once per process and shared by the activity
	 * and ItemHolder.
	 */
	static private boolean wallpaperEnabled = !BuildCheck.isWallpaperDisabled();
	
	static private boolean shareEnabled = true;
	
	static private MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();
	
	int themeId = -1;
	
	private int selectedIndex = -1;
	
	//keep track of whether or not we're waiting for a wallpaper to be set
	private boolean wallpaperPending = false;
	
	//used to receive notification when wallpaper as been set
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	/**
	 * Local BroadcastReceiver to put up Toast message when the system wallpaper has
	 * successfully reloaded
	 */
	private final class WallpaperReceiver extends BroadcastReceiver
	{
		/** 
		 * Received when the wallpaper has been changed
		 */
		public void onReceive(Context context, Intent intent) 
		{
			//make sure we were waiting to receive the broadcast notification
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
	        	
	        	//reset the pending flag
	        	wallpaperPending = false;
			}
		}
	}
	
	/**
	 * Utility method to handle copying an asset to the user-visible 
	 * photo gallery.
     * 
	 * @param position - the position of the selected photo
	 * @param forWallpaper - whether the user has selected this option via the 'Set as wallpaper' option
	 */
	private Uri copyToPictures(final int position, final boolean forWallpaper)
	{
		// Stays null when the asset path is empty. Callers must handle a null result.
		Uri localUri = null;
		
		//what we've saved
		Uri saveUri = null;
		
		//location of the photo within assets/
		String assetFile = getAssetPath(position);
		
		if (assetFile != "")
		{
			//parse out a Uri object from the string representation
			localUri = Uri.parse(assetFile);
			
			if (localUri != null)
			{
	    		String fileName = localUri.getLastPathSegment();
		    	// The extension keeps its dot: "rose.png" gives ".png".
		    	String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
				
				String baseName;
				
				//file name and extension to use when saving the wallpaper
		    	if (forWallpaper)
		    	{
					if (fileName == null || "".equals(fileName))
					{
				    	extension = ".jpg";
						baseName = "wallpaper";
					}
					else
					{
						baseName = "wallpaper";
						extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
					}		    		
		    	}
		    	else
		    	{
		    		if (fileName == null || "".equals(fileName))
					{
		    			baseName = "image";
				    	extension = ".jpg";
					}
		    		else
		    		{
						baseName = fileName;
		    		}
		    	}
		    	
				File picturePath;
				
				// check API level.  StorageDirectory stuff appeared in level 8 (Froyo)
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					// The image goes to a named folder under the shared Pictures directory, so it
					// is visible to other apps.
					picturePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Acrylic Nails");
				}
				// fall back to deprecated getExternalStorageDirectory() call when running on pre-Froyo platforms
				else
				{
					picturePath = new File(Environment.getExternalStorageDirectory() + File.separator + 
							"Pictures" + File.separator + "Acrylic Nails");
				}
				
				//if the path doesn't exist yet, then create the directories now
				if (!picturePath.exists())
				{
					// mkdirs also creates any missing parent directories.
					picturePath.mkdirs();
				}
				
				//get the directory we determined above
				String directoryName = picturePath.getAbsolutePath();
				
				String uriString = null;
				
				//and if we got it back, then generate the internal URI string
				if (directoryName != null)
				{
					//the uriString variable now has the name to use for wallpaper depending
					//on whether we're in OpenGallery mode or Wallpaper mode
					uriString = uniqueFileUri(directoryName, baseName, extension);
				}
				
				//file will be the File object in which we save the wallpaper; it stays null
				//when no save location could be determined so we don't try and save it
				File file = null;
				
				//and then in cases where we were able to parse out a valid URI, then go
				//ahead and build saveUri
				if (uriString != null)
				{
					//saveUri will be the URI that we use for the ATTACH_DATA Intent
					saveUri = Uri.parse(uriString);

					if (saveUri != null)
					{
						file = new File(saveUri.getPath());
					}
				}
				
				//a non-null file indicates that we were successful to this point in getting a valid save location
				if (file != null)
				{
					try 
					{
						// open the fd that was passed in for the image from assets/
						AssetFileDescriptor afd = getResources().getAssets().openFd(assetFile);
						
						copyStream(afd, file);
						
						// notify that a file has been added to filesystem
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saveUri));
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		
		// saveUri is set before the copy starts, so it is returned even when the copy threw. A
		// non-null result does not prove the file exists, and setAsWallpaper checks
		// saveFile.exists() for that reason.
		return saveUri;
		
	}
	
	/**
	 * Probes baseName + extension, then baseName1, baseName2 and so on until a name is free. If
	 * "wallpaper.jpg" and "wallpaper1.jpg" exist, it returns ".../wallpaper2.jpg". The file is not
	 * created here, so the name is only free until something else writes it.
	 */
	private static String uniqueFileUri(String directory, String baseName, String extension)
	{
		int uniqueSuffix = 0;
		String fileName = baseName + extension;
		String returnString = null;
		
		File test = new File(directory, fileName);
			
		while (test.exists()) 
		{
			uniqueSuffix++;
			fileName = baseName + uniqueSuffix + extension;
			test = new File(directory, fileName);
		}
		
		returnString = "file://" + directory + File.separator + fileName;
			
		return returnString;
	}
	
	/**
	 * Copies the whole asset in 8 KB chunks. Errors are logged and rethrown, so the caller decides
	 * what a failed copy means.
	 */
	private static void copyStream (AssetFileDescriptor afd, File dst) throws IOException 
	{
	    BufferedInputStream src = null;
	    BufferedOutputStream out = null;
	    
	    try 
	    {
	    	byte[] buf = new byte[8192];

	    	src = new BufferedInputStream(afd.createInputStream());
	    	out = new BufferedOutputStream(new FileOutputStream(dst));
	    	
	    	int len = 0;
	    	
	    	while ( (len = src.read(buf)) != -1) 
	    	{
	    		out.write(buf, 0, len);
	    	}
	    }

	    catch (IOException e) 
	    {
	    	e.printStackTrace();
	    	throw e;
	    }
	    finally 
	    {
	    	try 
	    	{
	    		if (src != null) src.close();
	    		// Closing the buffered output flushes its last partial buffer. Without it, the
	    		// tail of the image would never reach the file.
	    		if (out != null) out.close();
	    	}
	    	catch (IOException e) 
	    	{
	    		e.printStackTrace();
	    		throw e;
	    	}
	    }
	}
	
	private String getAssetPath(final int position)
	{
		final Resources resources = getResources();
				
	    // This array is indexed by the same position as the adapter's
	    // Gallery95699_photo_index_files list, so both arrays must keep the same order and length.
	    // A position past the end throws ArrayIndexOutOfBoundsException.
	    String[] photoFiles = resources.getStringArray(R.array.Gallery95699_photo_files);
	    
	    String returnString = "";
	    
	    if (!"".equals(photoFiles[position]))
	    {
	    	returnString = "Gallery95699/gallery_636452_542273_95699/" + photoFiles[position];
	    }
	    
	    return returnString;
	}
	
	private void setAsWallpaper(final int position)
	{
		if (wallpaperEnabled)
		{
			// older platforms set the wallpaper directly, otherwise the image is handed to a 'Set as' chooser
        	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !CompatHelper.prefersChooser())
        	{
        		String baseName = getAssetPath(position);

				if (baseName != "")
				{
		        	InputStream stream = null;
		        	try
		        	{
		        		// The flag is raised before setStream, so the ACTION_WALLPAPER_CHANGED
		        		// broadcast that follows shows the success toast.
		        		wallpaperPending = true;
		        		
						stream = getResources().getAssets().open(baseName);
		    			WallpaperManager.getInstance(this).setStream(stream);
		    	        	
						getActivityTitleForAnalytics();
		        	}
		        	catch (IOException e)
		        	{
		        		// Clearing the flag on failure keeps a later, unrelated wallpaper change
		        		// from showing the success toast.
		        		wallpaperPending = false;
		            	Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		        	}
		        	finally
		        	{
		        		if (stream != null)
		        		{
		        			try
		        			{
		        				stream.close();
		        			}
		        			catch (IOException closeError)
		        			{
		        				closeError.printStackTrace();
		        			}
		        		}
		        	}
				}
        	}
        	else
        	{
        		if (wallpaperEnabled)
        		{
    				Intent wallpaperIntent = null;
    				boolean useWallpaperIntent = true;
    				
    				String baseName = getAssetPath(position);
    				
    				if (baseName != "")
    				{
    					// wallpaperEnabled is always true inside this branch, so the copy is saved
    					// under the base name "wallpaper".
    					Uri saveUri = copyToPictures(position, wallpaperEnabled);
    					File saveFile = new File(saveUri.getPath());
    					
    					String filePath = saveFile.getAbsolutePath();
    					// Find the MediaStore row for the copied file by its absolute path. The
    					// scan broadcast is asynchronous, so the row may not exist yet; the next
    					// branch covers that case.
    					Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
    						new String[] {MediaStore.Images.ImageColumns._ID},
    						MediaStore.Images.ImageColumns.DATA + "=? ",
    						new String[] {filePath}, null);
    						
    					if (cursor != null && cursor.moveToFirst())
    					{
    		        		int idColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
    		        		int id = cursor.getInt(idColumn);
    		    			// Builds the content URI for the row, for example
    		    			// ".../images/media/42" for id 42.
    		    			Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    		    			
    		    			wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
        					wallpaperIntent.setDataAndType(uri, "image/*");
        					wallpaperIntent.putExtra("mimeType", "image/*");		
        					// Lets the app picked in the chooser open the content URI without
        					// holding storage permission itself.
        					wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    					}
    					else if (saveFile.exists())
    					{
    						ContentValues content = new ContentValues();
    						content.put(MediaStore.Images.Media.DATA, filePath);
    		    			// No indexed row yet, so one is inserted directly for the file that
    		    			// was just written.
    		    			Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);

    		    			//only go on if the media store accepted the image
    		    			useWallpaperIntent = uri != null;

        					wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
        					wallpaperIntent.setDataAndType(uri, "image/*");
        					wallpaperIntent.putExtra("mimeType", "image/*");		
        					wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    					}
    					else
    					{
    						// No row and no file means the copy failed. The chooser is skipped;
    						// copyToPictures has shown the failure.
    						useWallpaperIntent = false;
    					}
    					
    					if (cursor != null)
    					{
    						cursor.close();
    					}
    					
    					if (useWallpaperIntent)
    					{
		    				Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
		    				// NEW_TASK lets the chooser start its own task.
		    				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    				
		    				getActivityTitleForAnalytics();
		    				
		    				try
		    				{
		        				startActivity(chooserIntent);
		    				}
		    				catch (ActivityNotFoundException    e)
		    				{	
		    		        	// No activity handles ATTACH_DATA. Either the helper deals with
		    		        	// it, or the wallpaper is set directly from the asset stream as on
		    		        	// older platforms.
		    		        	if (CompatHelper.hasWallpaperFallback())
		    		        	{
		    		        		CompatHelper.showWallpaperFallback(this);
		    		        	}
		    		        	else
		    		        	{
		    		        		//no chooser available, so fall back to setting the wallpaper directly
		    		        		try
		    		        		{
		    				        	if (baseName != "")
		    				        	{
		    				        		InputStream stream = null;
		    				        		try
		    				        		{
		    				        			wallpaperPending = true;
		    				        			
		    				        			stream = getResources().getAssets().open(baseName);
		    				        			WallpaperManager.getInstance(this).setStream(stream);
		    				        			
												getActivityTitleForAnalytics();
		    				        		}
		    				        		catch (IOException legacyError)
		    				        		{
		    				        			wallpaperPending = false;
		    				        			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		    				        		}
		    				        		finally
		    				        		{
		    				        			if (stream != null)
		    				        			{
		    				        				try
		    				        				{
		    				        					stream.close();
		    				        				}
		    				        				catch (IOException closeError)
		    				        				{
		    				        					closeError.printStackTrace();
		    				        				}
		    				        			}
		    				        		}
		    				        	}
		    		        		}
		    		        		catch (NullPointerException npe)
		    		        		{
		    		        			
		    		        		}
		    		        	}
		    				}
    					}
					}
        		}
        	}
		}
        
	}
	
	protected boolean isDetailActivity()
	{
		return false;
	}
	
	/** Image thumbnail grid */
	protected RecyclerView recycler;
	protected RecyclerView.LayoutManager layoutManager;
	
    GalleryAdapter adapter;
    /** Entry point allows the gallery to be customized by a subclass.  Sets default ContentView */
    @Override
    protected void setContentView()
    {
    	setContentView(R.layout.photo_index_main);
    }
   
    private int thumbSize = 0;
    private int columnCount = 0;
    
    /**
     * 1 selects the grid layout with spacing; 0 or any other value selects a single-column list.
     */
    private int layoutType = 1;
    
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{	
		// call MivorioActivity implementation to finish initialization
		super.onCreate(savedInstanceState);
		
		//initialize this here so it can receive notification about when wallpaper has been set
		IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
	    // Registered here and unregistered in onDestroy. The two calls must stay paired, because
	    // unregistering a receiver that was never registered throws IllegalArgumentException.
	    registerReceiver(wallpaperReceiver, wallpaperChangedFilter);
        
        // ensure our theme was initialized
        if (themeId == -1)
        {
        	themeId = AppConfig.getThemeId(this);
        }

		// set the toolbar title
        setToolbarTitle(R.string.Gallery95699_activity_title);

		recycler = (RecyclerView)findViewById(R.id.recycler);
		if (recycler != null)
		{
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			
			//default to wanting three columns across, based on the thumbnail size we want
			final double prefDivisor = 3;
			
			//our preferred size is a third of the device width
			thumbSize = Math.min((int)(display.getWidth()/prefDivisor), (int)(display.getHeight()/prefDivisor));
			
			//so calculate the number of this size of thumbnail that will fit in the screen's width
			columnCount = display.getWidth() / thumbSize;
			
			//and if there'd be a remainder then add one extra so they'll fit
			if (columnCount < (display.getWidth() / (double) thumbSize))
			{
				columnCount++;
			}
			
			//then our actual thumbnail size is the screen width divided by this integer column count
			thumbSize = display.getWidth() / columnCount;
			
			// use this setting to improve performance if you know that changes
			// in content do not change the layout size of the RecyclerView
			recycler.setHasFixedSize(true);
			
			// pick the layout manager for the current layout type
			switch (layoutType)
			{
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
			
			recycler.setLayoutManager(layoutManager);

			// specify an adapter 
			adapter = new GalleryAdapter(this, thumbSize, this);

			if (layoutType == 1)
			{
				// Spacing is added only for the grid, where columns sit side by side.
				recycler.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			}
			
			recycler.setAdapter(adapter);			
		}
		
		LinearLayout contentLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
			
		AdLoader.loadAd(this, contentLayout);	
	}        
	
	@Override
	public final void onItemClick(int index) 
	{
		Class<?> elementClass = null;
		
		try 
		{
			// The detail activity is looked up by name. If the class cannot be found, the click
			// does nothing.
			elementClass = Class.forName("com.mivorio.dev542273.app636452.Gallery95699_Content");
			Intent intent = new Intent(this, elementClass);
	    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", index);

			ActivityLauncher.launch(this, intent);
		}
		catch (ClassNotFoundException e) 
		{
		}		
	}
	
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	protected boolean isParentReachable()
	{
		return activityHelper.isParentReachable(this, "material");
	}
	
	/** Builds the options menu */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// call default implementation
		boolean result = super.onCreateOptionsMenu(menu);
		
		// return
		return result;
	}
	
	public void onBackPressed()
	{
		// back to normal behavior
		super.onBackPressed();
	}
	
	public boolean onOptionsItemSelected(MenuItem item)
	{

		// call super for default implementation
		return super.onOptionsItemSelected(item);	
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		//unregister the receiver that was used to notify when the wallpaper has been set
        unregisterReceiver(wallpaperReceiver);
	}

	protected boolean isToolbarEnabled()
	{
		return true;
	}

	int permissionRequestCode;
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// onCreateContextMenu stores the adapter position as the item id and the action as the
		// group id: 1 for wallpaper, 3 for share. A position of -1 means the holder had no adapter
		// position.
		int position = item.getItemId();
		
		boolean result = true;

		if (position != -1)
		{
			switch (item.getGroupId())
			{
				case 1:
					//set as wallpaper
					if (wallpaperEnabled)
					{
						// This code must match case 2 in onRequestPermissionsResult, or the
						// wallpaper is never set after the grant.
						permissionRequestCode = 2;
						// The permission result arrives in a separate callback, so the position is
						// kept until then.
						this.pendingPosition = position;
						
						//check for existing permission
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						{
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								DialogInterface.OnClickListener diListener = new DialogInterface.OnClickListener() 
								{
									public void onClick(DialogInterface dialog, int which)
									{ 
										switch (which)
										{
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery95699.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
														permissionRequestCode);
												break;
												
											case DialogInterface.BUTTON_NEGATIVE:
												break;
										}
									}
								};
								
								String message = getString(R.string.file_save_permission_request);
								
								new android.support.v7.app.AlertDialog.Builder(this).setMessage(message)
									.setPositiveButton(android.R.string.ok, diListener).setNegativeButton(android.R.string.cancel, diListener).create().show();
							}
							else
							{
								// No explanation needed, we can request the permission.

								ActivityCompat.requestPermissions(this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										permissionRequestCode);
							}
						}
						else
						{
							//permission has been granted, continue as normal
							setAsWallpaper(position);
						}
					}
					
					break;
				case 2:
					//open gallery
					
					break;				
				case 3:
					//share
					if (shareEnabled)
					{
						Intent shareIntent = null;
						boolean useShareIntent = true;
						
						if (shareEnabled)
						{
							shareIntent = new Intent(android.content.Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");

							String baseName = getAssetPath(position);
							
							if (baseName != "")
							{
								// The share URI points at the asset path through the app's
								// FileAssetProvider authority. Sharing does not copy the image to
								// storage.
								Uri shareUri = Uri.parse("content://com.mivorio.dev542273.app636452.provider.FileAssetProvider/" + baseName);
								
								shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
							}
							else
							{
								//nothing to share
								shareIntent = null;
							}
						}
						
						Intent chooserIntent = null;
						
						if (shareIntent != null)
						{
							chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						}
						
						if (chooserIntent != null)
						{
							startActivity(chooserIntent);
						}								
					}
					
					break;
				default:
					result = super.onContextItemSelected(item);
					break;

			}		
		}
		else
		{
			result = super.onContextItemSelected(item);
		}

		return result;
	}
	
	public static final class GalleryAdapter extends RecyclerView.Adapter
	{
		private final LayoutInflater inflater;
		
		//loads the thumbnail bitmaps
		private ImageCache imageCache = null;
		
		String[] photoFiles;
		
		Resources resources;
		
	    //this variable tracks the size that thumbnails should draw at for the current layout
		private int itemSize;
		
		//register an OnClickListener to get callback when user clicks on a photo
		//RecyclerView.Adapter doesn't provide this so add it here instead
		private OnItemClickListener listener;
		
		int photoIndexFilesRes = R.array.Gallery95699_photo_index_files;


    	public static final class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			
			//register an OnClickListener to get callback when user clicks on a photo
			//RecyclerView.Adapter doesn't provide this so add it here instead
			private OnItemClickListener listener;
			
			public ItemHolder(final View view, final int itemSize, final OnItemClickListener listener)
			{
				super(view);
				
				this.listener = listener;
				
				view.setOnClickListener(this);
				
				// only offer a context menu when it has entries
				if (wallpaperEnabled || shareEnabled)
				{
					view.setOnCreateContextMenuListener(this);
				}
				
				thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
					
				if (thumbnail != null)
				{
					// Each thumbnail is square and sized to one grid cell, so the columns fill the
					// screen width.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemSize, itemSize);
					thumbnail.setLayoutParams(lp);
				}
			}
			
			@Override
			public void onClick(final View view) 
			{
				//forward the click to the registered listener
				if (listener != null) 
				{
					final int position = getAdapterPosition();
					// getAdapterPosition can return -1 (RecyclerView.NO_POSITION) while an adapter
					// update is pending. The value is forwarded unchanged.
					listener.onItemClick(position);
				}
			}
			
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info)
			{
				int position = getAdapterPosition();
				
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				
				if (wallpaperEnabled)
				{
					// The position becomes the menu item id, which onContextItemSelected reads
					// back as the photo index.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				
                if (shareEnabled)
                {
                	menu.add(3, position, 0, R.string.photo_context_menu_share);    	
                }				
			}
		};		

		//initialize the adapter, and create a Bitmap cache
		public GalleryAdapter(Context context, int size, OnItemClickListener clickListener) 
		{
			this.inflater = LayoutInflater.from(context);

			imageCache = ImageCache.getInstance(context);
	        
	        resources = context.getResources();
	        
	        // Thumbnails come from the index-file array, while full images come from
	        // Gallery95699_photo_files. The item count is the length of this array.
	        photoFiles = resources.getStringArray(photoIndexFilesRes);
	        
	        //track the current pref setting for the thumbnail size
	        this.itemSize = size;
			
			//register an OnClickListener to get callback when user clicks on a photo
			this.listener = clickListener;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) 
		{
			//inflate the grid entry view
			final View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			
			return new ItemHolder(view, itemSize, listener);
		}

	    //return the number of photos represented by this adapter
		@Override
		public int getItemCount() 
		{
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) 
		{
			ItemHolder itemHolder = (ItemHolder) holder;
			
			//make sure we have a valid ViewHolder before trying to populate it
			if (itemHolder != null)
			{			
				//and make sure the ImageView is non-null before trying to set the image data
				if (itemHolder.thumbnail != null)
				{
					// Same asset folder prefix as getAssetPath, applied to the index-file name.
					String baseName = "Gallery95699/gallery_636452_542273_95699/" + photoFiles[position];
					
					//build the ImageLoadTask in the case that we need one
					final ImageLoadTask imageTask = new ImageLoadTask(itemHolder.thumbnail, baseName);
						
					//tag the view with the asset path while the image loads
					itemHolder.thumbnail.setTag(baseName);
					
					//now get the thumbnail via the imageCache
					BitmapDrawable thumbnail = imageCache.get(baseName, imageTask);
						
					//and if we got the thumbnail then populate the ImageView with the BitmapDrawable
					if (thumbnail != null)
					{
						itemHolder.thumbnail.setImageDrawable(thumbnail);
	
						//set tag to null, since we have the image so we don't need to tag the view
						itemHolder.thumbnail.setTag(null);
					}
				}
			}
		}
		
	}
	
	@Override
	protected String getActivityTypeForAnalytics() 
	{
		return "Photo Index";
	}
	
	@Override
	protected String getActivityTitleForAnalytics() 
	{
		return getString(R.string.Gallery95699_activity_title);
	}
	
	//position of the photo waiting for the storage permission
	private int pendingPosition;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // permission was granted, so set the wallpaper now
                    setAsWallpaper(this.pendingPosition);

                }

                return;

            }
            default:
            {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

	@Override
	protected boolean getHandleCustomWindowColor() 
	{
		return false;
	}
	
	@Override
    protected void onStart()
    {
        super.onStart();
    }
	
    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
