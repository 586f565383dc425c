/*
 * Asks the package manager whether some activity takes certain wallpaper-related intents, and
 * opens the system picker. Both checks share isHandled, which needs the application instance set
 * by MivorioApplication.onCreate.
 */
package com.mivorio.dev542273.app636452;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class CompatHelper
{
    private CompatHelper()
    {
    }

    /** Whether an app takes ACTION_ATTACH_DATA for an image, so the set-as chooser is worth offering. */
    public static boolean prefersChooser()
    {
        return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /** Whether an app, the system's wallpaper picker, takes ACTION_SET_WALLPAPER. */
    public static boolean hasWallpaperFallback()
    {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /** Opens the system's wallpaper picker. */
    public static void showWallpaperFallback(Activity activity)
    {
        // hasWallpaperFallback tells whether this can succeed; startActivity throws
        // ActivityNotFoundException when nothing takes the intent.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean isHandled(Intent intent)
    {
        // MATCH_DEFAULT_ONLY counts only activities in the default category, which are the ones an
        // implicit startActivity can reach.
        return MivorioApplication.getInstance().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }
}
