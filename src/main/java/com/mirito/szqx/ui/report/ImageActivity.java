/*
 * Takes one photo with the camera app, previews it, and lets the user accept or reject it. On
 * first creation no path is stored, so it creates a timestamped file in FileCache.CACHE_DIR, saves
 * the path under "report_img_path" and launches the capture intent. When recreated with a stored
 * path, it previews that file instead of launching the camera again. Confirm returns imagePath,
 * cancel just closes, and the stored path is cleared once the activity is finishing.
 */
package com.mirito.szqx.ui.report;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.File;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.util.PrefUtils;
import com.ixnelio.framework.util.StringUtil;
import com.mirito.szqx.R;
import com.mirito.szqx.image.FileCache;

public class ImageActivity extends Activity {
  private final String logTag = getClass().getSimpleName();
  private String selectedPath = "";
  String imagePath;
  private ImageView previewImage;
  private ImageButton cancelButton;
  private ImageButton confirmButton;
  private final int captureRequestCode = 2;
  private String photoAbsPath = "";

  private File photoFile = null;

  private void bindViews() {
    previewImage = (ImageView) findViewById(R.id.img_imgview);
    confirmButton = (ImageButton) findViewById(R.id.img_yes);
    confirmButton.setOnClickListener(new ConfirmClickListener(this));

    cancelButton = (ImageButton) findViewById(R.id.img_no);
    cancelButton.setOnClickListener(new CancelClickListener(this));
  }

  private void launchCamera() {
    try {
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, createImageUri());
      startActivityForResult(intent, captureRequestCode);
    } catch (Exception e) {
      Logger.error(logTag, e.getMessage(), e);
    }
  }

  /**
   * Decodes at a power-of-two reduction that keeps both sides at least 200 pixels. For a 1600x1200
   * photo, the bounds pass reads 1600 and 1200, and the loop doubles sampleSize to 2 and then 4;
   * it stops there because 1200/4/2 is 150, so the bitmap decodes at 400x300. Any failure,
   * including running out of memory, yields null.
   */
  public Bitmap decodeSampledBitmap(String path) {
    try {
      int sampleSize = 1;
      int bound = 200;
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, options);
      while (options.outWidth / sampleSize / 2 >= bound && options.outHeight / sampleSize / 2 >= bound) {
        sampleSize *= 2;
      }
      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.inSampleSize = sampleSize;
      return BitmapFactory.decodeFile(path, opts);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Names the file by the current millisecond clock and records its path in imagePath, photoFile,
   * photoAbsPath and the "report_img_path" preference. It returns a file URI for the camera's
   * EXTRA_OUTPUT, and the stored path lets a recreated activity find the photo.
   */
  public Uri createImageUri() {
    long time = System.currentTimeMillis();
    imagePath = FileCache.CACHE_DIR + "temp_" + time + ".png";
    photoFile = new File(imagePath);
    PrefUtils.putString(this, "report_img_path", imagePath);
    Uri uri = Uri.fromFile(photoFile);
    photoAbsPath = photoFile.getAbsolutePath();
    return uri;
  }

  public String getPhotoPath() {
    return photoAbsPath;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any non-OK result, such as the user backing out of the camera, closes this screen.
    if (resultCode == RESULT_OK) {
      if (requestCode == captureRequestCode) {
        selectedPath = getPhotoPath();
        if (StringUtil.isNotEmpty(selectedPath)) {
          previewImage.setImageBitmap(decodeSampledBitmap(selectedPath));
        }
      }
    } else {
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_imgview_luxiang);
    bindViews();
    String path = PrefUtils.getString(this, "report_img_path");
    if (StringUtil.isNotEmpty(path)) {
      imagePath = path;
      photoFile = new File(path);

      if (photoFile != null) {
        selectedPath = photoFile.getAbsolutePath();
        previewImage.setImageBitmap(decodeSampledBitmap(selectedPath));
      }
    } else {
      launchCamera();
    }
  }

  @Override
  protected void onDestroy() {
    // Clears the stored path when the screen is closed, not when it is recreated (a rotation);
    // onCreate launches the camera only when none is stored.
    if (isFinishing()) {
      PrefUtils.putString(this, "report_img_path", null);
    }
    super.onDestroy();
  }
}
