// Stand-in for the Flurry analytics SDK's obfuscated session listener, which no served package
// has. Nothing is sent anywhere.
package com.flurry.android;

public interface b
{
    /** Called once a session has been opened. */
    void a();
}
