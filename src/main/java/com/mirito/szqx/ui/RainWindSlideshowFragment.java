/*
 * Plays the 24-hour wind or rain pictures in a loop. reloadData clears the screen and the bitmaps,
 * then runs RainWindLoadTask on the executor. That task assigns items and posts message 2 (or 3)
 * to handler, and handleSlideMessage carries out the message. Message 2 starts the image loads
 * through loadAllImages and loadImage and starts a Timer; its SlideshowTask advances position and
 * drives message 1 each second to draw the current frame. The lifecycle methods stop the timer on
 * pause, restart it and reload slots on resume, and recycle the bitmaps when the view is
 * destroyed.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.MyApplication;
import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.image.ImageLoader;
import com.mirito.szqx.model.PictureInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Slideshow of the 24-hour wind or rain pictures. Data is fetched on the executor;
 * SlideshowHandler messages drive the UI: 1 shows the current frame, 2 sets up after a load, 3
 * marks a failed load.
 */
public class    RainWindSlideshowFragment extends MenuFragment {
    
    /**
     * Also used as the log tag by RainWindClickListener and RainWindLoadTask.
     */
    public static final String TAG      = RainWindSlideshowFragment.class.getSimpleName();
    
    /**
     * Package-private so the tab listeners can reach them. createBodyView disables windButton at
     * start, and onResume swaps which button is disabled when mode is 1.
     */
    Button                     windButton               = null;
    Button                     rainButton               = null;
    
    private boolean            autoPlay                 = true;
    
    /**
     * Shown instead of the image while the current frame's bitmap is null or recycled.
     */
    private View               placeholderView;
    private ImageView          imageView                = null;
    private SeekBar            seekBar                  = null;
    private TextView           indexText                = null;
    private TextView           titleText                = null;
    private TextView           labelThree               = null;
    private TextView           labelTwo                 = null;
    private TextView           labelOne                 = null;
    private ImageView          playButton               = null;
    
    /**
     * Package-private so RainWindLoadTask can post messages 2 and 3 to it from the executor
     * thread.
     */
    Handler                    handler                  = null;
    /**
     * startSlideshow sets it and stopSlideshow sets it back to null, so it is non-null only while
     * ticks are scheduled.
     */
    Timer                      timer                    = null;
    private TimerTask          timerTask                = null;
    
    /**
     * Frame shown, counted in display order; -1 before the first tick, which SlideshowTask
     * advances to 0.
     */
    volatile int               position                 = -1;
    /**
     * Both arrays have three slots indexed by item index, so items must hold at most three
     * pictures.
     */
    Bitmap[]                   bitmaps                  = new Bitmap[3];
    /**
     * A slot is true from the moment loadImage starts a load until a bitmap returned at once, or
     * the callback, clears it.
     */
    boolean[]                  loadingFlags                 = new boolean[3];
    
    private List               fileNames                = new ArrayList();
    /**
     * Chooses between ImageLoader.load and ImageLoader.download in loadImage.
     */
    private boolean            fromFile                 = true;
    
    /**
     * fetchItems reads this to choose which list becomes items; any value other than 0 selects
     * rain.
     */
    int                        mode                     = 0;                    //0:风 1:雨
    
    /**
     * Written whole by RainWindLoadTask on the executor and read on the UI thread. It is null
     * until the first load finishes and is kept when the view is recreated.
     */
    List<PictureInfo>          items                    = null;
    /**
     * Both lists are rebuilt on every fetchItems call, and only the one matching mode is copied
     * into items.
     */
    private List<PictureInfo>  windItems                = null;
    private List<PictureInfo>  rainItems                = null;

