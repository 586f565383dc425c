/*
 * Keeps decoded photos in a size-bounded LRU map shared by the app, and starts a load task
 * supplied by the caller on a miss. The task's onPostExecute stores its result through put, so
 * later get calls for the same asset hit the cache. getInstance hands out one cache per
 * application context.
 */
package com.mivorio.dev542273.app636452;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * One memory cache of decoded photos per app, keyed by asset path.
 */
public final class ImageCache
{
    private static ImageCache instance;

    private final Context context;
    private final LruCache<String, BitmapDrawable> drawables;

    private ImageCache(Context context)
    {
        this.context = context;

        // An eighth of the heap, counted in kilobytes.
        drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8))
        {
            @Override
            protected int sizeOf(String key, BitmapDrawable value)
            {
                // Must use the same unit as the limit, kilobytes, or eviction misjudges the total.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context)
    {
        Context appContext = context.getApplicationContext();

        // A different application context replaces the instance, along with all of its cached
        // bitmaps.
        if (instance == null || instance.context != appContext)
        {
            instance = new ImageCache(appContext);
        }

        return instance;
    }

    /**
     * Returns the cached drawable for the asset, or null after starting the task that loads it.
     */
    public BitmapDrawable get(String assetPath, ImageLoadTask task)
    {
        BitmapDrawable drawable = drawables.get(assetPath);

        if (drawable == null && task != null)
        {
            // An AsyncTask can run only once, so each call needs a fresh task; passing null only
            // probes the cache.
            task.execute();
        }

        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable)
    {
        drawables.put(assetPath, drawable);
    }
}
