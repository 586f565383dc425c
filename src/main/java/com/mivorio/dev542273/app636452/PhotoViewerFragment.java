/*
 * Shows one photo page built from its arguments and loads the image through the shared ImageCache.
 * newInstance puts the page data in the argument bundle, which survives recreation, and the cache
 * in a plain field, which does not, so onCreateView fetches the cache again when it is missing.
 * The captions view is held only between onCreateView and onDestroyView. setCaptionsVisible writes
 * the choice into the arguments, so a view made later starts in the same state.
 */
package com.mivorio.dev542273.app636452;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a viewer: the photo, its title and its caption. A long press on the photo opens the
 * viewer's context menu.
 */
public class PhotoViewerFragment extends Fragment
{
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    private ImageCache imageCache;
    private View captions;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageCache imageCache)
    {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);

        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // The cache is not a bundle value, and this field is lost when the fragment is recreated.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);

        // A fragment restored after recreation has no cache handed to it.
        if (imageCache == null)
        {
            imageCache = ImageCache.getInstance(getActivity());
        }

        String assetPath = args.getString(ARG_ASSET_PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // Made before the lookup; the cache runs it only on a miss.
        ImageLoadTask task = new ImageLoadTask(photo, assetPath);
        // The tag marks the asset this view waits for; ImageLoadTask sets its result only while
        // the tag still names that asset.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageCache.get(assetPath, task);
        if (drawable != null)
        {
            photo.setImageDrawable(drawable);
            // Cleared so the view counts as settled.
            photo.setTag(null);
        }
        // The activity owns the menu, so a long press calls the activity's onCreateContextMenu.
        getActivity().registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));

        captions = view.findViewById(R.id.captions);
        // INVISIBLE rather than GONE keeps the captions' space, so the page does not shift when
        // they are toggled.
        captions.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Drops the dead view, so setCaptionsVisible only stores the choice until the next view
        // exists.
        captions = null;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is set. Before the view
     * exists the choice is kept for when it is made.
     */
    public void setCaptionsVisible(boolean visible, boolean animate)
    {
        // Writes into the existing bundle, so the choice survives recreation without calling
        // setArguments again.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);

        if (captions != null)
        {
            captions.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

            if (animate)
            {
                // Posted to the view's queue, so the fade starts on a later pass of the main
                // thread, after the visibility has already changed.
                captions.post(new AnimationStarter(captions, AnimationUtils.loadAnimation(getActivity(),
                        visible ? android.R.anim.fade_in : android.R.anim.fade_out)));
            }
        }
    }
}
