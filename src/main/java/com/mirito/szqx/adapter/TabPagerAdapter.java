package com.mirito.szqx.adapter;

import android.os.Parcelable;
import android.support.v4.a.ae;
import android.support.v4.a.at;
import android.support.v4.a.s;
import android.support.v4.view.ViewPager;
import android.support.v4.view.al;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragments are found again by the name from makeFragmentName. getItemId must therefore return the
 * same id for a position on every call.
 */
public abstract class TabPagerAdapter extends al {

    private final ae fragmentManager;

    private at transaction = null;
    private s currentPrimary = null;

    public TabPagerAdapter(ae fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void a(ViewGroup container) {

    }

    public abstract s getItem(int position);

    @Override
    public Object a(ViewGroup container, int position) {
        // A single transaction field is shared by these calls. It is built on first need and reset
        // to null by the container-only b method.
        if (transaction == null) {
            transaction = fragmentManager.a();
        }

        // Do we already have this fragment?
        long itemId = getItemId(position);
        String name = makeFragmentName(container.getId(), itemId);
        s fragment = fragmentManager.a(name);
        if (fragment != null) {
            transaction.e(fragment);
        } else {
            // getItem runs only when no fragment comes back for this name.
            fragment = getItem(position);
            transaction.a(container.getId(), fragment, makeFragmentName(
                    container.getId(), itemId));
        }

        // Only currentPrimary keeps menu and user-visible hint on. Every other fragment starts
        // with both off.
        if (fragment != currentPrimary) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    public s findFragment(ViewPager viewPager, int position) {
        long itemId = getItemId(position);
        String name = makeFragmentName(viewPager.getId(), itemId);
        return fragmentManager.a(name);
    }

    /**
     * The default id is the position. Overriding it changes every fragment name.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.a();
        }
        transaction.d((s) object);
    }

    @Override
    public void b(ViewGroup container) {
        if (transaction != null) {
            transaction.b();
            transaction = null;
            fragmentManager.b();
        }
    }

    @Override
    public boolean a(View view, Object object) {
        return ((s) object).getView() == view;
    }

    /**
     * No state is saved or restored. Fragments are matched again by name.
     */
    @Override
    public Parcelable a() {
        return null;
    }

    @Override
    public void a(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {
        // object may be null. The old primary is then switched off and none is switched on.
        s fragment = (s) object;
        if (fragment != currentPrimary) {
            if (currentPrimary != null) {
                currentPrimary.setMenuVisibility(false);
                currentPrimary.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimary = fragment;
        }
    }

    /**
     * Example: container id 7 and item id 2 give "android:switcher:7:2". findFragment rebuilds
     * this from the ViewPager's id, so the pager must be the container.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
