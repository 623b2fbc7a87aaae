package com.mirito.szqx.ui;

import android.widget.RadioGroup;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.R;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final PagerFragment owner;

    TabCheckedListener(PagerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Logger.debug(PagerFragment.TAG, "onCheckedChanged" + checkedId);
        // Tab changes move the pager only while tabsMovePager is true. A tab checked from a
        // page change finds it false and stops here.
        if (owner.tabsMovePager) {
            // Tabs map to pages 0 through 4; unknown ids do nothing.
            switch (checkedId) {
            case R.id.tabOne:
                owner.pager.setCurrentItem(0);
                break;
            case R.id.tabTwo:
                owner.pager.setCurrentItem(1);
                break;
            case R.id.tabThree:
                owner.pager.setCurrentItem(2);
                break;
            case R.id.tabFour:
                owner.pager.setCurrentItem(3);
                break;
            case R.id.tabFive:
                owner.pager.setCurrentItem(4);
                break;
            default:
                break;
            }
        }
    }
}
