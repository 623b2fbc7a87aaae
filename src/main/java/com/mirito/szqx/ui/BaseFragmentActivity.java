/*
 * Adds three progress methods that forward to the title-bar base: both show methods display the
 * default progress, and dismissProgress closes it.
 */
package com.mirito.szqx.ui;

/**
 * The title-bar base under the progress names the user and microblog screens call.
 */
public class BaseFragmentActivity extends BaseTitleActivity {

    public void showProgressDialog() {
        showDefaultProgress();
    }

    public void showProgress() {
        showDefaultProgress();
    }

    public void dismissProgress() {
        dismissProgressDialog();
    }
}
