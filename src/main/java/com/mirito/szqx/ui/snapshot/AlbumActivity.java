/*
 * Shows a swipeable full-screen gallery of the ThreadDetail list passed in the intent, starting at
 * the "picture_pisition" index. The page on screen is kept in currentIndex, and every page change
 * rebinds the author, time, place, weather, text and like state to that entry. Tapping the like
 * icon sends a like through LikeTask, tapping save stores the current image in the media store,
 * and tapping the pager toggles the top and bottom bars.
 */
package com.mirito.szqx.ui.snapshot;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelio.framework.file.FileUtils;
import com.ixnelio.framework.view.ToastUtils;
import com.mirito.szqx.R;
import com.mirito.szqx.bean.ThreadInfo.ThreadDetail;
import com.mirito.szqx.bean.XTResult;
import com.mirito.szqx.data.ApiService;
import com.mirito.szqx.data.SessionManager;
import com.mirito.szqx.util.ErrorHandler;
import com.mirito.szqx.util.TimeUtils;
import com.mirito.szqx.view.ImageViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public  class AlbumActivity extends FragmentActivity {
	
	/**
	 * Shared by the pager adapter and all handlers; like results are written back into these
	 * entries, so the like state stays when the user swipes away and back.
	 */
	private List<ThreadDetail> threadDetails;
	
	/**
	 * Index of the page on screen, updated by onPageSelected and read by the like, save and
	 * LikeTask code.
	 */
	private int currentIndex = 0;
	
	private ImageViewPager photoPager;
	private PhotoPagerAdapter adapter;

	private ImageView userAvatar;
	private TextView  nicknameText;
	
	private Button backButton;
	private Button saveButton;
	
	private TextView locationText;
	private TextView likeCountText;
	private TextView contentText;
	private ImageView likeIcon;
	
	private TextView nameText;
	private TextView weatherText;
	
	private LinearLayout topBar;
	private LinearLayout bottomBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover_album);
		
		currentIndex  = getIntent().getIntExtra("picture_pisition", 0);
		threadDetails = (List<ThreadDetail>)getIntent().getSerializableExtra("thread_detail_list");

		// Without a list no view is bound at all, and the layout keeps its default content.
		if(threadDetails!=null){
			initViews();
		}
	}
	
	private void initViews(){
		topBar =(LinearLayout) findViewById(R.id.show_pic_top);
		bottomBar = (LinearLayout) findViewById(R.id.show_pic_bottom);
		
		backButton = (Button)findViewById(R.id.show_pic_back);
		// clickListener is a field initializer, so it already exists when onCreate runs even
		// though it is declared further down.
		backButton.setOnClickListener(clickListener);
		
		saveButton = (Button)findViewById(R.id.show_pic_save);
		saveButton.setOnClickListener(clickListener);
		
		// The start index is used unchecked, so it must lie inside the list.
		ThreadDetail detail = threadDetails.get(currentIndex);
		
		nameText = (TextView)findViewById(R.id.show_pic_name_text);
		nameText.setText(TimeUtils.formatTime(detail.getCreatetime()));

		photoPager = (ImageViewPager)findViewById(R.id.show_pic_viewpager);
		photoPager.setOnClickListener(clickListener);
		
		adapter = new PhotoPagerAdapter(getSupportFragmentManager(),threadDetails);
		photoPager.setAdapter(adapter);
		// This only moves the pager; the header and footer are bound to the same entry directly in
		// this method.
		photoPager.setCurrentItem(currentIndex);
		
		userAvatar = (ImageView)findViewById(R.id.iv_user_head_discover_album);
		ImageLoader.getInstance().displayImage(detail.getUserphoto(), userAvatar);

		nicknameText = (TextView)findViewById(R.id.tv_name_discover_album);
		nicknameText.setText(detail.getNickname());
		
		locationText = (TextView) findViewById(R.id.tv_address_discover_album);
		locationText.setText(detail.getLocation());
		
		likeCountText = (TextView) findViewById(R.id.tv_like_count_discover_album);
		likeCountText.setText(detail.getZancount());
		
		weatherText = (TextView) findViewById(R.id.tv_weather_discover_album);
		// Weather and degree are joined with a full-width comma.
		weatherText.setText(detail.getWeather()+"，"+detail.getDegree());
		
		contentText = (TextView) findViewById(R.id.tv_content_discover_album);
		contentText.setText(detail.getThreadAbstract());
		photoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			
			@Override
			public void onPageSelected(int position)  {
				currentIndex = position;
				ThreadDetail detail = threadDetails.get(currentIndex);
				nameText.setText(TimeUtils.formatTime(detail.getCreatetime()));
				ImageLoader.getInstance().displayImage(detail.getUserphoto(),userAvatar);
				nicknameText.setText(detail.getNickname());
				locationText.setText(detail.getLocation());
				likeCountText.setText(detail.getZancount());
				weatherText.setText(detail.getWeather()+"，"+detail.getDegree());
				contentText.setText(detail.getThreadAbstract());
				// Only "1" and "0" change the icon and colour; any other value keeps the look left
				// by the previous page.
				if("1".equals(detail.getIszan())){
					likeIcon.setImageResource(R.drawable.ic_liked);
					likeCountText.setTextColor(getResources().getColor(R.color.xt_blue));
				}
				if("0".equals(detail.getIszan())){
					likeIcon.setImageResource(R.drawable.ic_like);
					likeCountText.setTextColor(getResources().getColor(R.color.white));
				}
			}
		});
		ImageView shareIcon = (ImageView) findViewById(R.id.iv_share_discover_album);
		shareIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		likeIcon = (ImageView)findViewById(R.id.iv_like_discover_album);
		// likeIcon is found only here, after the page listener was set; this works because the
		// listener is attached after setCurrentItem and can fire only on later swipes.
		if("1".equals(detail.getIszan())){
			likeIcon.setImageResource(R.drawable.ic_liked);
			likeCountText.setTextColor(getResources().getColor(R.color.xt_blue));
		}
		if("0".equals(detail.getIszan())){
			likeIcon.setImageResource(R.drawable.ic_like);
			likeCountText.setTextColor(getResources().getColor(R.color.white));
		}
		
		likeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Needs a logged-in user with a non-empty uuid, otherwise the login screen opens.
				// A page already liked ("1") sends nothing. The task runs on the thread pool so it
				// does not wait behind other AsyncTasks in the serial queue.
				ThreadDetail detail = threadDetails.get(currentIndex);
				if (SessionManager.getCurrentUser() != null) {
					String uuid = SessionManager.getCurrentUser().getUuid();
					if (!TextUtils.isEmpty(uuid)) {
						if ("0".equals(detail.getIszan())) {
							new LikeTask(detail.getTid(),uuid).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					} else {
						startActivity(new Intent(AlbumActivity.this, XtUserLoginActivity.class));
					}
				} else {
					startActivity(new Intent(AlbumActivity.this, XtUserLoginActivity.class));
				}
			}
		});
	}
	
	private class LikeTask extends AsyncTask<Void, Void, XTResult<Void>> {

		private String userUuid;
		private int threadId;

		// The page that was liked; the user may have swiped away before the answer.
		private final int index = currentIndex;

		public LikeTask(int threadId,String userUuid) {
			this.userUuid = userUuid;
			this.threadId = threadId;
		}

		@Override
		protected XTResult<Void> doInBackground(Void... params) {
			return likeThread(params);
		}

		@Override
		protected void onPostExecute(XTResult<Void> result) {
			onResult(result);
		}

		protected XTResult<Void> likeThread(Void... params) {
			return ApiService.likeThread(userUuid,String.valueOf(threadId));
		}

		protected void onResult(XTResult<Void> result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.isResultOk()) {
					// The like is recorded on the entry at index, the page that was tapped: a
					// count of "5" becomes "6" and an empty count becomes "1".
					final ThreadDetail detail = threadDetails.get(index); 
					if(!TextUtils.isEmpty(detail.getZancount())){
						detail.setZancount(String.valueOf(Integer.valueOf(detail.getZancount())+1));
					}else{
						detail.setZancount("1");
					}
					detail.setIszan("1");
					// The visible labels change only if that page is still on screen; otherwise
					// onPageSelected shows the updated entry when the user swipes back.
					if (index == currentIndex) {
						likeCountText.setText(detail.getZancount());
						likeCountText.setTextColor(getResources().getColor(R.color.xt_blue));
						likeIcon.setImageResource(R.drawable.ic_liked);
					}
				}
				// The server message is shown for both success and failure.
				ToastUtils.show(result.getMessage());
			} else {
				ErrorHandler.handle();
			}
		}

	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.show_pic_back:
				finish();
				break;
			case R.id.show_pic_save:
				
				// Saving is asynchronous: the bitmap arrives in onLoadingComplete, and a failed or
				// cancelled load shows no toast.
				final String imageUrl = threadDetails.get(currentIndex).getImage();
				
				final ContentResolver resolver = getContentResolver();
				
				ImageLoader.getInstance().loadImage(imageUrl,new ImageLoadingListener(){
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						// insertImage returns the new content URI or null, which picks the success
						// or failure toast; the file name from the URL becomes the title and the
						// description is empty. The scan then asks the media scanner to index the
						// DCIM folder.
						String saved = MediaStore.Images.Media.insertImage(resolver, loadedImage, FileUtils.getFileName(imageUrl), "");  
						MediaScannerConnection.scanFile(AlbumActivity.this, new String[] {Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()}, new String[]{"image/jpeg"}, null);  
						ToastUtils.show(saved != null ? "保存成功!" : "保存失败!");
					}
				});
				break;
			
			case R.id.show_pic_viewpager:
				ToastUtils.show("show_pic_viewpager");
				
				// Both bars follow the top bar's state, so they are always hidden or shown
				// together.
				if(topBar.getVisibility() == View.VISIBLE){
					topBar.setVisibility(View.GONE);
					bottomBar.setVisibility(View.GONE);
				}else{
					topBar.setVisibility(View.VISIBLE);
					bottomBar.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};
	

	/**
	 * Builds one ImagePageFragment per entry from its image URL; as a state adapter it keeps
	 * fragments only near the current page and saves the state of the others.
	 */
	private class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		
		public List<ThreadDetail> details ;
		
		public PhotoPagerAdapter(FragmentManager fm,List<ThreadDetail> details) {
			super(fm);
			this.details = details;
		}

		@Override
		public int getCount() {
			// A null list gives an empty pager.
			return details == null ? 0 : details.size();
		}

		@Override
		public Fragment getItem(int position) {
			return ImagePageFragment.newInstance(details.get(position).getImage());
		}

	}

}
