package com.mivorio.dev542273.app636452;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.d.a;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements a {
   @Override
   public final void a(GlideBuilder builder) {
      // Decoding prefers 32-bit ARGB_8888 bitmaps.
      builder.g = DecodeFormat.PREFER_ARGB_8888;
   }
}
