/*
 * ListView with a text header kept hidden by a negative top padding equal to its measured height.
 * onTouchEvent tracks a pull that starts while the first row is visible, shows the header by half
 * the finger distance, and moves state from DONE through PULL_TO_REFRESH and RELEASE_TO_REFRESH to
 * REFRESHING. The OnRefreshListener is called on release past the threshold, and the header stays
 * shown until the caller invokes onRefreshComplete. Every touch event is still passed to ListView,
 * so normal scrolling carries on.
 */
package com.ixnelio.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with one header row: pulled down from the top and released, it calls the
 * OnRefreshListener and shows "正在刷新..." until onRefreshComplete().
 */
public class PullToRefreshListView extends ListView {

	/**
	 * States stored in state; DONE and REFRESHING are set only through showState, which also sets
	 * the text and padding.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private LinearLayout headerView;
	private TextView tipsView;
	private int headerHeight;
	private int state = DONE;
	/**
	 * Y where the pull began, or -1 when no pull is being tracked.
	 */
	private float startY = -1;
	private OnRefreshListener refreshListener;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		headerView = new LinearLayout(context);
		tipsView = new TextView(context);
		tipsView.setGravity(Gravity.CENTER);
		// 15dp in pixels, e.g. 30 px at density 2.
		int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
		tipsView.setPadding(0, padding, 0, padding);
		headerView.addView(tipsView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Zero specs mean UNSPECIFIED, so the text reports its natural height before any layout;
		// that height is the hide offset and the release threshold.
		tipsView.measure(0, 0);
		headerHeight = tipsView.getMeasuredHeight();
		// Not selectable, so taps on it are not item clicks; it still takes position 0, shifting
		// adapter rows by one in click positions.
		addHeaderView(headerView, null, false);
		showState(DONE);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		showState(DONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull can only begin at the top; elsewhere the sentinel -1 turns off tracking.
			startY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Picks up a pull when the list reaches its top in the middle of a gesture that began
			// lower down.
			if (startY < 0 && getFirstVisiblePosition() == 0) {
				startY = event.getY();
			}
			if (startY >= 0 && state != REFRESHING) {
				// Halving makes the header follow the finger at half speed: a 200 px drag gives
				// pulled 100.
				int pulled = (int) (event.getY() - startY) / 2;
				if (pulled > 0) {
					// With headerHeight 80, pulled 100 gives RELEASE_TO_REFRESH, while pulled 50
					// gives PULL_TO_REFRESH.
					state = pulled > headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
					tipsView.setText(state == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
					// Top padding runs from -headerHeight, fully hidden, up through 0 and beyond:
					// pulled 50 gives -30, partly visible.
					headerView.setPadding(0, pulled - headerHeight, 0, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release in DONE or REFRESHING changes nothing; only the start point is reset.
			if (state == RELEASE_TO_REFRESH) {
				showState(REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL_TO_REFRESH) {
				showState(DONE);
			}
			startY = -1;
			break;
		}
		// Always true or false as ListView decides, so the pull never consumes the gesture.
		return super.onTouchEvent(event);
	}

	private void showState(int newState) {
		state = newState;
		if (state == REFRESHING) {
			tipsView.setText("正在刷新...");
			headerView.setPadding(0, 0, 0, 0);
		} else {
			tipsView.setText("下拉刷新");
			// Padding of -headerHeight hides the header completely, for both DONE and the initial
			// state.
			headerView.setPadding(0, -headerHeight, 0, 0);
		}
	}
}
