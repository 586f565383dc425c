/*
 * Content provider that the share and wallpaper tests register under MediaStore.AUTHORITY, keeping
 * inserted file paths in a list in memory. insert appends the path from the _data value and
 * returns the uri with the path's 1-based position as its id. query answers a lookup by path with
 * that same id, so a test can check which row the app created. Nothing outlives the provider
 * instance, and the remaining operations change nothing.
 */
package com.mivorio.dev542273.app636452;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the device's media store as an app that targets SDK 28 sees it: rows carry
 * the file path in _data, which such an app may write. Robolectric's own media provider refuses
 * _data, as the store does for apps with scoped storage.
 */
public class LegacyMediaStore extends ContentProvider
{
    /**
     * A row's id is its index plus one. The same path inserted twice gets two ids, and a lookup
     * finds the first.
     */
    private final List<String> paths = new ArrayList<String>();

    @Override
    public boolean onCreate()
    {
        return true;
    }

    /** Answers "_data=? " with the _id of the row for that path. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
        // Only selectionArgs[0] is read; the uri, projection and selection text are ignored. A
        // null or empty args array throws.
        int id = paths.indexOf(selectionArgs[0]);
        if (id >= 0)
        {
            // For the second path inserted, indexOf gives 1 and the row holds 2, matching the id
            // insert returned.
            rows.addRow(new Object[]{id + 1});
        }
        return rows;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
        // After the first insert size() is 1, so the returned uri ends in /1.
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
