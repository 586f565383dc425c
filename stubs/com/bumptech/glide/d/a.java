// Stand-in for the Glide library's obfuscated module interface, which no served package has.
package com.bumptech.glide.d;

import com.bumptech.glide.GlideBuilder;

public interface a
{
    /** Applies the module's options to the builder. */
    void a(GlideBuilder builder);
}
