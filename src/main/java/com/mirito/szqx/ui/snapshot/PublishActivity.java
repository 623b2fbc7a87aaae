/*
 * Lets the user pick or shoot a photo, preview it as five watermark pages, and publish it with
 * optional text, location and weather. The image path comes from the launching intent or from the
 * camera or gallery result, and is decoded to a screen-width bitmap. That bitmap feeds
 * PhotoPagerAdapter, whose pages are rebuilt on each new image. On share, submitPost reads the
 * image file from the currently shown page, adds the last known location and current weather, and
 * hands everything to PublishTask. PublishTask uploads off the main thread and closes the activity
 * with RESULT_OK once the server returns a result.
 */
package com.mirito.szqx.ui.snapshot;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.baidu.location.BDLocation;
import com.ixnelio.framework.AppStorage;
import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.view.ToastUtils;
import com.mirito.szqx.MyApplication;
import com.mirito.szqx.R;
import com.mirito.szqx.image.LocationManager;
import com.mirito.szqx.bean.RealState;
import com.mirito.szqx.bean.XTResult;
import com.mirito.szqx.data.ApiService;
import com.mirito.szqx.data.SessionManager;
import com.mirito.szqx.util.ErrorHandler;
import com.mirito.szqx.util.UriUtils;
import com.mirito.szqx.ui.WeatherManager;
import com.mirito.szqx.ui.WeatherService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PublishActivity extends FragmentActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "rex";
    /**
     * Request codes for onActivityResult: camera capture, gallery pick below KITKAT, and gallery
     * pick on KITKAT and later, which each resolve the returned image differently.
     */
    private static final int CAMERA_REQUESTCODE = 5001;
    private static final int CHOOSE_PHOTO_REQUESTCODE_BEFORE_19 = 5002;
    private static final int CHOOSE_PHOTO_REQUESTCODE_AFTER_19 = 5003;
    /**
     * Created on the main thread, so posted runnables run on the UI thread after the current
     * layout pass.
     */
    private Handler handler = new Handler();

    private PhotoPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ScrollView scrollView;

    private EditText contentEdit;
    /**
     * Path of the image currently shown; replaced on every activity result, including with an
     * empty string when nothing was returned.
     */
    private String imagePath;

    /**
     * Set in takePhoto before the camera starts and read back in onActivityResult, so it must
     * outlive the camera round trip.
     */
    private File cameraFile;
    private File uploadFile;

    /**
     * Does nothing for an empty path or an undecodable file, so a cancelled pick leaves the
     * current pages in place.
     */
    private void displayImage(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            Bitmap bitmap = decodeSampledBitmap(imagePath);
            if (bitmap != null) {
                // Scales the pager height to the image's aspect ratio at full screen width, e.g.
                // an 800x600 bitmap on a 1080-pixel-wide screen gives 600/800*1080 = 810.
                int height = (int) ((float) bitmap.getHeight()
                        / (float) bitmap.getWidth() * MyApplication
                        .getDisplayMetrics().widthPixels);
                ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
                lp.height = height;
                viewPager.setLayoutParams(lp);
                pagerAdapter.replacePages(bitmap);
            }
        }
    }

    /**
     * Decodes in two passes so a large photo is loaded at a reduced size. The argument is only
     * checked for emptiness; the file read is the one named by the imagePath field.
     */
    private Bitmap decodeSampledBitmap(String imagePath) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(imagePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the width and height into options and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(this.imagePath, options);
            // ErrorHandler derives a subsampling factor from the image size and the screen width,
            // so the decoded bitmap is roughly screen-sized.
            options.inSampleSize = ErrorHandler.calculateInSampleSize(
                    options, MyApplication.getDisplayMetrics().widthPixels);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(this.imagePath, options);
        }
        return bitmap;
    }

    private void readImagePathFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The extra key is read exactly as spelled; a caller must use the same key or
            // imagePath stays null.
            imagePath = intent.getStringExtra("pulish_image_path");
        }
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.sv_publish);

        viewPager = (ViewPager) findViewById(R.id.vp_water_mark_fragment);

        // The bitmap may be null when no path was passed; the pages are still created, and the
        // pager keeps its layout height.
        Bitmap bitmap = decodeSampledBitmap(imagePath);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(),
                bitmap);
        viewPager.setAdapter(pagerAdapter);

        if (bitmap != null) {
            int height = (int) ((float) bitmap.getHeight()
                    / (float) bitmap.getWidth() * MyApplication
                    .getDisplayMetrics().widthPixels);
            ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
            lp.height = height;
            viewPager.setLayoutParams(lp);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Disables the outer scroll view while a page is being swiped so vertical
                // scrolling does not steal the horizontal gesture.
                scrollView.setEnabled(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        contentEdit = (EditText) findViewById(R.id.et_content_publish);

        CheckBox addressCheck = (CheckBox) findViewById(R.id.cb_addr_publish);
        addressCheck.setOnCheckedChangeListener(this);
        CheckBox textCheck = (CheckBox) findViewById(R.id.cb_text_publish);
        textCheck.setOnCheckedChangeListener(this);

        ImageButton photoButton = (ImageButton) findViewById(R.id.btn_photo_publish);
        photoButton.setOnClickListener(this);
        ImageButton shareButton = (ImageButton) findViewById(R.id.btn_share_publish);
        shareButton.setOnClickListener(this);
        ImageButton closeButton = (ImageButton) findViewById(R.id.btn_close_publish);
        closeButton.setOnClickListener(this);
        ImageButton moreButton = (ImageButton) findViewById(R.id.btn_more_publish);
        moreButton.setOnClickListener(this);
    }

    /**
     * Offers camera (index 0) or gallery (index 1); the chosen action's result returns through
     * onActivityResult.
     */
    private void showPhotoChooser() {
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("上传图片")
                .setItems(new String[] { "拍照", "相册" },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                switch (which) {
                                case 0:
                                    takePhoto();
                                    break;
                                case 1:
                                    pickImageFromGallery();
                                    break;
                                default:
                                    break;
                                }
                            }
                        }).setNegativeButton("取消", null).show();
    }

    private void pickImageFromGallery() {
        // Below KITKAT the picked image is resolved through a media query; from KITKAT on,
        // UriUtils resolves the returned Uri.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, CHOOSE_PHOTO_REQUESTCODE_BEFORE_19);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, CHOOSE_PHOTO_REQUESTCODE_AFTER_19);
        }
    }

    /**
     * Creates the upload directory if needed and a new UUID-named jpg inside it, then asks the
     * camera app to write the full-size photo there.
     */
    private void takePhoto() {
        try {
            Intent cameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            String path = AppStorage.getStoragePath() + "upload/";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String fileName = UUID.randomUUID().toString() + ".jpg";
            cameraFile = new File(path + fileName);
            // With EXTRA_OUTPUT the camera writes to cameraFile and may return no data Uri, which
            // is why the camera case reads cameraFile instead of the intent.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(cameraFile));
            startActivityForResult(cameraIntent, CAMERA_REQUESTCODE);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }

    }

    /**
     * Collects everything to publish and starts the upload only when the current page has a
     * non-empty image file; otherwise it asks the user to add a picture.
     */
    private void submitPost() {
        String uuid = SessionManager.getCurrentUser().getUuid();
        String content = contentEdit.getText().toString().trim();
        String location = "";
        BDLocation bdLocation = LocationManager.getLastLocation();
        if (bdLocation != null) {
            // Location text is district and street separated by a space, and stays empty when no
            // location fix is available.
            location = bdLocation.getDistrict() + " "
                    + bdLocation.getStreet();
        }
        String weather = "";
        RealState weatherState = null;
        String temperature = "";
        WeatherService service = WeatherManager.getWeatherService();
        if (service != null) {
            weatherState = service.getRealState();
        }
        if (weatherState != null) {
            weather = weatherState.getWeatherDesc();
            // Temperature is the reading followed by a degree Celsius sign.
            temperature = weatherState.getN_T() + "℃";
        }
        // The file comes from whichever watermark page is showing, so the swiped-to style is what
        // gets uploaded.
        uploadFile = pagerAdapter.getPage(viewPager.getCurrentItem())
                .getImageFile();
        Logger.d(TAG, "uploadFileLength:" + (uploadFile != null ? uploadFile.length() : 0));
        if (uploadFile != null && uploadFile.length() > 0) {
            // Turns null values into empty strings, e.g. a null weather description becomes "", so
            // the upload never receives null fields.
            content = TextUtils.isEmpty(content) ? "" : content;
            location = TextUtils.isEmpty(location) ? "" : location;
            weather = TextUtils.isEmpty(weather) ? "" : weather;
            temperature = TextUtils.isEmpty(temperature) ? "" : temperature;
            PublishTask task = new PublishTask(uuid, content, uploadFile,
                    location, weather, temperature);
            // Runs on the thread pool so the upload does not wait behind other serial AsyncTasks.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            ToastUtils.show("请添加图片");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = "";
        Uri originalUri = null;
        if (data != null) {
            originalUri = data.getData();
        }
        switch (requestCode) {
        case CAMERA_REQUESTCODE:
            if (RESULT_OK == resultCode) {
                Logger.d(TAG, "camera ok");
                // Set only when the camera reports success, so a cancelled capture yields an empty
                // path.
                path = cameraFile.getAbsolutePath();
            }
            break;
        case CHOOSE_PHOTO_REQUESTCODE_BEFORE_19:
            if (originalUri != null) {
                try {
                    String[] proj = { MediaStore.Images.Media.DATA };
                    // Queries the DATA column of the returned content Uri to get a file path; any
                    // query failure is logged and leaves the path empty.
                    Cursor cursor = managedQuery(originalUri, proj, null,
                            null, null);
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    path = cursor.getString(column_index);
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage(), e);
                }
            } else {
                path = "";
            }
            break;
        case CHOOSE_PHOTO_REQUESTCODE_AFTER_19:
            if (originalUri != null) {
                path = UriUtils.getPathFromUri(this, originalUri);
            } else {
                path = "";
            }
            break;
        default:
            break;
        }
        // Any path, even empty, replaces the stored one; displayImage then skips the empty case.
        imagePath = path;
        displayImage(imagePath);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
        case R.id.cb_addr_publish:
            pagerAdapter.getPage(viewPager.getCurrentItem())
                    .toggleAddress();
            break;
        case R.id.cb_text_publish:
            if (isChecked) {
                contentEdit.setVisibility(View.VISIBLE);
                // Posted so the scroll runs after the now-visible edit text has been laid out;
                // scrolling right away would stop short of it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            } else {
                contentEdit.setVisibility(View.GONE);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_close_publish:
            finish();
            break;
        case R.id.btn_more_publish:
            ToastUtils.show("敬请期待");
            break;
        case R.id.btn_photo_publish:
            showPhotoChooser();
            break;
        case R.id.btn_share_publish:
            submitPost();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        readImagePathFromIntent();
        initViews();
    }

    /**
     * Holds five WatermarkPage fragments built from the same bitmap, each given its index 0 to 4.
     */
    class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        private List<WatermarkPage> pages = new ArrayList<WatermarkPage>();

        public PhotoPagerAdapter(FragmentManager fm, Bitmap bitmap) {
            super(fm);
            for (int i = 0; i < 5; i++) {
                pages.add(new WatermarkPage(bitmap, i));
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // pages are always recreated
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return getPage(position);
        }

        /**
         * Discards the old pages and builds five new ones for the new bitmap; notifyDataSetChanged
         * together with POSITION_NONE makes the pager drop its existing fragments.
         */
        public void replacePages(Bitmap bitmap) {
            pages.clear();
            for (int i = 0; i < 5; i++) {
                pages.add(new WatermarkPage(bitmap, i));
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        /**
         * Throws for a position outside 0 to 4; callers pass the pager's current item.
         */
        public WatermarkPage getPage(int position) {
            return pages.get(position);
        }
    }

    /**
     * Shows a progress dialog, calls ApiService.publishPost off the main thread, then reports the
     * outcome on the UI thread.
     */
    class PublishTask extends AsyncTask<Void, Void, XTResult<Void>> {
        ProgressDialog progressDialog;

        String uuid;
        String content;
        File photoFile;
        String location;
        String weather;
        String temperature;

        public PublishTask(String uuid, String content, File photoFile,
                String location, String weather, String temperature) {
            this.uuid = uuid;
            this.content = content;
            this.photoFile = photoFile;
            this.location = location;
            this.weather = weather;
            this.temperature = temperature;
        }

        protected XTResult<Void> uploadPost(Void... params) {
            return ApiService.publishPost(uuid, content, photoFile, location,
                    weather, temperature);
        }

        protected void showUploadResult(XTResult<Void> result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Any non-null result, whatever it says, is shown as a toast and closes the activity
            // with RESULT_OK; a null result means the call failed and goes to ErrorHandler.
            if (result != null) {
                ToastUtils.show(result.getMessage());
                setResult(RESULT_OK, getIntent());
                finish();
            } else {
                ErrorHandler.handleError();
            }
        }

        @Override
        protected XTResult<Void> doInBackground(Void... params) {
            return uploadPost(params);
        }

        @Override
        protected void onPostExecute(XTResult<Void> result) {
            showUploadResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PublishActivity.this);
            progressDialog.show();
        }
    }

}
