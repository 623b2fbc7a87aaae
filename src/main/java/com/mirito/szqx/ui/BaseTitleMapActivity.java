/*
 * Gives map screens built on BaseMapActivity the same title bar as BaseTitleActivity, without a
 * progress dialog. Every setContentView variant ends in the three-argument one. That method puts
 * the content into the title layout's frame, binds the back, refresh, title and spinner views, and
 * hides the refresh button. showLoading and hideLoading touch the bar views directly, so
 * setContentView must run first.
 */
package com.mirito.szqx.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirito.szqx.R;

public class BaseTitleMapActivity extends BaseMapActivity {

    public static final String TAG = BaseTitleMapActivity.class
            .getSimpleName();

    private TextView titleView;

    private ImageButton refreshButton;

    private ImageButton backButton;

    private ProgressBar progressBar;


    private View.OnClickListener clickListener = new BaseTitleMapClickListener(this);

    /**
     * Hook called by BaseTitleMapClickListener after the spinner is shown; empty by default.
     */
    protected void onRefreshClick() {

    }

    public void showTitle(int resId) {
        setTitleText(getString(resId));
    }


    public void setTitleText(String title) {
        // titleView is null until setContentView, so earlier calls change nothing.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.INVISIBLE);
    }

    public void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        // A refresh button disabled by hideRefreshButton stays hidden after loading.
        if (refreshButton.isEnabled()) {
            refreshButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideRefreshButton() {
        if (refreshButton != null) {
            refreshButton.setEnabled(false);
            refreshButton.setVisibility(View.INVISIBLE);
        }
    }

    public void showRefreshButton() {
        if (refreshButton != null) {
            refreshButton.setEnabled(true);
            refreshButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        View v = View.inflate(this, layoutResID, null);
        setContentView(v);
    }

    @Override
    public void setContentView(View view) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view, params);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        View v = View.inflate(this, R.layout.activity_base_title, null);

        backButton = (ImageButton) v.findViewById(R.id.titleBackButton);
        refreshButton = (ImageButton) v.findViewById(R.id.titleRefreshButton);
        titleView = (TextView) v.findViewById(R.id.titleLabel);
        progressBar = (ProgressBar) v.findViewById(R.id.titleProgressBar);

        FrameLayout container = (FrameLayout) v
                .findViewById(R.id.baseContentView);
        // Unlike BaseTitleActivity, there is no null check or layout-id fallback here, so the
        // content view passed in must be a real view.
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        backButton.setOnClickListener(clickListener);
        refreshButton.setOnClickListener(clickListener);

        super.setContentView(v, params);
        // The refresh button starts disabled; subclasses call showRefreshButton after
        // setContentView to offer it.
        hideRefreshButton();
    }

}
