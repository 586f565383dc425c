/*
 * Runs the app under Robolectric and checks analytics events, the ad slots, the interstitial's
 * timing and the audio receiver. Events are read back from the log under the Flurry tag and parsed
 * by events and recorded. Tests replace static interstitial state directly, so the After method
 * resets it for the next test.
 */
package com.mivorio.dev542273.app636452;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndAdsTest
{
    /**
     * The checks expect this parameter on app_launch and page_view events.
     */
    private static final String PACKAGE = "package_name=com.mivorio.dev542273.app636452";

    @After
    public void restoreTheInterstitial()
    {
        // Statics outlive a test, so a swapped interstitial or a raised flag would leak into the
        // next one.
        AdLoader.interstitial = new EmptyInterstitial();
        AdLoader.interstitialShowing = false;
    }

    private static List<String> events()
    {
        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Flurry"))
        {
            // Only lines starting with "event " are events; other lines under the tag are ignored.
            if (item.msg.startsWith("event "))
            {
                events.add(item.msg);
            }
        }
        return events;
    }

    /** Whether an event with that name and these parameters, in any order, was recorded. */
    private static boolean recorded(String name, String... params)
    {
        for (String event : events())
        {
            String prefix = "event " + name + " {";
            // For "event page_view {package_name=..., activity_type=Photo}" the text between the
            // braces splits into two items, and each param must equal one whole item, so
            // "activity_type=Photo" does not match "activity_type=Photo Index". With no params
            // containsAll is always true, so any event of that name counts.
            if (event.startsWith(prefix) && Arrays.asList(
                    event.substring(prefix.length(), event.length() - 1).split(", ")).containsAll(Arrays.asList(params)))
            {
                return true;
            }
        }
        return false;
    }

    /** An interstitial whose state and load a test sets; it counts how often its action ran. */
    private static final class TestInterstitial extends InterstitialHelperBase
    {
        final int state;
        final boolean loads;
        int runs;

        TestInterstitial(int state, boolean loads)
        {
            this.state = state;
            this.loads = loads;
        }

        /**
         * Returns what the base show returns; the action counts its own runs.
         */
        boolean show()
        {
            return show(new Runnable()
            {
                @Override
                public void run()
                {
                    runs++;
                }
            });
        }

        /**
         * Always willing to show, so only state and loads decide the outcome.
         */
        @Override protected boolean canShow(Activity activity) { return true; }
        @Override protected void display() { }
        @Override protected boolean isLoaded() { return loads; }
        @Override protected int getState() { return state; }
        @Override protected boolean tryLoad() { return loads; }
    }

    @Test
    public void theSessionCountsLaunchAndPageViewsUntilItEnds()
    {
        // Recorded when the application started, before any screen opened.
        assertTrue(recorded("app_launch", PACKAGE));

        Robolectric.buildActivity(Gallery95696.class).setup();
        assertTrue(recorded("page_view", PACKAGE, "activity_type=Photo Index"));
        Robolectric.buildActivity(Gallery95696_Content.class).setup();
        assertTrue(recorded("page_view", PACKAGE, "activity_type=Photo"));

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Calling finish before destroy makes isFinishing true, so MainActivity ends the session;
        // afterwards a new screen adds no events at all.
        home.get().finish();
        home.pause().stop().destroy();
        assertFalse(Analytics.isEnabled());
        int before = events().size();
        Robolectric.buildActivity(Gallery95698.class).setup();
        assertEquals(before, events().size());
    }

    @Test
    public void theInertSlotsLeaveTheAdLayoutEmpty()
    {
        Activity grid = Robolectric.buildActivity(Gallery95701.class).setup().get();
        Activity viewer = Robolectric.buildActivity(Gallery95701_Content.class).setup().get();

        // No slot puts a banner in, so both layouts stay empty and no banner_ad event with any
        // parameters is logged.
        assertEquals(0, ((LinearLayout) grid.findViewById(R.id.contentAdLayout)).getChildCount());
        assertEquals(0, ((LinearLayout) viewer.findViewById(R.id.contentAdLayout)).getChildCount());
        assertFalse(recorded("banner_ad"));
    }

    @Test
    public void aTappedCellOpensItsViewerThroughTheInterstitial()
    {
        TestInterstitial interstitial = new TestInterstitial(InterstitialState.AFTER_CLOSE, true);
        AdLoader.interstitial = interstitial;
        Activity grid = Robolectric.buildActivity(Gallery95695.class).setup().get();

        ((RecyclerView) grid.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // With AFTER_CLOSE and a load, nothing starts until dismiss, and dismiss also lowers
        // interstitialShowing.
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertTrue(AdLoader.interstitialShowing);

        interstitial.dismiss();
        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery95695_Content.class.getName(), opened.getComponent().getClassName());
        assertFalse(AdLoader.interstitialShowing);
    }

    @Test
    public void theInterstitialRunsItsActionWhenItsStateSays()
    {
        TestInterstitial immediate = new TestInterstitial(InterstitialState.IMMEDIATE, true);
        assertTrue(immediate.show());
        assertEquals(1, immediate.runs);
        // A dismiss after an IMMEDIATE show does not run the action a second time.
        immediate.dismiss();
        assertEquals(1, immediate.runs);

        TestInterstitial afterShow = new TestInterstitial(InterstitialState.AFTER_SHOW, true);
        assertTrue(afterShow.show());
        assertEquals(1, afterShow.runs);

        TestInterstitial afterClose = new TestInterstitial(InterstitialState.AFTER_CLOSE, true);
        assertTrue(afterClose.show());
        // For AFTER_CLOSE a cancel is not a close; only dismiss runs the action.
        afterClose.cancel();
        assertEquals(0, afterClose.runs);
        afterClose.dismiss();
        assertEquals(1, afterClose.runs);

        TestInterstitial afterCloseOrFail = new TestInterstitial(InterstitialState.AFTER_CLOSE_OR_FAIL, true);
        assertTrue(afterCloseOrFail.show());
        assertEquals(0, afterCloseOrFail.runs);
        // AFTER_CLOSE_OR_FAIL waits at show, then runs on cancel.
        afterCloseOrFail.cancel();
        assertEquals(1, afterCloseOrFail.runs);

        TestInterstitial failing = new TestInterstitial(InterstitialState.AFTER_CLOSE, false);
        // With no load, show returns false, yet the action still runs once, so a screen opens even
        // without an ad.
        assertFalse(failing.show());
        assertEquals(1, failing.runs);
    }

    @Test
    public void theAudioReceiverKeepsOnlyThePauseThatIsAwaited()
    {
        // The receiver's action and extra names are hidden in the code (empty here), so the state
        // and the item share one key and a test intent can carry the state alone.
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        Intent paused = new Intent("").putExtra("", PlaybackStateHolder.PlaybackState.Paused.name());
        AudioItem kept = new AudioItem();

        // While no pause is awaited, the receiver leaves the pending item alone.
        InterstitialHelperBase.pendingAudio = kept;
        InterstitialHelperBase.awaitingAudio = false;
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertSame(kept, InterstitialHelperBase.pendingAudio);

        // Once a pause is awaited, it clears both the pending item and the awaiting flag.
        InterstitialHelperBase.awaitingAudio = true;
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertNull(InterstitialHelperBase.pendingAudio);
        assertFalse(InterstitialHelperBase.awaitingAudio);
    }
}
