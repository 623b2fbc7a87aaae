package com.mirito.szqx.ui.report;

import android.support.v4.a.ae;
import android.support.v4.a.aq;
import android.support.v4.a.s;

import java.util.ArrayList;

/**
 * Pager adapter backed by a fixed list of fragments.
 */
public class ReportPagerAdapter extends aq {

	final ReportFragment owner;
	private ArrayList fragments;
	/**
	 * The list is kept by reference, not copied, so the adapter and the fragment share its
	 * entries. Each index maps straight to a page.
	 */
	public ReportPagerAdapter(ReportFragment owner, ae fm, ArrayList fragments) {
		super(fm);
		this.owner = owner;
		this.fragments = fragments;
	}

	@Override
	public int a(Object object) {
		return super.a(object);
	}

	@Override
	public s a(int position) {
		// Every element must be castable to the returned type, or this throws.
		return (s) fragments.get(position);
	}

	@Override
	public int b() {
		return fragments.size();
	}

}
