/*
 * Loads a bitmap for a URL from three tiers in turn: a shared in-memory LRU cache, a copy on disk
 * under FileCache's cache directory, and finally a network download run as an ImageLoadTask.
 * Memory and disk hits come back synchronously from load. A miss returns null and leaves the
 * result to the task, which is given the listener. The URL's path doubles as the disk location, so
 * saveToDisk and loadFromDisk must derive it the same way for a downloaded image to be found
 * later. The memory cache and thread pool are static and shared by all callers.
 */
package com.mirito.szqx.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.ixnelio.framework.util.StringUtil;
import com.ixnelio.framework.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    private static final String TAG = "ImageLoader";
    
    /**
     * On Honeycomb and later at most five downloads run at once; further tasks wait in the pool's
     * queue.
     */
    private static ExecutorService threadPool = Executors.newFixedThreadPool(5);
    /**
     * Keyed by the full URL string, so the same image reached through two different URLs is cached
     * twice.
     */
    private static LruCache memoryCache = new BitmapLruCache(4 * 1024 * 1024);
      
    private static Bitmap loadFromDisk(String url, int reqWidth, int reqHeight) {
        // When the URL has no path component, the raw string is split instead.
        String filepath = Uri.parse(url).getPath();
        if (null != filepath) {
            url = filepath;
        }
        
        final int lastSlashPos = url.lastIndexOf("/");
        final String localDirPath = url.substring(0, lastSlashPos);
        final String localName = url.substring(lastSlashPos, url.length());
        
        File file = FileCache.getCacheFile(localDirPath, localName);
        Bitmap bitmap = null;
        
        if (reqWidth <= 0 || reqHeight <= 0) {
            bitmap = FileCache.decodeFile(file);
        } else {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            
            FileCache.decodeFile(file, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            // Lets the system free the decoded pixels under memory pressure on releases that
            // honour these flags.
            options.inPurgeable = true;
            options.inInputShareable = true;
            
            bitmap = FileCache.decodeFile(file, options);
        }
        
        return bitmap;
    }
    
    public static Bitmap load(String url, OnImageLoadListener listener, boolean memCached) {
        return load(url, listener, memCached, 0, 0);
    }
    
    /**
     * Returns the bitmap when it is in memory (only checked if memCached) or on disk, and the
     * listener is not called in those cases. An empty URL calls the listener with null at once.
     * Otherwise it starts a download and returns null. A reqWidth or reqHeight of 0 or less
     * decodes at full size.
     */
    public static Bitmap load(String url, OnImageLoadListener listener, boolean memCached, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        
        if (StringUtil.isEmpty(url)) {
            if (listener != null) {
                listener.onImageLoaded(null, url);
            }
        } else {
            if (memCached) {
                bitmap = getFromMemoryCache(url);
                if (null != bitmap) {
                    Logger.debug(TAG, "Image loaded from cache, url=" + url);   
                    return bitmap;
                }
            }
            
            bitmap = loadFromDisk(url, reqWidth, reqHeight);
            if (null != bitmap) {
                Logger.debug(TAG, "Image loaded from storage, url=" + url);
                // Disk hits are put into memory so the next load with memCached skips decoding.
                if (memCached) {
                    putToMemoryCache(url, bitmap);
                }
            } else {
                download(url, listener, memCached, reqWidth, reqHeight);
            }
        }
        
        return bitmap;
    }
    
    /**
     * Scales by the shorter side. For a 2000x1000 image and a 500x500 request, width exceeds
     * height, so the factor is round(1000/500) = 2. Returns 1 when the image already fits both
     * limits.
     */
    static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        
        return inSampleSize;
    }
    
    private static Bitmap getFromMemoryCache(String url) {
        // Synchronising on the cache object, as putToMemoryCache also does, serialises access from
        // any thread.
        synchronized (memoryCache) {
            return (Bitmap) memoryCache.get(url);
        }
    }
    
    static void putToMemoryCache(String url, Bitmap bitmap) {
        synchronized (memoryCache) {
            memoryCache.put(url, bitmap);
        }
    }
    
    public static void download(String url, OnImageLoadListener listener, boolean memCached) {
        download(url, listener, memCached, 0, 0);
    }
    
    /**
     * Always downloads, without checking memory or disk first. Before Honeycomb, execute uses
     * AsyncTask's default executor instead of the shared pool.
     */
    public static void download(String url, OnImageLoadListener listener, boolean memCached, int reqWidth, int reqHeight) {
        Logger.debug(TAG, "Downloading image from: " + url);
        ImageLoadTask task = new ImageLoadTask(url, listener, memCached, reqWidth, reqHeight);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(threadPool, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }
    
    /**
     * Uses the same path-to-file mapping as loadFromDisk, so bytes saved here are what a later
     * load finds. Returns false when storage isn't writable or the path resolves outside the
     * cache.
     */
    static boolean saveToDisk(String url, byte[] bytes) {
        String filepath = Uri.parse(url).getPath();
        if (null != filepath) {
            url = filepath;
        }
        
        final int lastSlashPos = url.lastIndexOf("/");
        final String localDirPath = url.substring(0, lastSlashPos);
        final String localName = url.substring(lastSlashPos, url.length());
        final File file = FileCache.getCacheFile(localDirPath, localName);
        
        return FileCache.saveBytes(bytes, file);
    }
    
    /**
     * Reads the entire response into memory in 1 KiB chunks. Any failure while opening or reading
     * is logged and gives null, because bytes is set only after the full read; only an IOException
     * from closing the streams propagates.
     */
    static byte[] downloadBytes(String url) throws IOException {
        byte[] bytes = null;
        InputStream input = null;
        ByteArrayOutputStream output = null;
        
        try {
            URL target = new URL(url);
            if (target != null) {
                input = target.openStream();
                output = new ByteArrayOutputStream();
            
                byte[] buf = new byte[1024];
                int bytesRead = -1;
                while ((bytesRead = input.read(buf)) != -1) {
                    output.write(buf, 0, bytesRead);
                    bytesRead = -1;
                }
                
                bytes = output.toByteArray();
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex.getMessage(), ex);
        } finally {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        }
        
        return bytes;
    }
}
