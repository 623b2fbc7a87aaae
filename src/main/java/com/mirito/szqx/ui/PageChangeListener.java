package com.mirito.szqx.ui;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PagerFragment owner;

    PageChangeListener(PagerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indexer and the tab row on the page just selected.
        owner.indexer.setCurrentPosition(position);
        // keep the tab listener from moving the pager while the tab follows the page
        owner.tabsMovePager = false;
        // Pages are zero-based and cases one-based, so page 0 checks tabOne and page 5 checks
        // tabSix, which the layout keeps hidden. Other pages leave the tabs as they are.
        int index = position + 1;
        switch (index) {
        case 1:
            owner.tabOne.setChecked(true);
            break;
        case 2:
            owner.tabTwo.setChecked(true);
            break;
        case 3:
            owner.tabThree.setChecked(true);
            break;
        case 4:
            owner.tabFour.setChecked(true);
            break;
        case 5:
            owner.tabFive.setChecked(true);
            break;
        case 6:
            owner.tabSix.setChecked(true);
            break;
        default:
            break;
        }
        // Restored afterwards so that later taps on tabs move the pager again.
        owner.tabsMovePager = true;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
