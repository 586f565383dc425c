/*
 * AdSlot subclass whose every override answers no: it reports itself disabled, refuses any
 * activity or view, has priority zero, and showIn returns false for any arguments without touching
 * the view group.
 */
package com.mivorio.dev542273.app636452;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class EmptyAdSlotB extends AdSlot
{
    public EmptyAdSlotB() {}

    @Override
    protected boolean isEnabled()
    {
        return false;
    }

    @Override
    protected boolean canShowOn(final Activity activity, final View view)
    {
        return false;
    }

    @Override
    protected int getPriority()
    {
        return 0;
    }

    @Override
    public boolean showIn(final Activity activity, final ViewGroup viewGroup, final int idealPositionIndex)
    {
        return false;
    }
}
