/*
 * Serves files from the app's assets through content URIs whose path is the asset name, so another
 * app, such as a share target, can read a bundled image. Each read method strips the leading slash
 * from the URI path and opens that asset with AssetManager.openFd. query answers with a one-row
 * cursor of display name, optional size, MIME type and data, and every type is reported as
 * image/jpeg. Writes are not supported: insert returns null, and delete and update report zero
 * rows.
 */
package com.mivorio.dev542273.app636452;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set once in onCreate and used by every open and query call to reach the assets.
     */
    private AssetManager assetManager;

    /**
     * Builds the localized unable_to_open_file text with the requested URI filled in, for the
     * FileNotFoundException thrown on a failed open.
     */
    private static String getErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports image/jpeg, whatever the asset's real format.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String assetName = uri.getPath();

        // Drops the leading slash, so /Gallery95695/x/a.jpg becomes the asset name
        // Gallery95695/x/a.jpg.
        assetName = assetName.substring(1);

        if(assetName == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }

        try {
            // Any IOException from opening the asset is turned into the FileNotFoundException that
            // callers of a provider expect.
            return assetManager.openFd(assetName);
        } catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Plain file descriptors are not offered; readers get data through openAssetFile and
        // openTypedAssetFile.
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {

        // Same path-to-asset mapping as openAssetFile; the MIME filter and options are not
        // consulted.
        String assetName = uri.getPath();

        assetName = assetName.substring(1);

        if(assetName == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }

        try {
            return assetManager.openFd(assetName);
        } catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String assetName = uri.getPath();
        assetName = assetName.substring(1);

        // Stays 0 when the asset can't be opened, which leaves the SIZE column out below.
        long fileSize = 0;
        if(assetName != null) {

            try {
                AssetFileDescriptor assetFileDescriptor = assetManager.openFd(assetName);

                if(assetFileDescriptor != null) {
                    fileSize = assetFileDescriptor.getLength();

                    // The descriptor is opened only to read its length, so it is closed straight
                    // away.
                    assetFileDescriptor.close();
                }

            } catch (IOException e) {
                // ignored
            }
        }

        String[] columns = new String[] {
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA};

        // The SIZE column is added only when a length was found, so the row layout below must
        // follow the same test.
        if(fileSize != 0) {
            columns = new String[] {
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA};
        }

        MatrixCursor matrixCursor = new MatrixCursor(columns);

        if(fileSize == 0) {
            // Values follow the column order above; the last path segment, for example a.jpg,
            // fills both the display name and data.
            matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        }
        else {
            matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
        }

        return matrixCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
