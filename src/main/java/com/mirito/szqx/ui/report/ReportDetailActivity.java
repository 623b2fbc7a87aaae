/*
 * Offers back, save and share actions for the shown report through btnClick. Saving hands the
 * TouchImageView's current bitmap to SaveImageTask, and sharing sends the built detail text as
 * plain text through a chooser. onDestroy recycles that bitmap.
 */
package com.mirito.szqx.ui.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.util.StringUtil;
import com.mirito.szqx.R;
import com.mirito.szqx.model.DisasterReport;
import com.mirito.szqx.view.TouchImageView;

/**
 * Shows one DisasterReport passed as "natural_disaster": its remote image plus a text block of weather,
 * address, time and description.
 */
public class ReportDetailActivity extends Activity {
  private final String logTag = getClass().getSimpleName();

  private TouchImageView imageView;

  private TextView detailText;

  private DisasterReport disaster;

  /**
   * Dispatches on the clicked view's id; any exception from an action is logged and the screen
   * stays open. Saving is skipped while the image has no bitmap yet.
   */
  public void btnClick(View view) {
    try {
      switch (view.getId()) {
      case R.id.report_back:
        finish();
        break;
      case R.id.report_save:
        if (imageView.getBitmap() != null) {
          new SaveImageTask(this, this, imageView.getBitmap()).execute();
        }
        break;
      case R.id.report_share:
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.report_share_title));
        intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.report_share_title));
        intent.putExtra(Intent.EXTRA_TEXT, detailText.getText().toString());
        startActivity(Intent.createChooser(intent, getString(R.string.report_share_title)));
        break;
      }
    } catch (Exception e) {
      Logger.error(logTag, "", e);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_disaster_detail);
    imageView = (TouchImageView) findViewById(R.id.img_cover);

    detailText = (TextView) findViewById(R.id.txt_detail);
    // Lets the detail text scroll inside its own view when it is longer than the view.
    detailText.setMovementMethod(ScrollingMovementMethod.getInstance());

    disaster = (DisasterReport) getIntent().getSerializableExtra("natural_disaster");
    if (disaster != null) {
      imageView.setImageUrl(disaster.getRemote());
      // Each non-empty field adds a labelled line, with weather first and unlabelled: weather
      // "Rain" and time "10:00" alone give "Rain\n时间：10:00". Without weather, the text starts with
      // a newline.
      String detail = "";
      if (disaster != null) {
        if (StringUtil.isNotEmpty(disaster.getWeather())) {
          detail = detail + disaster.getWeather();
        }
        if (StringUtil.isNotEmpty(disaster.getLocale())) {
          detail = detail + "\n具体地址：";
          detail = detail + disaster.getLocale();
        }
        if (StringUtil.isNotEmpty(disaster.getTime())) {
          detail = detail + "\n时间：";
          detail = detail + disaster.getTime();
        }
        if (StringUtil.isNotEmpty(disaster.getDescription())) {
          detail = detail + "\n描述：";
          detail = detail + disaster.getDescription();
        }
      }
      detailText.setText(detail);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (imageView.getBitmap() != null) {
      imageView.getBitmap().recycle();
    }
  }
}
