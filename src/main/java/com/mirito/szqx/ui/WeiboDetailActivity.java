/*
 * Detail screen for one post, passed as the serializable STATUS extra. onCreate finds the views,
 * attaches one shared click listener, reads the status and binds it. bindStatus fills the text,
 * counts and time, loads the picture and shows the picture area only when there is one. When the
 * post quotes another, it also shows a retweet block with author, text and an optional image.
 */
package com.mirito.szqx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelio.framework.image.ImageLoader;
import com.ixnelio.framework.util.StringHelper;
import com.mirito.szqx.R;
import com.microblog.model.Status;

public class WeiboDetailActivity extends BaseFragmentActivity {

    final String TAG = getClass().getSimpleName();
    
    ImageView avatarView;
    ImageView retweetImage;

    private TextView textView;
    private Button commentButton;
    private Button repostButton;
    
    Status status = null;
    private TextView nameView;
    private ImageLoader imageLoader;
    private RelativeLayout pictureLayout;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private LinearLayout retweetLayout = null;
    private TextView retweetText;
    private TextView retweetCountView;
    private TextView commentCountView;

    /**
     * Shared by the comment and repost buttons, the three picture views and the avatar.
     */
    View.OnClickListener clickListener = new WeiboDetailClickListener(this);
    
    /**
     * The right title button becomes a write-comment button handled by WeiboWriteClickListener.
     */
    private void initViews() {
        showTitle(R.string.page_title_wb_detail);
        ImageView rightButton = (ImageView)findViewById(R.id.weibo_right_imagebutton);
        rightButton.setImageResource(R.drawable.wb_write_comment);
        rightButton.setOnClickListener(new WeiboWriteClickListener(this));
    }
    
    /**
     * Bind status object to the views on screen
     */
    private void bindStatus() {
        // Needs status and every view field set, which is why onCreate calls it last.
        this.textView.setText(this.status.getText());
        repostButton.setText(this.status.getRepostsCount());
        commentButton.setText(status.getCommentsCount());
        // nameView receives the formatted creation time, not the user name.
        nameView.setText(StringHelper.format(this.status.getCreatedAt()));
        // The main picture needs a non-null, non-empty URL; its image goes to AvatarLoadCallback
        // and the picture area becomes visible.
        if (this.status.getPicture() != null && this.status.getPicture().length() != 0) {
        	ImageLoader.load(this.status.getPicture(), new AvatarLoadCallback(this));
        	pictureLayout.setVisibility(View.VISIBLE);
        }
        
        Status retweeted = this.status.getRetweetedStatus();
        if (retweeted != null) {
            // The author name plus ": " is wrapped in a red font tag, prefixed to the text and
            // parsed by Html.fromHtml into styled text.
            String header = retweeted.getUser().getName();
            String author = new StringBuilder(String.valueOf(header)).append(": ").toString();
            String text = retweeted.getText();
            retweetText.setText(Html.fromHtml("<font color=\"red\">" + author + "</font>" + text));
            // The retweet image view is shown whenever the retweeted picture is non-null.
            if (retweeted.getPicture() != null) {
            	ImageLoader.load(retweeted.getPicture(), new RetweetImageLoadCallback(this));   
            	retweetImage.setVisibility(View.VISIBLE);
            }
            retweetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the login screen as a new activity.
     */
    final void openLogin() {
    	startActivity(new Intent(this, WeiboLoginActivity.class));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_detail);
        initViews();
        
        nameView = (TextView)findViewById(R.id.wb_name);
        textView = (TextView)findViewById(R.id.wb_text);
        repostButton = (Button)findViewById(R.id.wb_retweet_btn);
        commentButton = (Button)findViewById(R.id.wb_comment_btn);
        imageView1 = (ImageView)findViewById(R.id.wb_image1);
        imageView2 = (ImageView)findViewById(R.id.wb_image2);
        imageView3 = (ImageView)findViewById(R.id.wb_image3);
        avatarView = (ImageView)findViewById(R.id.wb_avatar);
        pictureLayout = (RelativeLayout) findViewById(R.id.wb_pictures);
        retweetLayout = (LinearLayout) findViewById(R.id.wb_retweet);
        retweetText = (TextView) findViewById(R.id.wb_retweet_text);
        retweetImage = (ImageView)findViewById(R.id.wb_retweet_image);
        retweetCountView = (TextView)findViewById(R.id.wb_retweet_counts);
        commentCountView = (TextView)findViewById(R.id.wb_comments_counts);
        imageLoader = new ImageLoader();
        
        commentButton.setOnClickListener(clickListener);
        repostButton.setOnClickListener(clickListener);
        imageView1.setOnClickListener(clickListener);
        imageView2.setOnClickListener(clickListener);
        imageView3.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);

        // The extras must hold a Status under "STATUS"; it is read after all views are found and
        // just before bindStatus.
        status = (Status) getIntent().getExtras().getSerializable("STATUS");
        
        
        bindStatus();
        
    }
    
}
