// Stand-in for the Glide library's decode formats under their obfuscated package, which no served
// package has.
package com.bumptech.glide.load;

public enum DecodeFormat
{
    PREFER_ARGB_8888
}
