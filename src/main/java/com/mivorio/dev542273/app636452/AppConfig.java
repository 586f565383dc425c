/*
 * Reads the theme resource that the manifest gives the application, from its ApplicationInfo; the
 * value is zero when none is set.
 */
package com.mivorio.dev542273.app636452;

import android.content.Context;

public final class AppConfig
{
    private AppConfig()
    {
    }

    /** The application's theme resource id. */
    public static int getThemeId(Context context)
    {
        return context.getApplicationInfo().theme;
    }
}
