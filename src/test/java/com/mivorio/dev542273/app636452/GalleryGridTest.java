/*
 * Checks the gallery grid screens, using native graphics so decoded photos carry real pixels. Each
 * grid is found by id through Screens, and its expected photos come from that gallery's
 * photo_index_files string array. Every cell's thumbnail is awaited and compared by centre colour
 * with the matching asset. Other tests drive ImageCache and ImageLoadTask directly: a late load
 * must be kept in the cache but not shown in a rebound cell. Destroying a grid activity must clear
 * its RecyclerView adapter.
 */
package com.mivorio.dev542273.app636452;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryGridTest
{
    @Test
    public void eachGridShowsItsThumbnailsAndOpensTheTappedPhoto() throws Exception
    {
        for (String id : Screens.GALLERIES)
        {
            @SuppressWarnings("unchecked")
            Activity grid = Robolectric.buildActivity((Class<? extends Activity>) Screens.gallery(id)).setup().get();
            RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
            String[] files = grid.getResources().getStringArray(grid.getResources().getIdentifier(
                    "Gallery" + id + "_photo_index_files", "array", grid.getPackageName()));
            // The adapter must hold one item per entry of Gallery<id>_photo_index_files. Adding a
            // file to the array without the adapter following fails here.
            assertEquals(files.length, recycler.getAdapter().getItemCount());

            for (int i = 0; i < files.length; i++)
            {
                // findViewHolderForAdapterPosition gives null for a position with no bound view.
                // This loop therefore expects every photo of each gallery to be laid out in the
                // grid at once.
                ImageView thumbnail = (ImageView) recycler.findViewHolderForAdapterPosition(i)
                        .itemView.findViewById(R.id.thumbnail);
                Screens.waitForImage(thumbnail);
                Screens.assertShows(thumbnail, Screens.assetPath(id, files[i]));
            }

            // Tapping the second cell must start the matching _Content viewer with index_position
            // 1. Robolectric records the intent instead of launching it, and
            // getNextStartedActivity reads it back.
            recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent opened = shadowOf(grid).getNextStartedActivity();
            assertEquals(Screens.viewer(id).getName(), opened.getComponent().getClassName());
            assertEquals(1, opened.getIntExtra("index_position", -1));
        }
    }

    @Test
    public void aThumbnailIsShownOnlyWhereItsCellStillWantsIt() throws Exception
    {
        final ImageView cell = new ImageView(RuntimeEnvironment.getApplication());
        String first = Screens.assetPath("95696", "photo_01.jpg");
        // The task is made while the tag still names photo_01. The test expects the tag to be
        // compared when the load finishes, not when the task is created.
        ImageLoadTask late = new ImageLoadTask(cell, first);
        cell.setTag(first);
        ImageCache cache = ImageCache.getInstance(cell.getContext());
        // A miss returns null and is expected to start the given task in the background, which is
        // why the wait below can see the bitmap arrive in the cache.
        assertNull(cache.get(first, late));

        // The cell is rebound to another photo before the first one finishes.
        cell.setTag(Screens.assetPath("95696", "photo_02.jpg"));
        // Waits until the first photo is cached, then checks it was not placed in the cell, whose
        // tag now names photo_02.
        Screens.waitUntil(() -> cache.get(first, null) != null);
        assertNull(cell.getDrawable());

        // A second look-up of the same photo comes from the cache and starts no task.
        ImageLoadTask unused = new ImageLoadTask(cell, first);
        // A hit returns the cached image and leaves the passed task PENDING, that is, never
        // executed.
        assertNotNull(cache.get(first, unused));
        assertEquals(android.os.AsyncTask.Status.PENDING, unused.getStatus());
        // getInstance must return the same cache on each call, or the earlier load would not be
        // found.
        assertSame(cache, ImageCache.getInstance(cell.getContext()));
    }

    @Test
    public void leavingAGridDropsItsAdapter()
    {
        ActivityController<Gallery95699> controller = Robolectric.buildActivity(Gallery95699.class).setup();
        RecyclerView recycler = (RecyclerView) controller.get().findViewById(R.id.recycler);
        assertNotNull(recycler.getAdapter());

        // Pausing, stopping and destroying must lead the grid to set the adapter to null. The test
        // still holds the view, so it can check it after destroy.
        controller.pause().stop().destroy();
        assertNull(recycler.getAdapter());
    }
}
