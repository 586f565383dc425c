/*
 * Holds the banner placements; loadAd without a placement uses CONTENT.
 */
package com.mivorio.dev542273.app636452;

public final class AdConfig
{
    private AdConfig()
    {
    }

    /** Where on a screen a banner goes. */
    public enum Placement
    {
        CONTENT
    }
}
