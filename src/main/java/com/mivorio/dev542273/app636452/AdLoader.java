/*
 * Chooses a banner source for a screen and routes screen launches through one shared interstitial.
 * loadAd filters the fixed SLOTS list, orders the remaining slots by priority and stops at the
 * first slot whose showIn succeeds, counting one impression for it. showInterstitial raises
 * interstitialShowing and hands the action to the current interstitial; the flag stays up until
 * onInterstitialFinished is called. The interstitial field is package-visible so it can be
 * replaced, as the tests do.
 */
package com.mivorio.dev542273.app636452;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Puts a banner into a screen's ad layout from the first slot that takes it, and holds the
 * interstitial that screens are opened through.
 */
public final class AdLoader
{
    /**
     * The order is fixed; when priorities tie, the stable sort keeps this order.
     */
    private static final AdSlot[] SLOTS = {
            new EmptyAdSlotA(), new EmptyAdSlotB(), new EmptyAdSlotC(), new EmptyAdSlotD()};

    static InterstitialHelperBase interstitial = new EmptyInterstitial();
    static boolean interstitialShowing;

    private AdLoader()
    {
    }

    public static void loadAd(Activity activity, LinearLayout layout)
    {
        loadAd(activity, layout, AdConfig.Placement.CONTENT);
    }

    /**
     * Tries the enabled slots that can show on the layout, highest priority first, until one puts
     * its banner in.
     */
    public static void loadAd(Activity activity, LinearLayout layout, AdConfig.Placement placement)
    {
        // A screen without an ad layout gets no banner and no impression.
        if (layout == null)
        {
            return;
        }

        List<AdSlot> slots = new ArrayList<AdSlot>();
        for (AdSlot slot : SLOTS)
        {
            if (slot.isEnabled() && slot.canShowOn(activity, layout))
            {
                slots.add(slot);
            }
        }

        Collections.sort(slots, new Comparator<AdSlot>()
        {
            @Override
            public int compare(AdSlot first, AdSlot second)
            {
                // Subtracting in reverse sorts highest first: priorities 3 and 5 give compare = 5
                // - 3 = 2, so the priority-5 slot is tried first.
                return second.getPriority() - first.getPriority();
            }
        });

        for (AdSlot slot : slots)
        {
            // Position 0 is always passed as the ideal index; when no slot returns true the layout
            // is left as it was and no impression is counted.
            if (slot.showIn(activity, layout, 0))
            {
                Analytics.trackBannerImpression();
                return;
            }
        }
    }

    /** Runs the action around the interstitial. */
    static void showInterstitial(Runnable action)
    {
        interstitialShowing = true;
        interstitial.show(action);
    }

    public static void onInterstitialFinished()
    {
        interstitialShowing = false;
    }
}
