/*
 * Builds the More menu page. It sets the title, hides the refresh button, inflates the layout and
 * attaches one shared MoreClickListener to all five buttons; that listener branches on view id.
 * Once the activity exists, the city title is filled from the application's current city name.
 */
package com.mirito.szqx.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirito.szqx.MyApplication;
import com.mirito.szqx.R;

public class MoreFragment extends MenuFragment {
    
    public static final String TAG      = MoreFragment.class.getSimpleName();
    
    private View               aboutView                = null;
    private View               serviceView              = null;
    private View               feedbackView             = null;
    private View               versionView              = null;
    private View               settingsView             = null;
    
    private TextView           titleText;

    /**
     * Created along with the fragment, so all five buttons share this one listener, which holds
     * the fragment.
     */
    View.OnClickListener       clickListener      = new MoreClickListener(this);

    @Override
    public View createBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitleRes(R.string.menu_more);
        hideRefreshButton();
        View view = inflater.inflate(R.layout.more_layout, container, false);
        aboutView = view.findViewById(R.id.btn_about);
        serviceView = view.findViewById(R.id.btn_service);
        feedbackView = view.findViewById(R.id.btn_feedback);
        versionView = view.findViewById(R.id.btn_version);
        settingsView = view.findViewById(R.id.btn_settings);
        titleText = (TextView) view.findViewById(R.id.city_title_text);
        aboutView.setOnClickListener(clickListener);
        serviceView.setOnClickListener(clickListener);
        feedbackView.setOnClickListener(clickListener);
        // The version button gets the listener too, but MoreClickListener has no case for its id.
        versionView.setOnClickListener(clickListener);
        settingsView.setOnClickListener(clickListener);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // titleText is assigned in createBodyView, so the body view must have been built before
        // this runs.
        super.onActivityCreated(savedInstanceState);
        titleText.setText(MyApplication.getInstance().getCityName());
    }

}
