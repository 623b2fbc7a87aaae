/*
 * Handles the choice in the subscription duration dialog. It turns the selected item index into an
 * end time, marks the row and station as subscribed, and passes both to the picker's listener.
 */
package com.mirito.szqx.ui;

import android.content.DialogInterface;
import android.view.View;

import com.mirito.szqx.R;
import com.mirito.szqx.model.Station;

import java.util.Calendar;

/**
 * 关注期限选择监听器
 */
class SubscribeDurationListener implements DialogInterface.OnClickListener {

    final CityItemClickListener parent;
    private final View            itemView;
    private final Station       city;

    SubscribeDurationListener(CityItemClickListener parent, View view,
            Station city) {
        this.parent = parent;
        this.itemView = view;
        this.city = city;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 1 adds one year to now, 2 adds one month and 3 adds seven days; index 0 or any
        // other index passes -1. For example, choosing 3 gives the same clock time seven days
        // later.
        long millis = -1;
        Calendar cal = Calendar.getInstance();
        switch (which) {
        case 1: {
            cal.add(Calendar.YEAR, 1);
            millis = cal.getTimeInMillis();
            break;
        }
        case 2: {
            cal.add(Calendar.MONTH, 1);
            millis = cal.getTimeInMillis();
            break;
        }
        case 3: {
            cal.add(Calendar.DAY_OF_MONTH, 7);
            millis = cal.getTimeInMillis();
            break;
        }
        default:
            break;
        }

        // 标记已选定
        itemView.findViewById(R.id.selected_icon).setVisibility(View.VISIBLE);
        city.setSubscribed(true);
        parent.fragment.listener.onCityAddedAt(city, millis);
    }
}
