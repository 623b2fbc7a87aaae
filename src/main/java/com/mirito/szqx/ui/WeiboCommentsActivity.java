/*
 * Comment list for one post, identified by the STATUS_ID long extra read in onCreate. A load task
 * fills it on creation, from the title refresh button, and from pull-to-refresh through
 * CommentsRefreshListener. The title's right button is turned into a write-comment button with
 * CommentsWriteClickListener.
 */
package com.mirito.szqx.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.view.PullToRefreshListView;
import com.mirito.szqx.R;
import com.mirito.szqx.adapter.StatusAdapter;

import java.util.LinkedList;
import java.util.List;

public class WeiboCommentsActivity extends BaseFragmentActivity {

    final String TAG = getClass().getSimpleName();

    View emptyView;
    long statusId;
    StatusAdapter adapter;
    List comments;
    PullToRefreshListView listView = null;
    
    @Override
    protected void onRefreshClick() {
        // Each refresh starts a new load task with the same empty string argument that onCreate
        // uses.
        new LoadCommentsTask(this).execute("");
    }
    
    /**
     * Needs setContentView first, since it looks up the right title button.
     */
    public void initViews() {
        showTitle(R.string.page_title_wb_comments);
        showRefreshButton();
        ImageView rightButton = (ImageView)findViewById(R.id.weibo_right_imagebutton);
        rightButton.setImageResource(R.drawable.wb_write_comment);
        rightButton.setOnClickListener(new CommentsWriteClickListener(this));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_comments);
        initViews();
        
        listView = (PullToRefreshListView)findViewById(R.id.commentlist);
        
        emptyView = findViewById(R.id.empty);

        // The intent must carry extras; a missing STATUS_ID key gives 0 from getLong.
        statusId = getIntent().getExtras().getLong("STATUS_ID");
        Logger.debug(TAG, "STATUS_ID: " + statusId);
        listView.setOnRefreshListener(new CommentsRefreshListener(this));
        
        // The list is created before the first load task starts and is the same object handed to
        // the adapter below.
        comments = new LinkedList();
        
        new LoadCommentsTask(this).execute("");

        adapter = new StatusAdapter(this, comments);
        listView.setAdapter(adapter);
    }
    
}