    /**
     * The listeners are created with the fragment, so the same instances serve every recreated
     * view.
     */
    View.OnClickListener       windClickListener        = new WindTabListener(this);
    View.OnClickListener       rainClickListener        = new RainTabListener(this);
    /**
     * One listener serves both the image and the play button; RainWindClickListener tells them
     * apart by view id.
     */
    View.OnClickListener       playClickListener        = new RainWindClickListener(this);
    
    
    /**
     * index is the item index as a decimal string. loadingFlags stops a second load of a slot while
     * one is pending.
     */
    private void loadImage(String index, String url) {
        Logger.debug("=======Load Image======", "ID: " + index + "  URL: " + url);
        // "2" parses back to slot 2. A value outside 0 to 2 throws at the array access below, and
        // loadAllImages catches and logs it.
        int position = Integer.parseInt(index);
        if(!loadingFlags[position]) {
            loadingFlags[position] = true;
            // Decode size follows the view's current size, which is 0 before layout.
            int width = imageView.getWidth();
            int height = imageView.getHeight();
            if(fromFile) {
                Logger.debug(TAG, ">>>>>> Load From File!");
                // The slot index is handed to SlideshowImageCallback, so a later result lands in
                // the matching bitmaps entry.
                Bitmap bitmap = ImageLoader.load(WeatherApi.getImageUrl(url), new SlideshowImageCallback(this, position), false, width, height);
                // A bitmap returned at once fills the slot here; otherwise SlideshowImageCallback
                // fills it and clears the flag later.
                if(bitmap != null) {
                    bitmaps[position] = bitmap;
                    loadingFlags[position] = false;
                }
            } else {
                Logger.debug(TAG, ">>>>>> Load From Network!");
                // Nothing is stored here, so the slot stays flagged until NetworkImageCallback
                // finishes with it.
                ImageLoader.download(WeatherApi.getImageUrl(url), new NetworkImageCallback(this, position), false, width, height);
            }
        }
    }

    /**
     * Called once for every handler message. hideLoading runs first, so any message, including a
     * frame tick, ends the loading view.
     */
    final void handleSlideMessage(int what) {
        hideLoading();
        switch(what) {
            case 1:
                // Frames play in reverse item order, and fetchItems stored items reversed, so
                // frames follow the API order. With 3 items, position 0 shows bitmaps[2] and
                // position 2 shows bitmaps[0].
                int p = items.size() -1;
                // SlideshowTask writes position from the timer thread, which is why the field is
                // volatile.
                int i = position;
                try {
                    Bitmap bitmap = bitmaps[p - i];
                    if(bitmap == null || bitmap.isRecycled()) {
                        placeholderView.setVisibility(View.VISIBLE);
                        imageView.setImageBitmap(null);
                    } else {
                        placeholderView.setVisibility(View.GONE);
                        imageView.setImageBitmap(bitmap);
                    }
                    // Integer step: 3 items give 100/2=50, so 0, 50, 100; 4 items give 33, so the
                    // last frame reaches 99. One item would divide by zero, hence 0.
                    int progress = (items.size() -1) != 0 ? position * (100 / (items.size() -1)) : 0;
                    seekBar.setProgress(progress);
                    // Display is one-based: position 0 of 3 items reads "1/3".
                    String index = (position + 1) + "/" + items.size();
                    indexText.setText(index);
                } catch(Exception ex) {
                    // Any failure here, such as an index past the arrays, is logged and only this
                    // frame is skipped.
                    Logger.error(TAG, ex.getMessage(), ex);
                }
                break;
            // Runs after every successful load and again when the view is rebuilt with items
            // already present. It therefore both starts image loads and restarts playback.
            case 2:
                imageView.setClickable(true);
                loadAllImages();
                if(items != null && items.size() != 0) {
                    // Because fetchItems reversed the order, items.get(0) is the last matching
                    // entry from the API.
                    titleText.setText(items.get(0).getUpdateTimeString());
                    // labelThree always gets the last item; two items use the outer labels, one
                    // uses only labelThree.
                    if(items.size() == 3) {
                        labelOne.setText(items.get(0).getPicTimeString());
                        labelTwo.setText(items.get(1).getPicTimeString());
                        labelThree.setText(items.get(2).getPicTimeString());
                    } else if(items.size() == 2) {
                        labelTwo.setText(null);
                        labelOne.setText(items.get(0).getPicTimeString());
                        labelThree.setText(items.get(1).getPicTimeString());
                    } else if(items.size() == 1) {
                        labelOne.setText(null);
                        labelTwo.setText(null);
                        labelThree.setText(items.get(0).getPicTimeString());
                    }
                }
                
                // startSlideshow cancels any running timer first, so a repeated message 2 does not
                // stack timers.
                startSlideshow();
                break;
            // Load failed: the image stays unclickable; the loading view is already hidden at the
            // top.
            case 3:
                imageView.setClickable(false);
                break;
        }
    }
    
