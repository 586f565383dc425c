// Stand-in for the Glide library's builder under its obfuscated field names, which no served
// package has. It only carries the decode format that a module asks for.
package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

public final class GlideBuilder
{
    /** The decode format a module asks for; null when none asked. */
    public DecodeFormat g;
}
