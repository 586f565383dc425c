/*
 * Launches the app's launcher activity under Robolectric with native graphics, prints what the
 * home screen shows, and saves a rendered picture of it. The launcher is found the way the system
 * finds it, by resolving a MAIN/LAUNCHER intent limited to the app's own package. That activity is
 * then built and taken to the resumed, visible state before its action bar title and list rows are
 * printed. Finally the decor view is drawn into a bitmap and written out as a PNG.
 */
package com.mivorio.dev542273.app636452;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric: opens the MAIN/LAUNCHER activity, prints the bar's title and
 * the listed galleries, and writes a PNG of the window to target/app-start.png.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        // setPackage limits the query to this app's activities. get(0) takes the first match and
        // throws IndexOutOfBoundsException if the manifest declares no launcher.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);

        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass =
                (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        // The cast assumes the launcher extends MivorioActivity, which the action bar call below
        // needs. setup() runs create, start, post-create, resume and visible in that order.
        MivorioActivity activity = (MivorioActivity) Robolectric.buildActivity(activityClass).setup().get();

        System.out.println(activity.getSupportActionBar().getTitle());
        ListView galleries = (ListView) activity.findViewById(R.id.galleries);
        for (int i = 0; i < galleries.getCount(); i++)
        {
            System.out.println("  " + galleries.getItemAtPosition(i));
        }

        View window = activity.getWindow().getDecorView();
        // The decor view has a size here because setup() attached it to a window. createBitmap
        // throws IllegalArgumentException for a zero width or height.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        // The relative path resolves against the working directory, so a target folder must exist
        // there. Under Maven it does; otherwise FileOutputStream throws FileNotFoundException.
        File png = new File("target/app-start.png");
        FileOutputStream out = new FileOutputStream(png);
        screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
