/*
 * Stamps a picture with the current time, and optionally an address, for the snapshot screens.
 * compose copies the source bitmap and draws on the copy, so the original never changes.
 * onCreateView and toggleAddress display the result, and getImageFile writes a fresh composition
 * to a JPEG under the storage path. The stamp is rebuilt on every call, so its time and location
 * are those of the moment it is shown or saved.
 */
package com.mirito.szqx.ui.snapshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.ixnelio.framework.AppStorage;
import com.mirito.szqx.image.LocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * The picture with a watermark (time, and the address while shown) in one of five styles: corner or
 * centre, each in its own colour.
 */
public class WatermarkPage extends Fragment {

    /**
     * Indexed by style, so style must be 0 to 4; styles 0 and 3 share white.
     */
    private static final int[] COLORS = { Color.WHITE, Color.YELLOW, Color.CYAN, Color.WHITE, Color.GREEN };

    private final Bitmap bitmap;
    private final int style;
    /**
     * Each page gets a random name, so pages write separate files, and repeated getImageFile calls
     * overwrite the same one.
     */
    private final File imageFile = new File(AppStorage.getStoragePath() + "upload/" + UUID.randomUUID() + ".jpg");
    private boolean showAddress = true;
    private ImageView imageView;

    public WatermarkPage(Bitmap bitmap, int style) {
        this.bitmap = bitmap;
        this.style = style;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(getActivity());
        imageView.setImageBitmap(compose());
        return imageView;
    }

    public void toggleAddress() {
        showAddress = !showAddress;
        if (imageView != null) {
            imageView.setImageBitmap(compose());
        }
    }

    /** The watermarked picture as a JPEG file; a file that does not exist when there is no picture. */
    public File getImageFile() {
        if (bitmap != null) {
            imageFile.getParentFile().mkdirs();
            try {
                FileOutputStream out = new FileOutputStream(imageFile);
                compose().compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (IOException e) {
                // A failed write deletes the partial file, so the returned File then points at
                // nothing.
                imageFile.delete();
            }
        }
        return imageFile;
    }

    private Bitmap compose() {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        BDLocation location = LocationManager.getLastLocation();
        // The address is added only while it is toggled on and a last location fix exists.
        if (showAddress && location != null) {
            text = text + " " + location.getDistrict() + " " + location.getStreet();
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(COLORS[style]);
        // The text size is a twentieth of the width, so a 1000-pixel picture gets 50-pixel text,
        // which also serves as the margin.
        paint.setTextSize(result.getWidth() / 20f);
        float width = paint.measureText(text);
        // Styles 1 and 3 right-align with a one-size margin, style 4 centres, and the others start
        // one size from the left. For width 1000 and text 600: style 1 gives 350, style 4 gives
        // 200, style 0 gives 50.
        float x = style == 1 || style == 3 ? result.getWidth() - width - paint.getTextSize() : style == 4 ? (result.getWidth() - width) / 2 : paint.getTextSize();
        // y is the text baseline: styles 0 and 1 sit one size above the bottom, style 4 at
        // mid-height, and styles 2 and 3 two sizes below the top.
        float y = style < 2 ? result.getHeight() - paint.getTextSize() : style == 4 ? result.getHeight() / 2f : paint.getTextSize() * 2;
        new Canvas(result).drawText(text, x, y, paint);
        return result;
    }
}
