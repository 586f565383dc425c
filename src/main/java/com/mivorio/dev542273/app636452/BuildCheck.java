/*
 * Decides whether setting a wallpaper is ruled out on this device or for this user.
 */
package com.mivorio.dev542273.app636452;

import android.app.WallpaperManager;
import android.os.Build;

public final class BuildCheck
{
    private BuildCheck()
    {
    }

    /**
     * True when this device takes no wallpaper or this user may not set one.
     */
    public static boolean isWallpaperDisabled()
    {
        // getInstance returns null until MivorioApplication.onCreate has run, so this must be
        // called after that.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());

        // Each SDK check comes first, so the short-circuit skips isWallpaperSupported below API 23
        // and isSetWallpaperAllowed below API 24; devices older than API 23 always get false.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !wallpaperManager.isWallpaperSupported())
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !wallpaperManager.isSetWallpaperAllowed());
    }
}
