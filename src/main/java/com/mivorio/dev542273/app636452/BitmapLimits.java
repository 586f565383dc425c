/*
 * Shared mutable caps that ImageLoadTask reads when it chooses how far to downsample a photo.
 */
package com.mivorio.dev542273.app636452;

/**
 * The largest bitmap the screen's canvas takes, as MaxTextureSizeLinearLayout records it; a safe
 * default until then.
 */
final class BitmapLimits
{
    static int maxWidth = 2048;
    static int maxHeight = 2048;

    private BitmapLimits()
    {
    }
}
