/*
 * Builds one album page. newInstance stores the URL in the fragment's arguments, which are kept
 * when the fragment is recreated. onCreateView reads the URL back and gives a new ImageView to the
 * shared image loader.
 */
package com.mirito.szqx.ui.snapshot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** One page of the album: the picture at the URL given to newInstance. */
public class ImagePageFragment extends Fragment {

    public static ImagePageFragment newInstance(String imageUrl) {
        ImagePageFragment fragment = new ImagePageFragment();
        Bundle args = new Bundle();
        args.putString("url", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        // The loader instance must be initialised before this runs. displayImage returns at once
        // and fills the view later.
        ImageLoader.getInstance().displayImage(getArguments().getString("url"), imageView);
        return imageView;
    }
}
