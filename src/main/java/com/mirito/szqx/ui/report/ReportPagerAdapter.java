/*
 * Supplies ReportFragment's pager with fragments taken by index from the list it is given; that
 * list is ReportFragment's own page list, so its order sets the page positions.
 */
package com.mirito.szqx.ui.report;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter backed by a fixed list of fragments.
 */
public class ReportPagerAdapter extends FragmentPagerAdapter {

	final ReportFragment owner;
	private ArrayList fragments;
	public ReportPagerAdapter(ReportFragment owner, FragmentManager fm, ArrayList fragments) {
		super(fm);
		this.owner = owner;
		this.fragments = fragments;
	}

	@Override
	public int getItemPosition(Object object) {
		// The default treats every page as unchanged, so notifyDataSetChanged keeps existing
		// pages.
		return super.getItemPosition(object);
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when the fragment manager holds no fragment yet for
		// this position.
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
