/*
 * Publishes the application object for static lookups and hands it to the interstitial code at
 * start-up.
 */
package com.mivorio.dev542273.app636452;

import android.app.Application;

public class MivorioApplication extends Application
{
    private static MivorioApplication instance;

    public static MivorioApplication getInstance()
    {
        return instance;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // getInstance returns null until this line has run.
        instance = this;
        InterstitialHelperBase.appContext = this;

        com.flurry.android.a.a(this, new AnalyticsStartListener());
    }
}
