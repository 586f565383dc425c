/*
 * Checks navigation between the home list, the gallery grids and the photo viewers, without native
 * graphics. The home test compares each list row with the Gallery<id>_activity_title string, found
 * through the class's simple name. It then taps a row and rebuilds the recorded intent into the
 * gallery to check the gallery's title. The up test sends android.R.id.home to a grid and to a
 * viewer and expects a CLEAR_TOP intent to MainActivity, with the screen finishing.
 */
package com.mivorio.dev542273.app636452;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest
{
    @Test
    public void homeListsTheGalleriesAndOpensTheTappedOne() throws Exception
    {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView galleries = (ListView) home.findViewById(R.id.galleries);

        assertEquals("Acrylic Nails", home.getSupportActionBar().getTitle());
        // The count 6 and the loop bound must match Screens.GALLERIES, whose order is expected to
        // be the home list's order.
        assertEquals(6, galleries.getCount());
        for (int i = 0; i < 6; i++)
        {
            Class<?> gallery = Screens.gallery(Screens.GALLERIES[i]);
            int title = home.getResources().getIdentifier(gallery.getSimpleName() + "_activity_title", "string",
                    home.getPackageName());
            assertEquals(home.getString(title), galleries.getItemAtPosition(i));
        }
        // The home screen has no parent, so up navigation must not be offered there.
        assertFalse(home.isParentReachable());

        // Row 2 is the third entry of GALLERIES, 95697, so Gallery95697 must be started.
        shadowOf(galleries).performItemClick(2);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Gallery95697.class.getName(), opened.getComponent().getClassName());

        // Passing the recorded intent builds the gallery just as the tap would have launched it.
        Gallery95697 gallery = Robolectric.buildActivity(Gallery95697.class, opened).setup().get();
        assertEquals("Ombre Nails", gallery.getSupportActionBar().getTitle());
    }

    @Test
    public void upFromAGalleryAndFromAViewerGoesHome() throws Exception
    {
        for (Class<?> screen : new Class<?>[]{Gallery95698.class, Gallery95701_Content.class})
        {
            @SuppressWarnings("unchecked")
            MivorioActivity activity = Robolectric.buildActivity(
                    (Class<? extends MivorioActivity>) screen).setup().get();
            assertTrue(activity.isParentReachable());

            // RoboMenuItem lets the up press be sent without a real menu. onOptionsItemSelected
            // must return true to claim it.
            MenuItem up = new RoboMenuItem(android.R.id.home);
            assertTrue(activity.onOptionsItemSelected(up));

            Intent home = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            // The flag is tested by mask because other flags may also be set.
            assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(activity.isFinishing());
        }
    }
}
