package com.mivorio.dev542273.app636452;

public final class SharedInstance
{
    private SharedInstance()
    {
    }

    // Lazily initialized holder for the single instance
    static final class InstanceHolder
    {
        /**
         * Class initialization runs once under JVM locking, so this is created exactly once.
         */
        public static final SharedInstance INSTANCE = new SharedInstance();
    }
}
