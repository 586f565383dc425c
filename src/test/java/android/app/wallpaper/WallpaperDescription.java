package android.app.wallpaper;

/**
 * Test placeholder: Robolectric 4.18.1's WallpaperManager shadow names this class of a later SDK,
 * which SDK 35 lacks. It only has to exist for WallpaperManager to load.
 */
public final class WallpaperDescription
{
}
