/*
 * Keeps each ViewPager page as a fragment tagged by container id and item id, so a page scrolled
 * back into range reattaches its existing fragment instead of building a new one. The pager's
 * instantiateItem, destroyItem and finishUpdate calls share one pending transaction, which
 * finishUpdate commits. setPrimaryItem moves menu visibility and the user-visible hint to the
 * current page.
 */
package com.mirito.szqx.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public abstract class TabPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;

    private FragmentTransaction transaction = null;
    /**
     * The page last made primary; all other pages keep menu visibility and the user-visible hint
     * off.
     */
    private Fragment currentPrimary = null;

    public TabPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void startUpdate(ViewGroup container) {

    }

    /**
     * Called only when no fragment with this page's tag exists yet, and must return a new
     * fragment.
     */
    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A single transaction field is shared by these calls. It is built on first need and reset
        // to null by finishUpdate.
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        // Do we already have this fragment?
        long itemId = getItemId(position);
        String name = makeFragmentName(container.getId(), itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            // The tag stored here is what later findFragmentByTag calls and findFragment look up.
            transaction.add(container.getId(), fragment, makeFragmentName(
                    container.getId(), itemId));
        }

        if (fragment != currentPrimary) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    /**
     * Finds a page's fragment without creating one, and returns null for a page never scrolled
     * into range. It assumes the pager is the container that instantiateItem used.
     */
    public Fragment findFragment(ViewPager viewPager, int position) {
        long itemId = getItemId(position);
        String name = makeFragmentName(viewPager.getId(), itemId);
        return fragmentManager.findFragmentByTag(name);
    }

    /**
     * The default id is the position. An override must give each page a distinct, stable id, since
     * the id forms the fragment tag.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detaching rather than removing keeps the fragment in the manager, so its tag still
        // resolves when the page returns.
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Commits even after state has been saved, then runs the transaction at once, so added
            // and attached fragments are in place before the pager matches views to them.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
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

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
