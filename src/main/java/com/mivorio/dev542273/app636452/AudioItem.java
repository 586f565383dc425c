/*
 * Lets an audio item travel inside an Intent or Bundle as a Parcelable with no fields.
 */
package com.mivorio.dev542273.app636452;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item a playback broadcast carries.
 */
public class AudioItem implements Parcelable
{
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>()
    {
        @Override
        public AudioItem createFromParcel(Parcel in)
        {
            // Nothing was written, so nothing is read back; each unparcelled item is a new, empty
            // instance.
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size)
        {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents()
    {
        // No file descriptors are held, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
    }
}
