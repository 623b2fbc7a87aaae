package com.mirito.szqx.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.R;
import com.mirito.szqx.model.NamedItem;
import com.mirito.szqx.view.IndexerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows tips with one tab button and one pager page per tip type. In alert mode the second tip
 * type is selected first.
 */
public class AdviceActivity extends MenuFragment {
    public static final String     TAG          = AdviceActivity.class.getSimpleName();
    /**
     * 提示类别列表
     */
    List                           tipTypes;
    /**
     * 是否为提醒模式
     */
    private Boolean                isAlert       = false;

    private View                   hintView      = null;
    /**
     * 城市选项卡
     */
    private LinearLayout           tabContainer  = null;
    /**
     * 可滚动的城市选项卡
     */
    HorizontalScrollView           tabScroll      = null;
    /**
     * 所有城市选项卡按钮
     */
    List  tabButtons = null;
    /**
     * 显示的页面
     */
    ViewPager                      pager;
    private InfoPagerAdapter       pagerAdapter;
    /**
     * 页面指示器
     */
    IndexerView                    indexer;
    /**
     * 页面切换监听器
     */
    android.support.v4.view.ViewPager.OnPageChangeListener pageListener  = new TabPageChangeListener(
                                                         this);

    /**
     * 加载提示类别
     */
    final void showTipTypes() {
        // The hint is hidden even when tipTypes is null.
        hintView.setVisibility(View.GONE);
        // With no tip types, existing tabs and pages stay as they were.
        if (tipTypes != null) {
            tabContainer.removeAllViews();
            // Clears the list so buttons from an earlier load are not kept.
            tabButtons.removeAll(tabButtons);
            for (int i = 0; i < tipTypes.size(); i++) {
                Button tabButton = (Button) LayoutInflater.from(getActivity()).inflate(
                        R.layout.action_city_tab, null);
                // Each button's id equals its index in tipTypes.
                tabButton.setId(i);
                tabButton.setText(((NamedItem) tipTypes.get(i)).getName());
                tabContainer.addView(tabButton);
                tabButtons.add(tabButton);
                // Alert mode preselects index 1 and normal mode index 0. With a single tip type in
                // alert mode, no tab is selected.
                if (isAlert) {
                    if (i == 1)
                        tabButton.setSelected(true);
                } else {
                    if (i == 0)
                        tabButton.setSelected(true);
                }
                tabButton.setOnClickListener(new PageTabClickListener(this));
            }

            // The indexer count, adapter items and tab count all equal tipTypes.size().
            indexer.setCount(tipTypes.size());
            pagerAdapter.setItems(tipTypes);
            // The adapter is notified before setCurrentItem so the pager knows the new page count
            // when it moves.
            if (isAlert) {
                indexer.setCurrentPosition(1);
                pagerAdapter.notifyDataSetChanged();
                pager.setCurrentItem(1);
            } else {
                indexer.setCurrentPosition(0);
                pagerAdapter.notifyDataSetChanged();
                pager.setCurrentItem(0);
            }
        }
    }

    @Override
    protected View createBodyView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setTitleRes(R.string.title_action);
        View rootView = inflater.inflate(R.layout.activity_action,
                container, false);
        tabContainer = (LinearLayout) rootView
                .findViewById(R.id.city_tab_buttons);
        hintView = rootView.findViewById(R.id.tips_hint);
        pager = (ViewPager) rootView.findViewById(R.id.tips_details_pager);
        pager.setOnPageChangeListener(pageListener);
        // pagerAdapter was created in onCreate, which runs before the body view is built.
        pager.setAdapter(pagerAdapter);
        indexer = (IndexerView) rootView.findViewById(R.id.tips_pager_indexer);

        tabScroll = (HorizontalScrollView) rootView
                .findViewById(R.id.tips_cities_scroll);
        // A new list is made for each body view. showTipTypes depends on it being non-null, so it
        // can only run after createBodyView.
        tabButtons = new ArrayList();
        return rootView;
    }
    
    @Override
    protected void onRefreshClick() {
        new LoadTipsTask(this).execute(new String[0]);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Tip types are kept across view recreation, so a load starts only when none has finished
        // yet.
        if (tipTypes == null) {
            LoadTipsTask tipsLoadTask = new LoadTipsTask(this);
            tipsLoadTask.execute(new String[0]);
        } else {
            showTipTypes();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to false when the argument is absent.
            isAlert = bundle.getBoolean("com.mirito.szqx.isalert", false);
            Logger.debug(TAG, "isAlert: " + isAlert);
        }
        pagerAdapter = new InfoPagerAdapter(getActivity());
    }
}
