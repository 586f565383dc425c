/*
 * Starts a screen only when the current interstitial lets its pending action run, so every screen
 * opened this way goes through AdLoader's interstitial first.
 */
package com.mivorio.dev542273.app636452;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a screen as the interstitial's pending action, so it opens at once when no ad is loaded.
 */
public final class ActivityLauncher
{
    private ActivityLauncher()
    {
    }

    public static void launch(final Activity activity, final Intent intent)
    {
        AdLoader.showInterstitial(new Runnable()
        {
            @Override
            public void run()
            {
                activity.startActivity(intent);
            }
        });
    }
}
