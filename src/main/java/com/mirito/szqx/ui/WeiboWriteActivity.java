/*
 * Composes a microblog post, repost or comment, with an optional picture from the camera or the
 * gallery. onCreate restores a pending camera file, binds the views and reads the intent to set
 * operation, statusId and any starting text. onActivityResult stores the picture in imageFile and
 * previews it, and submit starts WeiboPostTask with the text, or opens the login screen when there
 * is no authorization.
 */
package com.mirito.szqx.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.util.BitmapUtils;
import com.ixnelio.framework.util.StringUtil;
import com.ixnelio.framework.view.ToastUtil;
import com.mirito.szqx.R;
import com.mirito.szqx.image.FileCache;
import com.microblog.TokenStore;
import com.microblog.model.Status;

import java.io.File;

/**
 * 编写微博
 */
public class WeiboWriteActivity extends BaseTitleActivity {
    final String   TAG           = getClass().getSimpleName();

    /**
     * These two codes tell onActivityResult which source a result came from, so they must differ.
     */
    private int                 galleryRequestCode = 100;
    private int                 cameraRequestCode  = 101;

    private ImageView           cameraButton;
    private ImageView           galleryButton;
    TextView                    wordCountView;
    EditText                    contentEdit;
    private ImageView           imagePreview;

    /**
     * Set in onCreate: 4 for shared text, otherwise the OPERATION extra; it stays -1 when there
     * are no extras.
     */
    int                         operation          = -1;
    long                        statusId           = -1;
    File                        imageFile          = null;
    private File                tempFile           = null;

    TextWatcher                 textWatcher        = new CharCountWatcher(
                                                           this);
    View.OnClickListener        clickListener      = new WriteButtonClickListener(
                                                           this);

    /**
     * 根据情况设置标题
     */
    private void setTitleByOperation() {
        // Operation 1 gives the repost title and 3 the comment title; every other value, including
        // 4 and -1, gives the update title.
        switch (operation) {
        case 1:
            showTitle(R.string.title_repost);
            break;
        case 3:
            showTitle(R.string.title_comment);
            break;
        case 5:
            showTitle(R.string.title_update);
            break;
        default:
            showTitle(R.string.title_update);
            break;
        }
    }

    /**
     * 选取图片
     */
    final void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, galleryRequestCode);
    }

    /**
     * 通过相机拍照
     */
    final void takePhoto() {
        try {
            // The camera writes its photo to temp.png in the cache directory instead of returning
            // it in the result, so onActivityResult reads tempFile. If this step fails, the error
            // is only logged and no camera opens.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 定义文件保存位置
            File dir = new File(FileCache.CACHE_DIR);
            if (!dir.exists())
                dir.mkdirs();
            // 通过指定文件存储照片的路径
            tempFile = new File(FileCache.CACHE_DIR + "temp.png");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(intent, cameraRequestCode);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * 完成微博
     */
    final void submit() {
        if (TokenStore.isAuthorized(this)) {
            String content = contentEdit.getText().toString();
            // Empty text only shows a toast; both checks happen before any task starts.
            if (StringUtil.isEmpty(content)) {
                ToastUtil.show(this, "说点什么吧?");
            } else {
                WeiboPostTask postTask = new WeiboPostTask(this);
                postTask.execute(content);
            }
        } else {
            Intent intent = new Intent(this, WeiboLoginActivity.class);
            startActivity(intent);
        }
    }

    private void initViews() {
        showRefreshButton();
        ImageView button = (ImageView) findViewById(R.id.title_write_button);
        button.setImageResource(R.drawable.detail_title_reload_selector);
        button.setOnClickListener(clickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, requestCode + "--------------onActivityResult--------------" + resultCode);
        Bitmap photo = null;
        // A cancelled result changes nothing, so any earlier picture is kept.
        if (resultCode == RESULT_OK) {
            if (requestCode == cameraRequestCode) {
                Uri imageUri = Uri.fromFile(tempFile);
                // The camera result carries no image data; the photo is the file set in takePhoto,
                // or the one restored from saved state after recreation.
                imageFile = tempFile;

            } else if (requestCode == galleryRequestCode) {
                Uri uri = data.getData();
                if (uri != null) {
                    try {
                        // The content URI is resolved to a file path through the MediaStore DATA
                        // column of the first row; if this fails, imageFile keeps its earlier
                        // value.
                        Cursor cursor = managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        String filePath = cursor.getString(column_index);
                        Logger.debug(TAG, "File Path:" + filePath);
                        imageFile = new File(filePath);
                    } catch (Exception e) {
                        Logger.error(TAG, e.getMessage(), e);
                    }
                }
            }

            try {
                // When imageFile is still null, the resulting exception is logged and no preview
                // is shown.
                photo = BitmapUtils.decodeFile(imageFile.getAbsolutePath());
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage(), e);
            }
            if (photo != null) {
                imagePreview.setImageBitmap(photo);
                imagePreview.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this activity; its photo path is kept for the recreated one.
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so that a camera result delivered to a recreated activity
        // still finds the photo.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }

        setContentView(R.layout.activity_weibo_write);
        initViews();

        wordCountView = (TextView) findViewById(R.id.weibo_word_count);
        contentEdit = (EditText) findViewById(R.id.weibo_content);
        cameraButton = (ImageView) findViewById(R.id.weibo_write_photo);
        galleryButton = (ImageView) findViewById(R.id.weibo_write_picture);
        imagePreview = (ImageView) findViewById(R.id.weibo_picture_preview);
        contentEdit.addTextChangedListener(textWatcher);
        cameraButton.setOnClickListener(clickListener);
        galleryButton.setOnClickListener(clickListener);
        imagePreview.setOnClickListener(clickListener);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();

        // 如果是外部分享的文本
        if (action != null && action.equals(Intent.ACTION_SEND)) {
            // A send intent without extras keeps operation at -1 and an empty box.
            if (bundle != null) {
                operation = 4;
                String sharedText = bundle
                        .getString(Intent.EXTRA_TEXT);
                contentEdit.setText(sharedText);
            }
        } else if (bundle != null) {
            // 获取操作方式
            operation = bundle.getInt("OPERATION");
            if (operation == 3) {
                // 获取微博id
                statusId = bundle.getLong("STATUS_ID");
            } else if (operation == 1) {
                // 获取微博内容填入
                Status status = (Status) bundle.getSerializable("STATUS");
                // When the status is itself a repost, its text is quoted and the target is the
                // retweeted id; for user a and text hi the box reads //@a : hi. Otherwise the
                // status's own id is used and the box stays empty.
                if (status.getRetweetedId() != -1) {
                    contentEdit.setText("//@" + status.getUser().getScreenName() + " : "
                            + status.getText());
                    statusId = status.getRetweetedId();
                } else {
                    statusId = status.getId();
                }
            }
        }
        // Runs last, because operation is known only after the intent has been read.
        setTitleByOperation();
    }
}
