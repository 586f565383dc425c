/*
 * Supplies AdLoader's default interstitial, which reports that it can never show, has nothing
 * loaded and cannot load.
 */
package com.mivorio.dev542273.app636452;

import android.app.Activity;

/**
 * Stands in for an ad network's interstitial: it never loads an ad, so the pending action runs at
 * once.
 */
public final class EmptyInterstitial extends InterstitialHelperBase
{
    @Override
    protected boolean canShow(Activity activity)
    {
        return false;
    }

    @Override
    protected void display()
    {
    }

    @Override
    protected boolean isLoaded()
    {
        return false;
    }

    @Override
    protected int getState()
    {
        // Lets the pending action run on failure as well as on close.
        return InterstitialState.AFTER_CLOSE_OR_FAIL;
    }

    @Override
    protected boolean tryLoad()
    {
        return false;
    }
}
