/*
 * Checks sharing a photo and setting it as wallpaper, both from a grid's long-press menu and from
 * a viewer's options menu. Before each test the media store authority is pointed at
 * LegacyMediaStore, so the saved copy's row can be looked up by file path. A shared uri is opened
 * through the resolver and checked against the asset for bytes, size and name. A wallpaper request
 * is checked by reading the copy saved under Pictures and matching the ATTACH_DATA uri with its
 * media store row. Further tests cover the storage permission request, its rationale dialog, and
 * the fallback when no app handles ATTACH_DATA.
 */
package com.mivorio.dev542273.app636452;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareAndWallpaperTest
{
    /**
     * The asset path is appended to this uri as its path, as in PROVIDER +
     * "Gallery95697/none.jpg".
     */
    private static final String PROVIDER = "content://com.mivorio.dev542273.app636452.provider.FileAssetProvider/";

    private Application app;

    @Before
    public void setUp()
    {
        app = RuntimeEnvironment.getApplication();
        // Registering under MediaStore.AUTHORITY makes the resolver send the app's media store
        // inserts and this test's queries to LegacyMediaStore.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    private static byte[] read(InputStream in) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1, then closes the stream, so a caller
        // must not reuse it.
        for (int n; (n = in.read(buffer)) != -1; )
        {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private byte[] asset(String path) throws Exception
    {
        return read(app.getAssets().open(path));
    }

    /** Long-presses the view and picks the context menu's item with that title. */
    private static void chooseFromContextMenu(View view, String title)
    {
        assertTrue(view.performLongClick());
        // The long press must have left the menu as the latest dialog. clickOnItem picks by index,
        // so the title is matched first.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++)
        {
            if (title.equals(menu.getListView().getAdapter().getItem(i).toString()))
            {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        // Reached only when no item's text equals the title.
        fail("no item " + title);
    }

    private static View gridCell(Gallery95697 grid, int position)
    {
        // Works only for a cell the RecyclerView has bound. An unbound position gives null here
        // and a NullPointerException.
        return ((RecyclerView) grid.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static File saved(String name)
    {
        // Copies are expected in an Acrylic Nails folder inside the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Acrylic Nails/" + name);
    }

    private void assertSharesThroughTheProvider(Intent chooser, String assetPath) throws Exception
    {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent arrives wrapped in a chooser and is read back from EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.parse(PROVIDER + assetPath), uri);

        // Reading the uri must give the asset's exact bytes, so the provider has to serve the
        // asset as stored.
        assertArrayEquals(asset(assetPath), read(app.getContentResolver().openInputStream(uri)));
        Cursor row = app.getContentResolver().query(uri, null, null, null, null);
        assertTrue(row.moveToFirst());
        // A query on the uri must report the asset's length in SIZE and its file name in
        // DISPLAY_NAME. The name is fixed to photo_02.jpg because both callers share the second
        // photo.
        assertEquals(asset(assetPath).length, row.getLong(row.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)));
        assertEquals("photo_02.jpg", row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)));
        row.close();
    }

    private void assertSetAsChooserFor(Intent chooser, String name, String assetPath) throws Exception
    {
        // The saved copy must hold the asset's bytes unchanged.
        assertArrayEquals(asset(assetPath), read(new FileInputStream(saved(name))));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // Finds the saved file by its absolute path. This works only if the app inserted its row
        // with that path in _data.
        Cursor row = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=? ",
                new String[]{saved(name).getAbsolutePath()}, null);
        assertTrue(row.moveToFirst());
        String id = row.getString(0);
        row.close();
        // The ATTACH_DATA uri must be the media store uri of the new row, for example
        // EXTERNAL_CONTENT_URI with /1 appended after the first insert.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), attach.getData());
    }

    @Test
    public void sharingFromAGridAndAViewerHandsOnTheProviderUri() throws Exception
    {
        Gallery95697 grid = Robolectric.buildActivity(Gallery95697.class).setup().get();
        // Cell 1 holds photo_02.jpg, so the shared uri names that file.
        chooseFromContextMenu(gridCell(grid, 1), "Share");
        assertSharesThroughTheProvider(shadowOf(grid).getNextStartedActivity(),
                Screens.assetPath("95697", "photo_02.jpg"));

        Intent open = new Intent(app, Gallery95698_Content.class).putExtra("index_position", 1);
        // Opened at index 1, the viewer shares its own gallery's photo_02.jpg.
        Gallery95698_Content viewer = Robolectric.buildActivity(Gallery95698_Content.class, open).setup().get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        assertSharesThroughTheProvider(shadowOf(viewer).getNextStartedActivity(),
                Screens.assetPath("95698", "photo_02.jpg"));
    }

    @Test
    public void theProviderRefusesAMissingAsset()
    {
        try
        {
            // none.jpg is not an asset, so opening it must throw FileNotFoundException with a
            // message that names the uri.
            app.getContentResolver().openInputStream(Uri.parse(PROVIDER + "Gallery95697/none.jpg"));
            fail();
        }
        catch (FileNotFoundException e)
        {
            assertEquals("Unable to open " + PROVIDER + "Gallery95697/none.jpg", e.getMessage());
        }
    }

    @Test
    public void settingAWallpaperSavesACopyAndOffersItToSetAs() throws Exception
    {
        // Granting the permission first lets the save go ahead without a request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery95697 grid = Robolectric.buildActivity(Gallery95697.class).setup().get();
        // Cell 2 holds photo_03.jpg, and the first copy is named wallpaper.jpg.
        chooseFromContextMenu(gridCell(grid, 2), "Set as wallpaper");
        assertSetAsChooserFor(shadowOf(grid).getNextStartedActivity(), "wallpaper.jpg",
                Screens.assetPath("95697", "photo_03.jpg"));

        Intent open = new Intent(app, Gallery95698_Content.class).putExtra("index_position", 1);
        Gallery95698_Content viewer = Robolectric.buildActivity(Gallery95698_Content.class, open).setup().get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        // A second save in the same test must not overwrite the first and is expected as
        // wallpaper1.jpg.
        assertSetAsChooserFor(shadowOf(viewer).getNextStartedActivity(), "wallpaper1.jpg",
                Screens.assetPath("95698", "photo_02.jpg"));
    }

    @Test
    public void withoutThePermissionItIsAskedForAndTheGrantGoesOn() throws Exception
    {
        Gallery95697 grid = Robolectric.buildActivity(Gallery95697.class).setup().get();
        chooseFromContextMenu(gridCell(grid, 1), "Set as wallpaper");
        // Without the permission, the app must request WRITE_EXTERNAL_STORAGE with request code 2
        // and save nothing yet.
        ShadowActivity.PermissionsRequest request = shadowOf(grid).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        assertFalse(saved("wallpaper.jpg").exists());

        // Clearing the started activities ensures the chooser checked below comes from the grant
        // and not from earlier.
        shadowOf(grid).clearNextStartedActivities();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Answering code 2 with result 0, PERMISSION_GRANTED, must resume the pending save of cell
        // 1's photo_02.jpg.
        grid.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{0});
        assertSetAsChooserFor(shadowOf(grid).getNextStartedActivity(), "wallpaper.jpg",
                Screens.assetPath("95697", "photo_02.jpg"));
    }

    @Test
    public void aRationaleComesFirstWhereAndroidAsksForOne()
    {
        // With a rationale required, the app must show its own dialog before making any permission
        // request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery95699_Content viewer = Robolectric.buildActivity(Gallery95699_Content.class).setup().get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));

        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(viewer.getString(R.string.file_save_permission_request),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // No request may be made until the dialog's positive button is pressed.
        assertNull(shadowOf(viewer).getLastRequestedPermission());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper runs any work the click posted before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoSetAsAppTheWallpaperIsSetDirectlyOrThePickerOpens() throws Exception
    {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves the intent. The app therefore finds that no app handles ATTACH_DATA.
        shadowOf(app).checkActivities(true);
        Gallery95701_Content viewer = Robolectric.buildActivity(Gallery95701_Content.class).setup().get();

        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        // With nothing to take the intent, the app must set the bitmap through WallpaperManager
        // itself. The test expects a viewer started without index_position to use photo_01.jpg,
        // and matching sizes show the whole photo was used.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        Bitmap photo = BitmapFactory.decodeStream(app.getAssets().open(Screens.assetPath("95701", "photo_01.jpg")));
        assertEquals(photo.getWidth(), wallpaper.getWidth());
        assertEquals(photo.getHeight(), wallpaper.getHeight());
        // The app must answer WALLPAPER_CHANGED, delivered once the looper is idled, with the
        // success toast.
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(viewer.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // An activity registered for SET_WALLPAPER with the DEFAULT category gives the app a
        // picker to resolve. The second attempt must open that picker instead of setting the
        // bitmap directly.
        ComponentName picker = new ComponentName("com.android.wallpaperpicker", "WallpaperPicker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }
}
