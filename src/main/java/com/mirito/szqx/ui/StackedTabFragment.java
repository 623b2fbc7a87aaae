/*
 * Hosts a header naming the current station, a channel list, and a stack of two forecast cards
 * placed at staggered top margins inside one container. Selecting a card through onPageSelected
 * expands it over the area while the others slide off, selecting it again restores the stack, and
 * the header hides or shows every card. expandedIndex records which of these states holds, and
 * each transition animates the card views, sets that index and commits one child-fragment
 * transaction. The stack margins come from measured views, so layoutChildren and the transitions
 * depend on layout having happened.
 */
package com.mirito.szqx.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.mirito.szqx.data.StationCache;
import com.mirito.szqx.model.CityInfo;
import com.mirito.szqx.model.StationInfo;

import java.util.ArrayList;
import java.util.List;

public class StackedTabFragment extends Fragment implements PageSelectedCallback {

    public static final String TAG = StackedTabFragment.class.getSimpleName();

    /**
     * Cards are keyed by each AnimatedFragment's instance id; SparseArray keeps its keys sorted,
     * so position i in every loop follows key order, not insertion order.
     */
    private SparseArray pageFragments;

    private RelativeLayout headerLayout;
    private TextView channelNameText;
    private ListView channelList;

    private boolean isLocal;
    private StationInfo currentChannel;

    /**
     * Position 0 is always the local station, even when that is null, followed by the interested
     * cities.
     */
    private List channels;
    private TownAdapter channelAdapter;

    /**
     * The size used for every card's layout; each card also gets topOffset extra pixels of height.
     */
    int itemWidth;
    int itemHeight;

    private int topOffset;
    /**
     * Maps a card key to its top margin in the collapsed stack and is built lazily by
     * computeOffsets; reading a missing key gives 0.
     */
    private SparseIntArray offsets = null;
    /**
     * -1 means the collapsed stack is shown, -2 means every card is hidden, and 0 or more is the
     * position of the expanded card.
     */
    int expandedIndex = -1;

    private View.OnClickListener headerClickListener = new ToggleClickListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new TownClickListener(this);

    /**
     * When the view is recreated, the existing cards are reattached in one transaction; on first
     * use they are created instead.
     */
    private void resetChildren() {
        if (pageFragments != null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            for (int i = 0; i < pageFragments.size(); i++) {
                fragmentTransaction.attach((Fragment) pageFragments.valueAt(i));
            }
            fragmentTransaction.commit();
        } else {
            createChildren();
        }

    }

    private void createChildren() {
        pageFragments = new SparseArray();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Both cards are built for currentChannel, so loadChannels must run first; the daily card
        // starts out selected.
        AnimatedFragment hourlyCard = ForecastPagerFragment.newInstance(currentChannel);
        fragmentTransaction.add(R.id.stacked_tab_fragment, hourlyCard);
        pageFragments.put(hourlyCard.getInstanceId(), hourlyCard);
        AnimatedFragment dailyCard = ForecastFragment.newInstance(currentChannel);
        dailyCard.setSelected(true);
        fragmentTransaction.add(R.id.stacked_tab_fragment, dailyCard);
        pageFragments.put(dailyCard.getInstanceId(), dailyCard);
        fragmentTransaction.commit();
    }

    /**
     * Gives each card a horizontally centred box of itemWidth by itemHeight + topOffset at its
     * stacked top margin; cards that have no view yet are skipped.
     */
    final void layoutChildren() {
        if (offsets == null) {
            computeOffsets();
        }
        for (int i = 0; i < pageFragments.size(); i++) {
            int key = pageFragments.keyAt(i);
            int gravity = Gravity.CENTER_HORIZONTAL;
            int topMargin = offsets.get(key);
            android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(itemWidth, itemHeight + topOffset, gravity);
            lp.topMargin = topMargin;
            View view = ((AnimatedFragment) pageFragments.get(key)).getView();
            if (view != null) {
                view.setLayoutParams(lp);
            }
        }

    }

