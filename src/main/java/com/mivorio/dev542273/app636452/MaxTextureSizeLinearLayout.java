/*
 * Layout that records the canvas's maximum bitmap width and height into the shared BitmapLimits
 * fields, reading them on its first draw when the canvas is hardware accelerated on API 14 or
 * later.
 */
package com.mivorio.dev542273.app636452;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
   public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
      // LinearLayout skips onDraw by default, so drawing is switched on here to get the single
      // measuring pass.
      this.setWillNotDraw(false);
   }

   public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.setWillNotDraw(false);
   }

   // Records the maximum bitmap size once from a hardware-accelerated canvas, then stops drawing.
   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
         if(canvas.isHardwareAccelerated()) {
            BitmapLimits.maxWidth = canvas.getMaximumBitmapWidth();
            BitmapLimits.maxHeight = canvas.getMaximumBitmapHeight();
         }
      }

      // Turned off after the first pass whatever the canvas was, so limits are never recorded from
      // a software-rendered first draw.
      this.setWillNotDraw(true);
   }
}
