/*
 * Builds the home list from two parallel arrays and opens the tapped gallery through
 * ActivityLauncher, so the interstitial comes first. The base class calls setContentView() and
 * sets up the toolbar inside super.onCreate, which is why the title and list are set after that
 * call. The analytics session ends only when this screen is really finishing.
 */
package com.mivorio.dev542273.app636452;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Home screen: lists the six galleries; a tap opens one.
 */
public class MainActivity extends MivorioActivity implements AdapterView.OnItemClickListener
{
    /**
     * Index i here and in GALLERY_TITLES must name the same gallery, because the list position of
     * a tap is used as that index.
     */
    private static final Class<?>[] GALLERIES = {
            Gallery95695.class, Gallery95696.class, Gallery95697.class,
            Gallery95698.class, Gallery95699.class, Gallery95701.class};

    private static final int[] GALLERY_TITLES = {
            R.string.Gallery95695_activity_title, R.string.Gallery95696_activity_title,
            R.string.Gallery95697_activity_title, R.string.Gallery95698_activity_title,
            R.string.Gallery95699_activity_title, R.string.Gallery95701_activity_title};

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Works only after super.onCreate, which installs the toolbar as the action bar.
        setToolbarTitle(R.string.app_name);

        String[] titles = new String[GALLERY_TITLES.length];
        for (int i = 0; i < titles.length; i++)
        {
            titles[i] = getString(GALLERY_TITLES[i]);
        }

        ListView galleries = (ListView) findViewById(R.id.galleries);
        galleries.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        galleries.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        ActivityLauncher.launch(this, new Intent(this, GALLERIES[position]));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // isFinishing is false when the screen is destroyed for a configuration change, so
        // rotating does not end the session.
        if (isFinishing())
        {
            Analytics.endSession();
        }
    }

    @Override
    protected void setContentView()
    {
        setContentView(R.layout.main);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        // Sent as the activity_type of each page view that the base class records in onStart.
        return "Home";
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    protected boolean isDetailActivity()
    {
        // False keeps the detail style off this screen's theme.
        return false;
    }

    @Override
    protected boolean isParentReachable()
    {
        // No Up arrow here; with the empty parent list below, Up would also fall to the default
        // handling.
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return new String[0];
    }
}
