/*
 * Starts a stored animation on a view held only weakly, so a pending run does not keep the view
 * alive; it does nothing if the view was collected, the animation is null, or the view is GONE.
 */
package com.mivorio.dev542273.app636452;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable
{
    private final Animation animation;
    private final WeakReference<View> viewRef;

    public AnimationStarter(View view, Animation animation)
    {
        viewRef = new WeakReference<View>(view);
        this.animation = animation;
    }

    @Override
    public void run()
    {
        View view = viewRef.get();
        Animation animation = this.animation;

        if (view != null && animation != null && view.getVisibility() != View.GONE)
        {
            view.startAnimation(animation);
        }
    }
}
