/*
 * Collects a disaster report of phone, date, address, text and one image, and submits it with
 * UploadTask. onCreate checks whether a "baozai_title" extra fixes the title, which hides the
 * phone field and makes the text optional. It then binds views, fills defaults from preferences,
 * the clock and the last known location, and prepares a date picker. The image comes either from
 * ImageActivity as a path or from a content picker whose URI is resolved to a file path through
 * MediaStore, and is decoded and previewed. Submission checks date, address and content in that
 * order and stops at the first empty one.
 */
package com.mirito.szqx.ui.report;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.util.BitmapUtils;
import com.ixnelio.framework.util.DateUtils;
import com.ixnelio.framework.util.PrefUtils;
import com.ixnelio.framework.util.StringUtil;
import com.mirito.szqx.MyApplication;
import com.mirito.szqx.R;

import java.io.File;
import java.util.Calendar;

public class UploadActivity extends com.mirito.szqx.ui.BaseTitleActivity {
  private final String logTag = getClass().getSimpleName();
  /**
   * Set in onCreate before bindViews runs, because bindViews and submitReport read it.
   */
  private boolean hasFixedTitle = false;

  private EditText contentEdit;
  private EditText addressEdit;
  private ImageView photoView;
  private EditText phoneEdit;
  EditText dateEdit;

  String userPhone;
  String weather;
  BDLocation location;

  private android.app.DatePickerDialog datePicker;
  private int pickRequestCode = 100;
  private int captureRequestCode = 101;
  File imageFile = null;
  private Bitmap imageBitmap = null;

  private void bindViews() {
    addressEdit = (EditText) findViewById(R.id.bd_dig_address);
    phoneEdit = (EditText) findViewById(R.id.bd_dig_phone);
    if (hasFixedTitle) {
      phoneEdit.setVisibility(View.GONE);
    }

    dateEdit = (EditText) findViewById(R.id.bd_dig_date);
    contentEdit = (EditText) findViewById(R.id.bd_dig_content);
    photoView = (ImageView) findViewById(R.id.bd_img_content);
  }

  private void fillDefaults() {
    userPhone = PrefUtils.getString(this, "user_phone");
    // A stored phone locks the field to that value; without one, userPhone becomes the empty
    // string.
    if (userPhone != null) {
      phoneEdit.setText(userPhone);
      phoneEdit.setEnabled(false);
      phoneEdit.setFocusable(false);
    } else {
      userPhone = "";
    }

    Calendar calendar = Calendar.getInstance();
    // Calendar months start at 0, hence the +1, and nothing is zero-padded, so the fifth day of
    // the third month is written with "3" and "5".
    String time = String.format("%d-%d-%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
        calendar.get(Calendar.DAY_OF_MONTH));
    dateEdit.setText(time);

    // 显示当前位置
    location = com.mirito.szqx.image.LocationManager.getLastLocation();
    if (location != null) {
      addressEdit.setText(location.getAddrStr());
    }
  }

  private void initDatePicker() {
    Calendar calendar = Calendar.getInstance();
    // The picker opens on today's date; Calendar.MONTH is passed unshifted because
    // DatePickerDialog also counts months from 0.
    datePicker = new android.app.DatePickerDialog(this, new DateSetListener(this), calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
  }

  private void submitReport() {
    String phone = phoneEdit.getText().toString().trim();
    // With a fixed title, the typed phone is dropped even when filled in, matching the hidden
    // field.
    if (phone.length() == 0 || hasFixedTitle) {
      phone = "";
    }

    String date = dateEdit.getText().toString();
    if (date.trim().length() == 0) {
      dateEdit.setError(getString(R.string.bd_dig_give_reportdate));
    } else {
      // The date text is parsed as yyyy-MM-dd and sent as whole seconds since the epoch, so
      // 1,700,000,000,123 ms becomes "1700000000".
      String time = String.valueOf(DateUtils.parse(date, "yyyy-MM-dd").getTime() / 1000);

      String address = addressEdit.getText().toString();
      if (address.trim().length() == 0) {
        addressEdit.setError(getString(R.string.bd_dig_give_location));
      } else {

        String content = contentEdit.getText().toString();
        if (content.trim().length() == 0) {
          // 如果已经在外面给定了标题，那么强行不填写内容
          if (!hasFixedTitle) {
            contentEdit.setError(getString(R.string.bd_dig_give_content));
            return;
          }
          content = " ";
        }

        // Both the previewed bitmap and its file must be set before UploadTask starts; otherwise
        // only a toast is shown.
        if (imageBitmap == null || imageFile == null) {
          com.ixnelio.framework.view.ToastUtil.show(this, "请选择图片.");
        } else {
          new UploadTask(this, phone, address, time, content).execute();
        }

      }
    }
  }

  private void pickImage() {
    Intent intent = new Intent();
    intent.setType("image/*");
    intent.setAction(Intent.ACTION_GET_CONTENT);
    startActivityForResult(intent, pickRequestCode);
  }

  private void openCamera() {
    try {
      // Clearing "report_img_path" first makes ImageActivity launch the camera instead of
      // reopening an earlier photo.
      PrefUtils.putString(this, "report_img_path", null);
      startActivityForResult(new Intent(this, ImageActivity.class), captureRequestCode);
    } catch (Exception e) {
      Logger.error(logTag, e.getMessage(), e);
    }
  }

  public void btnClick(View view) {
    switch (view.getId()) {
    case R.id.bd_dig_date:
      datePicker.show();
      break;
    case R.id.bd_btn_camera:
      openCamera();
      break;
    case R.id.bd_dig_go:
      pickImage();
      break;
    case R.id.bd_dig_sub:
      submitReport();
      break;
    default:
      break;
    }
  }

  @SuppressWarnings("deprecation")
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    if (resultCode == RESULT_OK) {
      if (requestCode == captureRequestCode) {
        // An empty path keeps the previous imageFile.
        String path = intent.getStringExtra("imgPath");
        if (StringUtil.isNotEmpty(path)) {
          imageFile = new File(path);
        }
      } else if (requestCode == pickRequestCode) {
        Uri uri = intent.getData();
        if (null != uri) {
          try {
            // The picked URI's DATA column gives a file path; a failed lookup is logged and leaves
            // imageFile unchanged.
            Cursor cursor = managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String imgpath = cursor.getString(column_index);
            Logger.debug(logTag, "File Path:" + imgpath);
            imageFile = new File(imgpath);
          } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e);
          }
        }
      }

      // Decoding runs for whichever source answered; an exception, including one from a null
      // imageFile, is only logged and leaves imageBitmap as it was.
      try {
        imageBitmap = BitmapUtils.decodeFile(imageFile.getAbsolutePath());
      } catch (Exception e) {
        Logger.error(logTag, e.getMessage(), e);
      }

      if (imageBitmap != null) {
        photoView.setImageBitmap(imageBitmap);
        photoView.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_baozai_add);

    // 是否有外部设定的标题
    String title = getIntent().getStringExtra("baozai_title");
    if (StringUtil.isEmpty(title)) {
      title = getString(R.string.bd_dig_title);
    } else {
      hasFixedTitle = true;
    }
    setTitleText(title);

    weather = MyApplication.getCityName();
    if (StringUtil.isNotEmpty(weather)) {
      // weather holds the application's city name, which is saved under "report_weather" only when
      // non-empty.
      PrefUtils.putString(this, "report_weather", weather);
    }

    bindViews();
    fillDefaults();
    initDatePicker();
  }
}
