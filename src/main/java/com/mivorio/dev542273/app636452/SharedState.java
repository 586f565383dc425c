package com.mivorio.dev542273.app636452;

public final class SharedState
{
    private SharedState()
    {
    }

    // Lazily initialized holder for the single instance
    static final class InstanceHolder
    {
        /**
         * Created once, on first access to InstanceHolder, during class initialization.
         */
        public static final SharedState INSTANCE = new SharedState();
    }
}
