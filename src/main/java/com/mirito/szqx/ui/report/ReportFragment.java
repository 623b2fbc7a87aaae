/*
 * Hosts the report screen: a two-page pager of all reports and the user's own reports, with tab
 * radio buttons, a count button and a menu button that opens the upload choice dialog.
 * createBodyView finds the views, then calls initViews to build the pages, adapter, page listener
 * and dialog; the helper listener classes reach back into this fragment's package-private fields.
 * An upload started from the dialog returns through onActivityResult, which switches to the
 * matching page and reloads it. Each onResume refreshes the count button, either as a login prompt
 * or by starting a ReportCountTask.
 */
package com.mirito.szqx.ui.report;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.util.PrefUtils;
import com.mirito.szqx.R;
import com.mirito.szqx.ui.MenuFragment;

import java.util.ArrayList;

public class ReportFragment extends MenuFragment {

	/**
	 * Log tag, also used by the helper listeners and tasks.
	 */
	final String tag = this.getClass().getSimpleName();

	RadioButton tabRadioOne, tabRadioTwo;

	private ArrayList pages;

	Button countButton;

	ViewPager pager = null;
	/**
	 * Made with the fragment, so the same instance is attached each time initViews runs.
	 */
	ViewPager.OnPageChangeListener pageListener = new PageChangeListener(this);
	View.OnClickListener tabClickListener = new TabClickListener(this);

	AlertDialog chooseDialog;

	/**
	 * Needs pager to be set already, so it runs only from createBodyView after the views are
	 * found. The order pages are added in fixes the indexes used elsewhere: 0 is all reports and 1
	 * is my reports. The pages are made once: the child fragment manager keeps them across a
	 * detach and attach.
	 */
	private void initViews() {
		if (pages == null) {
			pages = new ArrayList();
			AllReportFragment allFragment = new AllReportFragment();
			MyReportFragment myFragment = new MyReportFragment();
			pages.add(allFragment);
			pages.add(myFragment);
		}
		
		// A new adapter each time, because createBodyView finds a new pager view on each run.
		pager.setAdapter(new ReportPagerAdapter(this, getChildFragmentManager(), pages));
		pager.setOnPageChangeListener(pageListener);
		
		setTitleRes(R.string.title_report);
		
		// The order of the array items sets the which values UploadChoiceListener switches on:
		// item 0 checks for a login, item 1 does not.
		chooseDialog = new AlertDialog.Builder(getActivity()).setItems(R.array.upload_choice, new UploadChoiceListener(this))
				.setNegativeButton(android.R.string.cancel, new CancelListener(this)).create();
		
		getRefreshButton().setImageResource(R.drawable.menu_baozai);
		getRefreshButton().setOnClickListener(new ShowDialogListener(this));
   	}

	@Override
	protected View createBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.report_main, null);

		countButton = (Button) view.findViewById(R.id.count_button);
		pager = (ViewPager) view.findViewById(R.id.report_pager);
		// A limit of 3 is more than the two pages, so both pages stay created when off screen.
		pager.setOffscreenPageLimit(3);
		tabRadioTwo = (RadioButton) view.findViewById(R.id.radio_tab2);
		tabRadioOne = (RadioButton) view.findViewById(R.id.radio_tab1);

		tabRadioTwo.setOnClickListener(tabClickListener);
		tabRadioOne.setOnClickListener(tabClickListener);

		initViews();

		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// UploadTask sets result code 200 on success; request code 1 comes from dialog item 0 and
		// leads to the my-reports page.
		if (200 == resultCode && requestCode == 1) {
			Logger.info(tag, "upload success.");
			try {
				pager.setCurrentItem(1);
				// The cast relies on the page order set in initViews; any exception is logged and
				// the reload is skipped.
				MyReportFragment page = (MyReportFragment) pages.get(1);
				page.reload();
			} catch (Exception e) {
				Logger.error(tag, "", e);
			}
		}
		// Request code 2 comes from dialog item 1 and reloads the all-reports page.
		if (200 == resultCode && requestCode == 2) {
			Logger.info(tag, "upload success.");
			try {
				pager.setCurrentItem(0);
				AllReportFragment page = (AllReportFragment) pages.get(0);
				page.reload();
			} catch (Exception e) {
				Logger.error(tag, "", e);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read on every resume, so a login finished in UserLoginActivity is seen on return.
		String phone = PrefUtils.getString(getActivity(), "user_phone");
		if (TextUtils.isEmpty(phone)) {
			countButton.setText(getString(R.string.no_login));
			countButton.setOnClickListener(new LoginClickListener(this));
		} else {
			// Removes a login listener left by an earlier logged-out resume.
			countButton.setOnClickListener(null);
			new ReportCountTask(this, phone).execute();
		}
	}
}
