/*
 * Builds event parameter maps tagged with the fixed package name and passes them to a.a with an
 * event name, but only while a.a() returns true; isEnabled returns that same check, and endSession
 * calls a.b() under it.
 */
package com.mivorio.dev542273.app636452;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

public final class Analytics
{
    public static void trackPageView(String pageName)
    {
        if (a.a())
        {
            Map<String, String> params = new HashMap<String, String>();

            params.put("package_name", "com.mivorio.dev542273.app636452");

            // Null or empty page names are left out, so the page_view event then carries only the
            // package name.
            if (pageName != null && !pageName.equals(""))
            {
                params.put("activity_type", pageName);
            }

            a.a("page_view", params);
        }
    }

    public static boolean isEnabled()
    {
        return a.a();
    }

    public static void trackBannerImpression()
    {
        if (a.a())
        {
            Map<String, String> params = new HashMap<String, String>();

            params.put("package_name", "com.mivorio.dev542273.app636452");

            a.a("banner_ad", params);
        }
    }

    public static void endSession()
    {
        if (a.a())
        {
            a.b();
        }
    }
}
