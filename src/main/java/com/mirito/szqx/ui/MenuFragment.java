/*
 * Gives a fragment a title bar with menu and refresh buttons, a spinner and a title, with the
 * subclass's body below it. onCreateView inflates the layout from createContentView and binds the
 * bar views. It then asks createBodyView for the body and adds it to the content frame, so
 * subclasses can already set the title while building the body. The menu button reaches the
 * hosting activity through menuListener, which onAttach sets. The refresh button runs showLoading
 * and then the onRefreshClick hook.
 */
package com.mirito.szqx.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.R;

public class MenuFragment
        extends Fragment {

    public static final String TAG = MenuFragment.class.getSimpleName();

    private TextView titleView;

    private ImageButton refreshButton;

    private ImageButton menuButton;

    private ProgressBar progressBar;

    /**
     * Set by showLoading and cleared by hideLoading; isLoading reports it.
     */
    private boolean loading = false;

    /**
     * Stays null when the hosting activity is not an ActivityNavigator, and the menu button then
     * does nothing.
     */
    protected ActivityNavigator menuListener = null;

    private View.OnClickListener clickListener = new MenuFragmentClickListener(this);

    /**
     * Overrides must return a layout that contains the title-bar ids and the
     * baseFragmentContentView frame that onCreateView looks up.
     */
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.base_fragment, container, false);
    }

    /**
     * Returning null leaves the content frame empty.
     */
    protected View createBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected void onRefreshClick() {

    }

    public void setTitleRes(int resId) {
        setTitleText(getString(resId));
    }

    public void setTitleText(String title) {
        // titleView is bound in onCreateView, so this needs the view to exist.
        titleView.setText(title);
    }

    public void showLoading() {
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.INVISIBLE);
    }

    public void hideLoading() {
        loading = false;
        progressBar.setVisibility(View.INVISIBLE);
        // After hideRefreshButton, the button stays hidden when loading ends.
        if (refreshButton.isEnabled()) {
            refreshButton.setVisibility(View.VISIBLE);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public ImageButton getMenuButton() {
        return menuButton;
    }

    public ImageButton getRefreshButton() {
        return refreshButton;
    }

    public void hideRefreshButton() {
        refreshButton.setEnabled(false);
        refreshButton.setVisibility(View.INVISIBLE);
    }

    public void showRefreshButton() {
        refreshButton.setEnabled(true);
        refreshButton.setVisibility(View.VISIBLE);
    }

    public void hideMenuButton() {
        menuButton.setVisibility(View.INVISIBLE);
    }

    public void showMenuButton() {
        menuButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is logged rather than thrown, so any activity can host the fragment.
            menuListener = (ActivityNavigator) activity;
        } catch (ClassCastException e) {
            Logger.error(TAG,
                    "Menu Listener not implemented. Menu button will be disabled");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = createContentView(inflater, container);

        titleView = (TextView) v.findViewById(R.id.titleLabel);
        menuButton = (ImageButton) v.findViewById(R.id.titleMenuButton);
        refreshButton = (ImageButton) v.findViewById(R.id.titleRefreshButton);
        progressBar = (ProgressBar) v.findViewById(R.id.titleProgressBar);

        menuButton.setOnClickListener(clickListener);
        refreshButton.setOnClickListener(clickListener);

        FrameLayout contentFrame = (FrameLayout) v
                .findViewById(R.id.baseFragmentContentView);
        // The title-bar fields are bound before this call, so createBodyView may already use
        // setTitleRes or the button helpers.
        View body = createBodyView(inflater, contentFrame, savedInstanceState);
        if (body != null) {
            // The body fills the content frame.
            contentFrame.addView(body, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return v;
    }
}
