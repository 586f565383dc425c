/*
 * Holds the int codes an interstitial's getState returns. As the tests show, a cancel does not
 * count as a close for AFTER_CLOSE; only AFTER_CLOSE_OR_FAIL runs its action on cancel.
 */
package com.mivorio.dev542273.app636452;

/**
 * When an interstitial runs its pending action: at once, after showing, after closing, or after
 * closing or failing.
 */
public final class InterstitialState
{
    public static final int IMMEDIATE = 0;
    public static final int AFTER_SHOW = 1;
    public static final int AFTER_CLOSE = 2;
    public static final int AFTER_CLOSE_OR_FAIL = 3;

    private InterstitialState()
    {
    }
}