    /**
     * A Timer and a TimerTask can each be scheduled only once, so both are created together.
     */
    private void initTimer() {
        Logger.debug(TAG, "---------initTimer-----------");
        timer = new Timer();
        timerTask = new SlideshowTask(this);
    }
    
    /**
     * Called from message 2, onResume and the play button. It touches playButton, so it needs the
     * view from createBodyView.
     */
    final void startSlideshow() {
        Logger.debug(TAG, "---------start-----------");
        // Stopping first keeps at most one timer running and leaves timer null, so a fresh pair is
        // made.
        stopSlideshow();
        if(timer == null){
            initTimer();
        }
        // First tick after 1 s, then every 1 s, on the timer thread; views are updated only
        // through message 1.
        timer.schedule(timerTask, 1000, 1000);
        playButton.setImageResource(R.drawable.pause_btn_selector);
    }
    
    final void stopSlideshow() {
        Logger.info(TAG, "---------stop-----------");
        if(timer != null){
            // Timer.cancel drops scheduled runs, but a tick already executing can still finish and
            // post one more message 1.
            timer.cancel();
            // A cancelled Timer cannot be reused; null also tells the play button that playback is
            // stopped.
            timer = null;
        }
        playButton.setImageResource(R.drawable.play_btn_selector);
    }
    
    private void recycleBitmaps(){
        // Cleared first so the view never draws a recycled bitmap. The array keeps the recycled
        // ones, which handleSlideMessage skips via isRecycled.
        imageView.setImageBitmap(null);
        if(bitmaps != null){
            for(Bitmap bitmap : bitmaps){
                if(bitmap != null){
                    try{
                        // recycle frees the pixel memory. The try keeps a failure on one bitmap
                        // from skipping the rest.
                        bitmap.recycle();
                    } catch(Exception e){
                        Logger.error(TAG, e.getMessage());
                    }
                }
            }
        }
    }
    
    /**
     * Used for the first load and for refresh. The fetch itself runs on the executor and always
     * ends in message 2 or 3.
     */
    final void reloadData(){
        showLoading();
        imageView.setClickable(false);
        imageView.setImageBitmap(null);
        // The timer stops before recycling so no tick shows a bitmap being recycled.
        stopSlideshow();
        recycleBitmaps();
        // New arrays clear every loading flag, so the next loadAllImages starts all loads again.
        bitmaps = new Bitmap[3];
        loadingFlags = new boolean[3];
        // Started only after the arrays are replaced, so the message 2 it leads to loads into
        // empty, unflagged slots.
        MyApplication.getExecutor().execute(new RainWindLoadTask(this));
    }
    
    /**
     * 加载当前列表中的图片
     */
    private void loadAllImages(){
        // A failure on one item, such as a null URL, stops the remaining loads and is only logged.
        try{
            if(items != null){
                // Walks from the last index down. Position 0 shows bitmaps[size-1], so the first
                // frame played starts loading first.
                for(int i = items.size() -1; i>=0; i--){
                    String picUrl320 = items.get(i).getPicUrl320();
                    // Keeps the last path segment without its slash, so "a/b/c.png" gives "c.png".
                    // fileNames grows on every call.
                    String name = picUrl320.substring(picUrl320.lastIndexOf("/"), picUrl320.length());
                    String fileName = name.substring(1);
                    fileNames.add(fileName.toString());
                    // The index goes as a decimal string: i=2 gives "2", which loadImage parses
                    // back.
                    loadImage(i +  "", picUrl320);
                }
            }
        }catch(Exception ex){
            Logger.error(TAG, "", ex);
        }
    }
    
