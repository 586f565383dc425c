/*
 * Loads one asset photo for an ImageView in two decode passes, first its size and then a
 * downsampled bitmap, on a background thread. On the main thread it stores the result in the
 * shared ImageCache and shows it only if the view's tag still names this asset. A weak reference
 * lets the view be collected while the work runs.
 */
package com.mivorio.dev542273.app636452;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset photo off the main thread, keeps it in the ImageCache and shows it on the view
 * while the view's tag still names the same asset.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable>
{
    private final WeakReference<ImageView> viewRef;
    private final String assetPath;
    private final Resources resources;
    private final ImageCache cache;

    public ImageLoadTask(ImageView view, String assetPath)
    {
        viewRef = new WeakReference<ImageView>(view);
        this.assetPath = assetPath;
        resources = view.getResources();
        // Resources and the cache are taken here, on the calling thread, so the background work
        // never touches the view.
        cache = ImageCache.getInstance(view.getContext());
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params)
    {
        AssetManager assets = resources.getAssets();

        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size into outWidth and outHeight; if the asset cannot
            // be decoded they are -1 and the loop below is skipped.
            options.inJustDecodeBounds = true;
            decode(assets, options);

            // Halve until the photo fits within the limits the canvas takes.
            options.inSampleSize = 1;
            // Doubles the factor until both sides fit: a 5000 x 3000 photo under 2048 limits goes
            // 1, 2 (2500 still too wide), 4, giving about 1250 x 750.
            while (options.outWidth / options.inSampleSize > BitmapLimits.maxWidth
                    || options.outHeight / options.inSampleSize > BitmapLimits.maxHeight)
            {
                options.inSampleSize *= 2;
            }

            options.inJustDecodeBounds = false;

            Bitmap bitmap = decode(assets, options);
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        }
        catch (IOException e)
        {
            // A missing asset leaves the view as it is, and nothing is cached.
            return null;
        }
    }

    private Bitmap decode(AssetManager assets, BitmapFactory.Options options) throws IOException
    {
        // Each pass opens a fresh stream because the first pass consumes it; finally closes it
        // even when decoding throws.
        InputStream in = assets.open(assetPath);

        try
        {
            return BitmapFactory.decodeStream(in, null, options);
        }
        finally
        {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable)
    {
        if (drawable == null)
        {
            return;
        }

        // Cached even when the view is gone or reused, so the next get for this asset is a hit.
        cache.put(assetPath, drawable);

        ImageView view = viewRef.get();
        // A tag still naming this asset means the view has not been rebound to another one;
        // clearing the tag marks the load as done.
        if (view != null && assetPath.equals(view.getTag()))
        {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
