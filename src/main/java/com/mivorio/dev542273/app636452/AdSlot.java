/*
 * Defines what AdLoader asks of a banner source: whether it is on, whether it fits the view, its
 * rank, and whether it managed to add its banner.
 */
package com.mivorio.dev542273.app636452;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A place a banner can come from. AdLoader tries the enabled slots that can show on a layout,
 * highest priority first.
 */
public abstract class AdSlot
{
    protected abstract boolean isEnabled();

    protected abstract boolean canShowOn(Activity activity, View view);

    /**
     * Larger values are tried earlier; equal values keep AdLoader's slot order.
     */
    protected abstract int getPriority();

    /** Returns whether a banner was put into the view group. */
    public abstract boolean showIn(Activity activity, ViewGroup viewGroup, int idealPositionIndex);
}