    /**
     * Runs on the executor thread. It returns a new list, which the caller assigns to items whole,
     * so the UI thread never sees it half filled. Types other than the two named are dropped; the
     * match ignores case.
     */
    final List<PictureInfo> fetchItems() throws JSONException{
        // A fresh list on every call, so items never aliases windItems or rainItems.
        List<PictureInfo> res = new ArrayList<PictureInfo>();
        rainItems = new ArrayList<PictureInfo>();
        windItems = new ArrayList<PictureInfo>();
        
        // A JSONException or runtime failure here propagates to RainWindLoadTask, which logs it
        // and posts message 3.
        List<PictureInfo> list = WeatherApi.get24RainWind();
        // Walking backwards leaves each list in reverse API order, which handleSlideMessage undoes
        // when playing.
        for(int i = list.size() -1; i >= 0; i--) {
            // Every entry needs a non-null type, or this call throws and the whole fetch fails.
            if(list.get(i).getTyper().equalsIgnoreCase("24HourRain")){
                rainItems.add(list.get(i));
            } else if(list.get(i).getTyper().equalsIgnoreCase("24HourWind")){
                windItems.add(list.get(i));
            }
        }
        if(mode == 0){
            res.addAll(windItems);
        } else {
            res.addAll(rainItems);
        }
        
        return res;
    }
    
    @Override
    protected View createBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitleRes(R.string.recentweather);
        View view = inflater.inflate(R.layout.slideshow_layout2, container, false);
        windButton = (Button) view.findViewById(R.id.btn_left);
        rainButton = (Button) view.findViewById(R.id.btn_right);
        windButton.setOnClickListener(windClickListener);
        rainButton.setOnClickListener(rainClickListener);
        // Wind is mode 0, the starting mode, so its tab starts disabled as the selected one.
        windButton.setEnabled(false);
        placeholderView = view.findViewById(R.id.placeholder);
        imageView = (ImageView) view.findViewById(R.id.image);
        // The image uses playClickListener, so a tap on it opens the full picture.
        imageView.setOnClickListener(playClickListener);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        // The seek bar only displays progress set in handleSlideMessage; the user cannot drag it.
        seekBar.setEnabled(false);
        indexText = (TextView) view.findViewById(R.id.index_text);
        titleText = (TextView) view.findViewById(R.id.title_text);
        labelThree =(TextView) view.findViewById(R.id.labelThree);
        labelTwo =(TextView) view.findViewById(R.id.labelTwo);
        labelOne =(TextView) view.findViewById(R.id.labelOne);
        playButton = (ImageView) view.findViewById(R.id.play_btn);
        playButton.setOnClickListener(playClickListener);
        return view;
    }

    @Override
    protected void onRefreshClick() {
        // Refresh forces a network download instead of the loader's file path.
        fromFile = false;
        // reloadData fetches the list again, and the message 2 that follows loads every slot from
        // the network.
        reloadData();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // items outlives the view; when it is present, message 2 rebuilds the screen without
        // fetching again.
        if(items == null){
            reloadData();
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for(int i=0; i<3; i++){
            loadingFlags[i] = false;
        }
        // Created here, before onActivityCreated and the load task post to it.
        handler = new SlideshowHandler(this);
    }

    @Override
    public void onDestroyView() {
        // recycleBitmaps clears imageView, so it runs while the view references are still held.
        super.onDestroyView();
        // The bitmaps go with the view; message 2 on the next onActivityCreated loads them again.
        recycleBitmaps();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Stops ticks while the fragment is not in the foreground.
        stopSlideshow();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        //设置 mode==1 的情况
        if(mode == 1) {
            // createBodyView always disables the wind tab, so rain mode has to reverse that here.
            windButton.setEnabled(true);
            rainButton.setEnabled(false);
        }
        startSlideshow();
        
        // Resets to the file path after a refresh switched it to network.
        fromFile = true;
        // Reloads any slot not already pending, for example after onDestroyView recycled them;
        // with items still null it does nothing.
        loadAllImages();
    }

}
