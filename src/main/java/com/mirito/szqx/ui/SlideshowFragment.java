/*
 * Plays six frames of a cloud, radar or lightning product as a slideshow, with tab switching,
 * refresh and a tap-through to the frame on screen. reloadData clears state and hands fetchItems
 * to LoadDataTask on the executor; its message 2 reaches updateSlide, which starts image loads
 * through prepareImages, fills the time labels and starts the timer. SlideTimerTask then moves
 * currentIndex once a second and posts message 1 to draw that frame. The load callbacks share
 * bitmaps and loadingFlags with the fragment, filling a slot and clearing its flag when an image
 * arrives.
 */
package com.mirito.szqx.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.MyApplication;
import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.image.FileCache;
import com.mirito.szqx.image.ImageLoader;
import com.mirito.szqx.model.SlideshowFrame;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class SlideshowFragment extends MenuFragment {

	public static final String TAG = SlideshowFragment.class.getSimpleName();
	private ImageView mainImageView = null;
	private ImageView overlayImage = null;
	private SeekBar seekBar = null;
	private TextView pageIndicator = null;
	private TextView headerText = null;

	Button firstTabButton = null;
	Button secondTabButton = null;
	private RelativeLayout emptyLayout = null;
	private TextView itemText5 = null;
	private TextView itemText4 = null;
	private TextView itemText3 = null;
	private TextView itemText2 = null;
	private TextView itemText1 = null;
	private TextView itemText0 = null;

	private ImageView playButton = null;
	Handler handler = null;
	private ImageView infoButton = null;

	Timer slideTimer = null;
	private TimerTask slideTask = null;

	/**
	 * Written on the timer thread and read on the main thread, hence volatile; it starts at -1, so
	 * the first tick shows position 0.
	 */
	volatile int currentIndex = -1;

	List items = null;

	/**
	 * Six slots indexed like items; loadingFlags[i] stays true while a load for slot i is
	 * outstanding, which blocks duplicate requests.
	 */
	Bitmap[] bitmaps = new Bitmap[6];
	boolean[] loadingFlags = new boolean[6];

	/**
	 * A string resource id for the cloud, radar or lightning menu entry, read from the TYPE
	 * argument; it selects the API call, the tab titles and the activities that are opened.
	 */
	int type = 0;

	private List fileNames = new ArrayList();

	/**
	 * True uses the file-backed loader; refresh sets it false to force downloads, and onResume
	 * sets it back to true.
	 */
	private boolean fromFile = true;

	int selectedTab = 0;

	private int titleRes = 0;

	View.OnClickListener firstTabListener = new FirstTabClickListener(this);

	View.OnClickListener secondTabListener = new SecondTabClickListener(this);

	View.OnClickListener slideClickListener = new SlideshowClickListener(this);

	/**
	 * index arrives as a decimal string and is parsed back to the slot number; the view's current
	 * width and height are passed as the requested size.
	 */
	private void loadImage(String index, String picUrl) {
		Logger.debug("=======Load Image======", "" + index + "  URL: " + picUrl);
		int i = Integer.parseInt(index);
		if (!loadingFlags[i]) {
			loadingFlags[i] = true;
			int width = mainImageView.getWidth();
			int height = mainImageView.getHeight();
			if (fromFile) {
				Logger.debug(TAG, ">>>>>> Load From File!");
				// In file mode the loader can return the bitmap at once, and then the slot is
				// filled here; otherwise FileBitmapCallback fills it later.
				Bitmap bitmap = ImageLoader.load(WeatherApi.getImageUrl(picUrl),
						new FileBitmapCallback(this, i), false, width, height);
				if (bitmap != null) {
					bitmaps[i] = bitmap;
					loadingFlags[i] = false;
				}
			} else {
				Logger.debug(TAG, ">>>>>> Load From Network!");
				ImageLoader.download(WeatherApi.getImageUrl(picUrl),
						new NetBitmapCallback(this, i), false, width, height);
			}
		}

	}

	final void updateSlide(int msgWhat) {
		hideLoading();

		switch (msgWhat) {
		case 1:
			try {
				// bitmaps are stored newest first, the slideshow runs oldest first
				int index = 5 - currentIndex;
				Bitmap bitmap = bitmaps[index];
				// recycleBitmaps leaves recycled bitmaps in the array, so they are checked here
				// and shown as the empty state.
				if (bitmap != null && !bitmap.isRecycled()) {
					emptyLayout.setVisibility(View.GONE);
					mainImageView.setImageBitmap(bitmap);
				} else {
					emptyLayout.setVisibility(View.VISIBLE);
					mainImageView.setImageBitmap(null);
				}
				// Six positions map onto progress 0 to 100 in steps of 20; for example, position 3
				// gives 60 and the label 4/6.
				seekBar.setProgress(currentIndex *20); 
				String pageIndicatorTx = (currentIndex + 1) + "/6";
				pageIndicator.setText(pageIndicatorTx);
			} catch (Exception e) {
				Logger.error(TAG, e.getMessage(), e);
			}
			break;
		case 2:
			mainImageView.setClickable(true);
			prepareImages();

			// The labels read positions 0 to 5, so a non-empty list must hold at least six frames.
			if (items != null && items.size() != 0) {

				headerText.setText(((SlideshowFrame) items.get(0)).getUpdateTimeString());
				itemText0.setText(((SlideshowFrame) items.get(0)).getPicTimeString());
				itemText1.setText(((SlideshowFrame) items.get(1)).getPicTimeString());
				itemText2.setText(((SlideshowFrame) items.get(2)).getPicTimeString());
				itemText3.setText(((SlideshowFrame) items.get(3)).getPicTimeString());
				itemText4.setText(((SlideshowFrame) items.get(4)).getPicTimeString());
				itemText5.setText(((SlideshowFrame) items.get(5)).getPicTimeString());
			}
			// Runs even when items is null or empty, and each tick then shows the empty state.
			startSlideshow();
			break;
		case 3:
			mainImageView.setClickable(false);
			break;
		}
	}

	/**
	 * Order matters: the view drops its bitmap before recycling so it never draws a recycled one,
	 * the timer stops so no tick reads the old arrays, and fresh arrays replace the recycled ones
	 * before the background fetch starts.
	 */
	final void reloadData() {
		showLoading();
		mainImageView.setClickable(false);
		mainImageView.setImageBitmap(null);
		stopSlideshow();
		recycleBitmaps();
		bitmaps = new Bitmap[6];
		loadingFlags = new boolean[6];
		MyApplication.getExecutor().execute(new LoadDataTask(this));
	}

	private void prepareImages() {
		try {
			if (items != null) {
				fileNames.clear();
				// Walks items from last to first, recording each image's file name and requesting
				// a load for its slot.
				for (int index = items.size() - 1; index >= 0; index--) {
					String picUrl = ((SlideshowFrame) items.get(index))
							.getPicUrl320();
					// Takes the text after the last slash, so a/b/c.png gives /c.png and then
					// c.png; a URL with no slash throws here, and the catch below ends the loop.
					String name = picUrl.substring(picUrl.lastIndexOf("/"),
							picUrl.length());
					fileNames.add(name.substring(1));
					loadImage("" + index, picUrl);
				}

				String path = null;
				if (type == R.string.menu_yuntu) {
					path = "";
				} else if (type == R.string.menu_radar) {
					path = "";
				} else if (type == R.string.menu_light) {
					path = "";
				}

				// remove cached files that are not among the current images
				FileCache.deleteFilesExcept(path, fileNames);
			}
		} catch (Exception e) {
			Logger.error(TAG, "", e);
		}
	}

	private void initTimer() {
		Logger.debug(TAG, "---------initTimer-----------");
		slideTimer = new Timer();
		slideTask = new SlideTimerTask(this);
	}

	/**
	 * Any running timer is replaced, so at most one ticks; because stopSlideshow nulls slideTimer,
	 * a new Timer and task are built every time, since a TimerTask cannot be scheduled twice.
	 */
	final void startSlideshow() {
		Logger.debug(TAG, "---------start-----------");
		stopSlideshow();
		if (slideTimer == null)
			initTimer();

		slideTimer.schedule(slideTask, 1000, 1000);

		playButton.setImageResource(R.drawable.pause_button);

	}

	/**
	 * Cancelling discards the timer's pending ticks; nulling it marks the slideshow as stopped for
	 * the play button's toggle.
	 */
	final void stopSlideshow() {
		Logger.info(TAG, "---------stop-----------");
		if (slideTimer != null) {
			slideTimer.cancel();
			slideTimer = null;
		}

		playButton.setImageResource(R.drawable.play_button);
	}

	/**
	 * Recycles every slot but leaves the references in place, and updateSlide skips them through
	 * isRecycled.
	 */
	private void recycleBitmaps() {
		mainImageView.setImageBitmap(null);
		if (bitmaps != null) {
			for (Bitmap bitmap : bitmaps) {
				if (bitmap != null) {
					try {
						bitmap.recycle();
					} catch (Exception e) {
						Logger.error(TAG, e.getMessage());
					}
				}
			}
		}

	}

	@Override
	protected View createBodyView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.slideshow_body, container, false);

		emptyLayout = (RelativeLayout) view.findViewById(R.id.slide_empty);

		overlayImage = (ImageView) view.findViewById(R.id.overlay_slideshow);
		mainImageView = (ImageView) view.findViewById(R.id.image_slideshow);
		overlayImage.setOnClickListener(slideClickListener);
		mainImageView.setOnClickListener(slideClickListener);
		seekBar = (SeekBar) view.findViewById(R.id.progress_2);
		// For display only: the seek bar follows the current frame and cannot be dragged.
		seekBar.setEnabled(false);
		pageIndicator = (TextView) view.findViewById(R.id.page_indicator_slideshow);
		headerText = (TextView) view.findViewById(R.id.slideshow_header_text);

		firstTabButton = (Button) view
				.findViewById(R.id.btn_left_tab_slideshow);
		secondTabButton = (Button) view
				.findViewById(R.id.btn_right_tab_slideshow);
		firstTabButton.setOnClickListener(firstTabListener);
		secondTabButton.setOnClickListener(secondTabListener);
		firstTabButton.setEnabled(false);

		// Lightning has a single tab, so the second button is hidden.
		if (type == R.string.menu_light) {
			firstTabButton.setEnabled(false);
			secondTabButton.setVisibility(View.GONE);
		}

		// Needs the tab buttons and the overlay bound above, since it sets their text and
		// visibility.
		updateTitles();

		itemText5 = (TextView) view.findViewById(R.id.text_thumb5_slideshow);
		itemText4 = (TextView) view.findViewById(R.id.text_thumb4_slideshow);
		itemText3 = (TextView) view.findViewById(R.id.text_thumb3_slideshow);
		itemText2 = (TextView) view.findViewById(R.id.text_thumb2_slideshow);
		itemText1 = (TextView) view.findViewById(R.id.text_thumb1_slideshow);
		itemText0 = (TextView) view.findViewById(R.id.text_thumb0_slideshow);

		playButton = (ImageView) view
				.findViewById(R.id.slide_button_play_slideshow);
		playButton.setOnClickListener(slideClickListener);

		infoButton = (ImageView) view.findViewById(R.id.desc_slideshow);
		infoButton.setOnClickListener(new DescClickListener(this));

		return view;
	}

	private void updateTitles() {
		String title = "";
		if (type == R.string.menu_yuntu) {
			String[] tabTitles = getResources().getStringArray(R.array.tab_cloudmap_names);
			firstTabButton.setText(tabTitles[0]);
			secondTabButton.setText(tabTitles[1]);
			overlayImage.setVisibility(View.VISIBLE);
			title = getString(R.string.menu_yuntu);
		} else if (type == R.string.menu_radar) {
			String[] tabTitles = getResources().getStringArray(R.array.tab_rad_names);
			firstTabButton.setText(tabTitles[0]);
			secondTabButton.setText(tabTitles[1]);
			title = getString(R.string.menu_radar);
		} else if (type == R.string.menu_light) {

			firstTabButton.setText(getString(R.string.last_24h));
			title = getString(R.string.menu_light);
		}
		setTitleText(title);
	}

	@Override
	protected void onRefreshClick() {
		// Refresh forces downloads; the flag is read later, when message 2 reaches prepareImages.
		fromFile = false;
		reloadData();
	}

	/**
	 * Runs on the executor thread; selectedTab 0 or 1 is sent as 1 or 2, and an unknown type
	 * returns null.
	 */
	final List fetchItems() throws JSONException {
		List list = null;
		if (type == R.string.menu_yuntu) {
			list = WeatherApi.getYuntu(selectedTab + 1);
		} else if (type == R.string.menu_radar) {
			list = WeatherApi.getRad(selectedTab + 1);
		} else if (type == R.string.menu_light) {
			list = WeatherApi.getLight();
		}

		return list;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// When items survive from an earlier view, the fetch is skipped and message 2 rebuilds the
		// screen from them; the handler already exists from onCreate.
		if (items == null) {
			reloadData();
		} else {
			handler.sendEmptyMessage(2);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		type = getArguments().getInt("TYPE", 0);

		for (int i = 0; i < 6; i++)
			loadingFlags[i] = false;

		// Created here so it exists before onActivityCreated or any background task posts to it.
		handler = new SlideHandler(this);

		if (type == R.string.menu_yuntu) {
			titleRes = R.array.tab_cloudmap_names;
		} else if (type == R.string.menu_radar) {
			titleRes = R.array.tab_rad_names;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		recycleBitmaps();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopSlideshow();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requests every slot that is not already loading through the file-backed loader, which
		// replaces bitmaps recycled when the view was destroyed; nothing happens before items
		// arrive.
		startSlideshow();
		fromFile = true;
		prepareImages();
	}

}
