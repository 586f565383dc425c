/*
 * A RecyclerView that, whenever it leaves its window, swaps its adapter for null with existing
 * views removed and recycled, so the adapter is released when the view goes away.
 */
package com.mivorio.dev542273.app636452;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The base detach runs first; the adapter is swapped out only afterwards.
        super.onDetachedFromWindow();

        // detach the adapter once the view leaves the window
        swapAdapter(null, true);
    }
}
