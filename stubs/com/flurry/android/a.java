// Stand-in for the Flurry analytics SDK's obfuscated entry point, which no served package has.
// Sessions live in this process only and every event or parameter is written to the Android log
// under the tag "Flurry"; nothing is sent anywhere.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class a
{
    private static final String TAG = "Flurry";

    private static boolean sessionOpen;

    private a()
    {
    }

    /** Opens a session for the application and tells the listener. */
    public static void a(Context context, b listener)
    {
        sessionOpen = true;
        Log.i(TAG, "session started: " + context.getPackageName());

        if (listener != null)
        {
            listener.a();
        }
    }

    /** Whether a session is open. */
    public static boolean a()
    {
        return sessionOpen;
    }

    /** Records an event with its parameters. */
    public static void a(String event, Map<String, String> params)
    {
        Log.i(TAG, "event " + event + " " + params);
    }

    /** Records a parameter of the session. */
    public static void a(String key, String value)
    {
        Log.i(TAG, "session parameter " + key + "=" + value);
    }

    /** Ends the session. */
    public static void b()
    {
        sessionOpen = false;
        Log.i(TAG, "session ended");
    }
}
