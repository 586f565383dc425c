/*
 * Gives every screen one creation sequence: theme overrides, then content through the subclass
 * hook, then the toolbar as action bar, with Up when a parent is reachable. onStart sends a page
 * view tagged with the subclass's type each time the screen becomes visible, and Up resolves the
 * subclass's parent names through ActivityHelper. Subclasses supply their behaviour through the
 * abstract hooks.
 */
package com.mivorio.dev542273.app636452;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of every screen: applies the detail overrides, sets the content view through the
 * setContentView() hook, puts the toolbar up as the action bar and counts each shown screen as a
 * page view. Up opens the first parent class that exists.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    /**
     * The style laid over the theme of a detail screen. The app shows no background image, so this
     * is the unpinned style without one.
     */
    protected int getDetailOverridesResId()
    {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The overrides must be in the theme before any view inflates.
        if (isDetailActivity())
        {
            // true lets this style's attributes override the same ones already in the theme.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }

        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so the window exists, and before the toolbar lookup, which
        // needs the layout.
        setContentView();

        if (isToolbarEnabled())
        {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

            // A layout without a toolbar view skips the action bar setup.
            if (toolbar != null)
            {
                setSupportActionBar(toolbar);

                ActionBar actionBar = getSupportActionBar();
                // isParentReachable here is the subclass hook, not ActivityHelper's method of the
                // same name.
                if (actionBar != null && isParentReachable())
                {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
            }
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Done in onStart rather than onCreate, so coming back to a screen from another counts
        // again.
        Analytics.trackPageView(getActivityTypeForAnalytics());
    }

    protected void setToolbarTitle(int titleResId)
    {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null)
        {
            // Before a toolbar is installed there is no action bar, and the title is dropped.
            actionBar.setTitle(titleResId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            Class<?> parentClass = ActivityHelper.findParentClass(this);

            if (parentClass != null)
            {
                Intent intent = new Intent(this, parentClass);
                // CLEAR_TOP reuses a parent instance already in the task and closes the screens
                // above it; finish removes this screen when no such instance exists.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            }
        }

        // With no parent found, or for any other item, default handling applies.
        return super.onOptionsItemSelected(item);
    }

    public static class ActivityHelper
    {
        /**
         * True when one of the activity's parent class names names a class of the app, so Up has
         * somewhere to go.
         */
        public boolean isParentReachable(MivorioActivity activity, String style)
        {
            return findParentClass(activity) != null;
        }

        static Class<?> findParentClass(MivorioActivity activity)
        {
            // The first name that loads wins: for a missing name followed by MainActivity's name,
            // the first is skipped and MainActivity is returned; an empty array returns null.
            for (String className : activity.getParentClassNamesArray())
            {
                try
                {
                    return Class.forName(className);
                }
                catch (ClassNotFoundException e)
                {
                    // try the next parent
                }
            }

            return null;
        }
    }
}
