/*
 * Implements callback a by first passing the package name to a.a as a key/value pair, then sending
 * an app_launch event carrying that name.
 */
package com.mivorio.dev542273.app636452;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

final class AnalyticsStartListener implements com.flurry.android.b
{
    @Override
    public void a()
    {
        a.a("package_name", "com.mivorio.dev542273.app636452");

        Map<String, String> params = new HashMap<String, String>();

        params.put("package_name", "com.mivorio.dev542273.app636452");

        a.a("app_launch", params);
    }
}
