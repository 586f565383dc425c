/*
 * Helpers shared by the Robolectric tests. They hold the gallery ids and the naming rules that
 * turn an id into a grid class, a viewer class or an asset path. waitUntil alternately drains the
 * main looper and polls a condition, so results that background work posts back get delivered.
 * waitForImage and assertShows build on it to compare a loaded ImageView with its source asset by
 * the colour at the centre.
 */
package com.mivorio.dev542273.app636452;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the six galleries and a wait for photos that load off the main thread. */
final class Screens
{
    /**
     * Ids are kept as strings because they are only pasted into class, resource and asset names.
     * NavigationTest expects this order to match the home list.
     */
    static final String[] GALLERIES = {"95695", "95696", "95697", "95698", "95699", "95701"};

    private Screens()
    {
    }

    static Class<?> gallery(String id) throws ClassNotFoundException
    {
        // For id 95697 this loads Gallery95697; an id with no class throws ClassNotFoundException.
        return Class.forName("com.mivorio.dev542273.app636452.Gallery" + id);
    }

    static Class<?> viewer(String id) throws ClassNotFoundException
    {
        return Class.forName("com.mivorio.dev542273.app636452.Gallery" + id + "_Content");
    }

    static String assetPath(String id, String file)
    {
        // For 95697 and photo_02.jpg this gives
        // Gallery95697/gallery_636452_542273_95697/photo_02.jpg, relative to the app's assets.
        return "Gallery" + id + "/gallery_636452_542273_" + id + "/" + file;
    }

    /** Runs the main looper until the condition holds, giving background work five seconds. */
    static void waitUntil(Callable<Boolean> condition) throws Exception
    {
        // Each round idles the main looper before polling, so results posted from background
        // threads are delivered first. The deadline is checked only after a failed poll.
        long end = System.currentTimeMillis() + 5000;
        while (true)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
            {
                return;
            }
            // Past the deadline the assertion fails with "timed out" instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    static void waitForImage(final ImageView view) throws Exception
    {
        waitUntil(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                // Only a BitmapDrawable ends the wait; no drawable, or one of another type, keeps
                // polling.
                return view.getDrawable() instanceof BitmapDrawable;
            }
        });
    }

    /** The colour at the centre of the photo an asset holds. */
    static int colourOfAsset(String assetPath) throws Exception
    {
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open(assetPath);
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        in.close();
        // Only the centre pixel is read, so two images count as the same when their centres match.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static void assertShows(ImageView view, String assetPath) throws Exception
    {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int shown = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        int expected = colourOfAsset(assetPath);
        // Each colour channel may differ by at most 7, since the check is strictly under 8. Alpha
        // is not compared.
        assertTrue(assetPath + " not shown",
                Math.abs(Color.red(shown) - Color.red(expected)) < 8
                        && Math.abs(Color.green(shown) - Color.green(expected)) < 8
                        && Math.abs(Color.blue(shown) - Color.blue(expected)) < 8);
    }
}
