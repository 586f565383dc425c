/*
 * Names playback states; only Paused exists, and the tests send its name as an extra.
 */
package com.mivorio.dev542273.app636452;

public final class PlaybackStateHolder
{
    private PlaybackStateHolder()
    {
    }

    public enum PlaybackState
    {
        Paused
    }
}
