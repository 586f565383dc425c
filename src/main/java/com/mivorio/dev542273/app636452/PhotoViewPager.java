/*
 * Extends ViewPager only to carry the activeItem field that the viewers share.
 */
package com.mivorio.dev542273.app636452;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewers' pager. activeItem is the page view in use; the viewers clear it when another page
 * is selected.
 */
public class PhotoViewPager extends ViewPager
{
    View activeItem;

    /**
     * Layout inflation calls this two-argument constructor.
     */
    public PhotoViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