    private void computeOffsets() {
        offsets = new SparseIntArray();
        // The spacing is the first card's tab strip height plus the tab height minus topOffset;
        // the first margin sits 20dp below the header, also less topOffset.
        Fragment fragment = (Fragment) pageFragments.valueAt(0);
        View view = null;
        View curFragmentView = null;
        if (fragment != null)
            view = fragment.getView();
        curFragmentView = view;
        int cardSpacing;
        if (curFragmentView != null)
            cardSpacing = curFragmentView.findViewById(R.id.current_card_tabwidget).getHeight() + getResources().getDimensionPixelSize(R.dimen.tab_height) - topOffset;
        else
            cardSpacing = 0;
        int firstTopMargin = headerLayout.getBottom() + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20F, getResources().getDisplayMetrics()) - topOffset;
        // Before layout these heights are 0 and offsets stays empty, so every margin reads 0; the
        // map is non-null from then on, so layoutChildren does not rebuild it.
        if (firstTopMargin == 0 || cardSpacing == 0) {
            return;
        }
        for (int i = 0; i < pageFragments.size(); i++) {
            int key = pageFragments.keyAt(i);
            // Example: a header bottom of 120, 20dp = 40px and topOffset 10 give a first margin of
            // 150; a tab strip of 60 and a tab height of 50 give spacing 100, so the cards sit at
            // 150 and 250.
            int topMargin = cardSpacing * i + firstTopMargin;
            offsets.put(key, topMargin);
        }

    }

    private void loadChannels() {
        channels = new ArrayList();
        // Added even when null so that positions stay fixed; the adapter is only updated when the
        // city list exists.
        channels.add(0, StationCache.getLocalStation());
        List cityList = StationCache.getInterestedCities();
        if (cityList != null) {
            channels.addAll(CityInfo.toStationInfoList(cityList));
            channelAdapter.setItems(channels);
            channelAdapter.notifyDataSetChanged();
        }
        // An existing choice is kept; otherwise the local station is preferred, and the first city
        // is used when there is no local station.
        if (currentChannel == null) {
            currentChannel = (StationInfo) channels.get(0);
            isLocal = true;
            if (currentChannel == null && channels.size() > 1) {
                isLocal = false;
                currentChannel = (StationInfo) channels.get(1);
            }
        }
        if (currentChannel != null) {
            setChannel(currentChannel, isLocal);
            updateHeader();
        }
    }

    /**
     * Reapplies the stored expandedIndex without animation.
     */
    final void restoreState() {
        if (expandedIndex == -1)
            collapse(false);
        else if (expandedIndex == -2)
            hideAll(false);
        else
            expandTo(expandedIndex, false);
    }

    /**
     * Shows the station's forecast id, with a change-city icon for the local station or an arrow
     * otherwise, and passes the station to every card.
     */
    final void updateHeader() {
        if (currentChannel != null) {
            channelNameText.setText(currentChannel.getForecastId());
            if (isLocal)
                channelNameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.change_city, 0, 0, 0);
            else
                channelNameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_right_selecter, 0, 0, 0);
            if (pageFragments != null)
                for (int i = 0; i < pageFragments.size(); i++) {
                    AnimatedFragment pagerFragment = (AnimatedFragment) pageFragments.valueAt(i);
                    pagerFragment.onTownSelected(currentChannel);
                }

        }
    }

    @Override
    public void onPageSelected(int index) {
        // The callback passes a card key, which is turned into a position here. A selection
        // expands a card from the collapsed stack or collapses the card already expanded; any
        // other selection, including one while all cards are hidden, does nothing.
        index = pageFragments.indexOfKey(index);
        if (expandedIndex == -1)
            expandTo(index, true);
        else if (expandedIndex == index)
            collapse(true);
    }

    /**
     * Cards above the chosen one slide up by their margin and are hidden, and cards below slide
     * down until their top reaches itemHeight and are hidden. The chosen card is laid out again
     * with top margin -topOffset and height itemHeight + topOffset, so its bottom meets
     * itemHeight.
     */
    public void expandTo(int index, boolean animate) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < pageFragments.size(); i++) {
            int key = pageFragments.keyAt(i);
            AnimatedFragment pagerFragment = (AnimatedFragment) pageFragments.get(key);
            View view = pagerFragment.getView();
            int cardTopMargin = offsets.get(key);
            android.view.animation.TranslateAnimation animation;
            int height;
            int topMargin;
            if (i < index) {
                if (animate)
                    animation = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, -cardTopMargin);
                else
                    animation = null;
                fragmentTransaction.hide(pagerFragment);
            } else if (i == index) {
                // Starts from its old position relative to the new one: a margin of 150 and
                // topOffset 10 give a start 160 pixels down, ending at 0.
                if (animate)
                    animation = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, cardTopMargin + topOffset, Animation.ABSOLUTE, 0.0F);
                else
                    animation = null;
                height = itemHeight;
                topMargin = topOffset;
                android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(itemWidth, height + topMargin, Gravity.CENTER_HORIZONTAL);
                lp.topMargin = -topMargin;
                if (view != null)
                    view.setLayoutParams(lp);
                // The card's own show() is called only for the expanded card; collapse calls
                // hide() on every card.
                pagerFragment.show();
                fragmentTransaction.show(pagerFragment);
            } else if (i > index) {
                if (animate)
                    animation = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, itemHeight - cardTopMargin);
                else
                    animation = null;
                fragmentTransaction.hide(pagerFragment);
            } else
                animation = null;
            if (animation != null) {
                // Every transition uses the platform's long animation duration.
                animation.setDuration(getResources().getInteger(android.R.integer.config_longAnimTime));
                if (view != null)
                    view.startAnimation(animation);
            }
        }

        expandedIndex = index;
        fragmentTransaction.commit();
    }

    public void setChannel(StationInfo channel, boolean local) {
        if (channel != null) {
            currentChannel = channel;
            isLocal = local;
        }
    }

    /**
     * Undoes any expanded or hidden state: every card is shown, gets its stacked layout back and
     * animates from where it was. Cards before the expanded one drop from above, the expanded card
     * falls back from -margin - topOffset, and later cards rise from itemHeight.
     */
    public void collapse(boolean animate) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < pageFragments.size(); i++) {
            int key = pageFragments.keyAt(i);
            AnimatedFragment pagerFragment = (AnimatedFragment) pageFragments.get(key);
            View view = pagerFragment.getView();
            int topMargin = offsets.get(key);
            android.view.animation.TranslateAnimation animation;
            // With expandedIndex at -1 or -2 no position is at or below it, so every card takes
            // the last branch and rises from the bottom.
            if (i < expandedIndex) {
                if (animate)
                    animation = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, -topMargin, Animation.ABSOLUTE, 0.0F);
                else
                    animation = null;
                fragmentTransaction.show(pagerFragment);
            } else if (i == expandedIndex) {
                if (animate)
                    animation = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, -topMargin - topOffset, Animation.ABSOLUTE, 0.0F);
                else
                    animation = null;
                android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(itemWidth, itemHeight + topOffset, Gravity.CENTER_HORIZONTAL);
                lp.topMargin = topMargin;
                if (view != null)
                    view.setLayoutParams(lp);
                fragmentTransaction.show(pagerFragment);
            } else if (i > expandedIndex) {
                if (animate)
                    animation = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, itemHeight - topMargin, Animation.ABSOLUTE, 0.0F);
                else
                    animation = null;
                fragmentTransaction.show(pagerFragment);
            } else {
                animation = null;
            }
            if (animation != null) {
                animation.setDuration(getResources().getInteger(android.R.integer.config_longAnimTime));
                if (view != null)
                    view.startAnimation(animation);
            }

            pagerFragment.hide();
        }

        expandedIndex = -1;
        fragmentTransaction.commit();
    }

    /**
     * Only stores the state; restoreState or a later transition applies it.
     */
    public void setExpandedIndex(int i) {
        expandedIndex = i;
    }

    /**
     * Slides every card down by itemHeight minus its margin, so its top ends at itemHeight, and
     * then hides it.
     */
    public void hideAll(boolean animate) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < pageFragments.size(); i++) {
            int key = pageFragments.keyAt(i);
            AnimatedFragment pagerFragment = (AnimatedFragment) pageFragments.get(key);
            View view = pagerFragment.getView();
            int topMargin = offsets.get(key);
            android.view.animation.TranslateAnimation animation;
            if (animate)
                animation = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, itemHeight - topMargin);
            else
                animation = null;
            fragmentTransaction.hide(pagerFragment);
            if (animation != null) {
                animation.setDuration(getResources().getInteger(android.R.integer.config_longAnimTime));
                view.startAnimation(animation);
            }
        }

        expandedIndex = -2;
        fragmentTransaction.commit();
    }

    /**
     * Shows every card again, rising from itemHeight to its stacked margin when animated, and
     * returns to the collapsed state.
     */
    public void showAll(boolean animate) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < pageFragments.size(); i++) {
            int key = pageFragments.keyAt(i);
            AnimatedFragment pagerFragment = (AnimatedFragment) pageFragments.get(key);
            int topMargin = offsets.get(key);
            fragmentTransaction.show(pagerFragment);
            if (animate) {
                View view = pagerFragment.getView();
                if (view != null) {
                    TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, itemHeight - topMargin, Animation.ABSOLUTE, 0.0F);
                    animation.setDuration(getResources().getInteger(android.R.integer.config_longAnimTime));
                    view.startAnimation(animation);
                }
            }
        }

        expandedIndex = -1;
        fragmentTransaction.commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Channels load before the cards exist because createChildren passes the current channel
        // to them.
        loadChannels();
        resetChildren();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A pixel value used by every layout and animation offset.
        topOffset = getResources().getDimensionPixelSize(R.dimen.top_offset);
        // Built before onCreateView so that the list can take it and loadChannels can fill it.
        channelAdapter = new TownAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ft_stacked_tabs, container, false);
        // The layout listener receives this fragment and the root view on each global layout pass.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this, view));
        headerLayout = (RelativeLayout) view.findViewById(R.id.stacked_tabs_header);
        // Header taps toggle between hiding and showing all cards; list taps go to
        // TownClickListener.
        headerLayout.setOnClickListener(headerClickListener);
        channelNameText = (TextView) view.findViewById(R.id.stacked_tabs_title);
        channelList = (ListView) view.findViewById(R.id.stacked_tabs_channels);
        channelList.setOnItemClickListener(itemClickListener);
        channelList.setAdapter(channelAdapter);
        return view;
    }
}
