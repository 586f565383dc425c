/*
 * Checks the photo viewer screens, each a ViewPager whose pages are fragments showing a photo, a
 * title and a caption. open starts a viewer at a chosen index through the index_position extra.
 * page finds the fragment view the pager holds for a position by matching its title text. text
 * reads the per-viewer string arrays by turning the viewer's class name into a resource name.
 * Together they check the starting page and paging, the captions toggle across every live page and
 * across recreation, and the long-press menu on a photo.
 */
package com.mivorio.dev542273.app636452;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest
{
    private static ActivityController<? extends MivorioActivity> open(String id, int index) throws Exception
    {
        // Returns the controller rather than the activity so a test can recreate the viewer later.
        @SuppressWarnings("unchecked")
        Class<? extends MivorioActivity> viewer = (Class<? extends MivorioActivity>) Screens.viewer(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), viewer).putExtra("index_position", index);
        return Robolectric.buildActivity(viewer, intent).setup();
    }

    /** The page view of the photo at position, among the pages the pager holds. */
    private static View page(MivorioActivity viewer, int position)
    {
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        // The fragment list carries no position, so pages are matched by title. Titles must differ
        // within a gallery, or the first fragment with a repeated title is returned.
        String title = text(viewer, "photo_titles", position);
        for (Fragment fragment : viewer.getSupportFragmentManager().getFragments())
        {
            View view = fragment.getView();
            // Only fragment views that are direct children of the pager count. A position the
            // pager does not currently hold ends in the AssertionError below.
            if (view != null && view.getParent() == pager
                    && title.equals(((TextView) view.findViewById(R.id.title)).getText().toString()))
            {
                return view;
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static String text(MivorioActivity viewer, String array, int position)
    {
        // For Gallery95699_Content and photo_titles this yields Gallery95699_photo_titles. An
        // unknown name gives identifier 0, and getStringArray then throws
        // Resources.NotFoundException.
        String name = viewer.getClass().getSimpleName().replace("_Content", "_" + array);
        return viewer.getResources().getStringArray(
                viewer.getResources().getIdentifier(name, "array", viewer.getPackageName()))[position];
    }

    private static void assertPage(MivorioActivity viewer, String id, int position) throws Exception
    {
        View page = page(viewer, position);
        assertEquals(text(viewer, "photo_titles", position),
                ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(text(viewer, "photo_captions", position),
                ((TextView) page.findViewById(R.id.caption)).getText().toString());
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // The photo loads off the main thread, so its drawable is awaited before its centre colour
        // is compared with the asset named in photo_files.
        Screens.waitForImage(photo);
        Screens.assertShows(photo, Screens.assetPath(id, text(viewer, "photo_files", position)));
    }

    private static boolean captionsShown(MivorioActivity viewer, int position)
    {
        return page(viewer, position).findViewById(R.id.captions).getVisibility() == View.VISIBLE;
    }

    @Test
    public void eachViewerShowsThePhotoItOpensAtAndPagesOn() throws Exception
    {
        for (String id : Screens.GALLERIES)
        {
            MivorioActivity viewer = open(id, 1).get();
            assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
            assertPage(viewer, id, 1);

            ((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(2, false);
            assertPage(viewer, id, 2);
        }
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() throws Exception
    {
        for (String id : Screens.GALLERIES)
        {
            ActivityController<? extends MivorioActivity> controller = open(id, 1);
            MivorioActivity viewer = controller.get();
            // A freshly opened viewer shows captions by default.
            assertTrue(captionsShown(viewer, 1));

            // One menu click must hide the captions on the current page and on its neighbours 0
            // and 2, which the pager already holds, not only on pages created later.
            assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
            assertEquals(false, captionsShown(viewer, 1));
            assertEquals(false, captionsShown(viewer, 0));
            assertEquals(false, captionsShown(viewer, 2));

            // recreate runs the save and restore cycle. The hidden state must therefore survive in
            // saved state and be applied to the new pages.
            controller.recreate();
            viewer = controller.get();
            assertEquals(false, captionsShown(viewer, 1));

            // A second click must show captions again on every live page.
            assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
            assertTrue(captionsShown(viewer, 1));
            assertTrue(captionsShown(viewer, 0));
        }
    }

    @Test
    public void aLongPressOnThePhotoOffersWallpaperAndShare() throws Exception
    {
        MivorioActivity viewer = open("95699", 0).get();

        // The photo must consume the long click and leave an AlertDialog whose list has exactly
        // these two items, in this order.
        assertTrue(page(viewer, 0).findViewById(R.id.photo).performLongClick());
        ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        assertEquals(2, items.getCount());
        assertEquals("Set as wallpaper", items.getItem(0).toString());
        assertEquals("Share", items.getItem(1).toString());
    }
}
