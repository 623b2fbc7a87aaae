/*
 * Downloads an image on a background thread, optionally downsamples it to a requested size, saves
 * the raw bytes to disk and caches the bitmap in memory when asked, then hands the bitmap or null
 * to the listener on the UI thread. Storage and sizing go through static ImageLoader helpers.
 */
package com.mirito.szqx.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.ixnelio.framework.log.Logger;

class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

    private String url;
    private OnImageLoadListener listener;
    private boolean useCache;
    private int reqWidth;
    private int reqHeight;

    public ImageLoadTask(String url, OnImageLoadListener listener, boolean useCache, int reqWidth, int reqHeight) {
        this.url = url;
        this.listener = listener;
        this.useCache = useCache;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        deliverResult(result);
    }

    protected void deliverResult(Bitmap result) {
        if (listener != null) {
            listener.onImageLoaded(result, url);
        }
    }

    protected Bitmap loadBitmap(Void... params) {
        Bitmap bmp = null;
        try {
            byte[] data = ImageLoader.downloadBytes(url);
            if (data != null) {
                // A zero or negative requested dimension means decode at full size.
                if (reqWidth <= 0 || reqHeight <= 0) {
                    bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the image dimensions into options and returns no
                    // bitmap; the second pass decodes using the sample size computed from them.
                    options.inJustDecodeBounds = true;
                    bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    //Calculate inSampleSize
                    options.inSampleSize = ImageLoader.calculateInSampleSize(options, reqWidth, reqHeight);

                    // Decode bitmap with inSampleSize set
                    options.inJustDecodeBounds = false;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                }

                if (bmp != null) {
                    Logger.d("ImageLoader", "Image downloaded from network, url=" + url);
                    // Disk saving happens whenever decoding succeeds, independent of useCache;
                    // only the memory cache depends on it.
                    ImageLoader.saveToDisk(url, data);
                    if (useCache) {
                        ImageLoader.putToMemoryCache(url, bmp);
                    }
                }
            }

            return bmp;
        } catch (Exception ex) {
            Logger.e("ImageLoader", ex.getMessage(), ex);
        }
        return bmp;
    }
}
