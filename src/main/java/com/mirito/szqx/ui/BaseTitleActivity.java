/*
 * Wraps each screen's content in a shared title bar with back and refresh buttons, a spinner and a
 * title, and adds a progress dialog. Every setContentView variant ends in the three-argument one.
 * That method inflates the title layout, places the content in its frame, binds the bar views and
 * hides the refresh button. The bar helpers therefore work only after setContentView, and the
 * dialog helpers only after onCreate. Subclasses override onRefreshClick, which
 * BaseTitleClickListener calls after showing the spinner.
 */
package com.mirito.szqx.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirito.szqx.R;

public class BaseTitleActivity extends BaseActivity {

    public static final String TAG = BaseTitleActivity.class.getSimpleName();

    private TextView titleView;

    private ImageButton refreshButton;

    private ImageButton backButton;

    private ProgressBar progressBar;

    /**
     * Created in onCreate; showProgressDialog and dismissProgressDialog depend on that having run.
     */
    private ProgressDialog progressDialog = null;

    private View.OnClickListener clickListener = new BaseTitleClickListener(this);

    public void setTitleText(String title) {
        // titleView is null before setContentView, in which case the title is dropped.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void showTitle(int resId) {
        setTitleText(getString(resId));
    }

    /**
     * Zero means no layout; the value is only consulted when setContentView receives a null view.
     */
    protected int getContentLayoutId() {
        return 0;
    }

    protected void onRefreshClick() {

    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.INVISIBLE);
    }

    public void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        // A button disabled by hideRefreshButton stays hidden when loading ends.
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

    public void showProgressDialog(String title, String message) {
        // A null title keeps whatever title the dialog already had, while a null message falls
        // back to the common loading label.
        if (title != null) {
            progressDialog.setTitle(title);
        }
        if (message != null) {
            progressDialog.setMessage(message);
        } else {
            progressDialog.setMessage(getString(R.string.common_loading_label));
        }

        // Showing is skipped when the dialog is already visible, so repeated calls only update its
        // text.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void showDefaultProgress() {
        showProgressDialog(null, null);
    }

    public void dismissProgressDialog() {
        // Any exception from the dialog is caught and ignored here.
        try {
            if (progressDialog.isShowing())
                progressDialog.cancel();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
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
        // Content comes from the passed view when there is one; otherwise getContentLayoutId is
        // inflated straight into the frame, and nothing is added when both are absent.
        if (view != null) {
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (getContentLayoutId() != 0) {
            LayoutInflater.from(this).inflate(getContentLayoutId(), container,
                    true);
        }
        backButton.setOnClickListener(clickListener);
        refreshButton.setOnClickListener(clickListener);

        super.setContentView(v, params);
        // The refresh button starts disabled and hidden, so a subclass must call showRefreshButton
        // after setContentView to offer it.
        hideRefreshButton();
    }
}
