/*
 * Static helpers that keep images and other downloads under a hidden directory on external
 * storage. They map a relative path to a file there, decode a file into a Bitmap, write raw bytes
 * or a JPEG to disk, and prune a resource folder. Every method that reads or writes first checks
 * the external storage state. When the card is not mounted or is read-only, it does nothing and
 * returns null or false. getCacheFile hands out only paths that resolve inside CACHE_DIR, and
 * decodeFile and saveBytes accept the null it returns, so callers can chain them without checks.
 * Errors are logged rather than thrown.
 */
package com.mirito.szqx.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.ixnelio.framework.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileCache {
    private static final String TAG = FileCache.class.getSimpleName();
    
    /**
     * Built once when the class loads, from the storage root at that time; it ends with a slash,
     * so callers append names directly.
     */
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory() + "/.SZQX/.tempdata/";
    public static final String IMAGE_DIR = CACHE_DIR + "images/";
       
    public static Bitmap decodeFile(File f) {
    	return decodeFile(f, null);
    }
    
    /**
     * Returns null when storage isn't mounted, f is null or missing, or the stream can't be
     * decoded. With opt.inJustDecodeBounds set, the result is also null and only opt's out fields
     * are filled, which loadFromDisk relies on.
     */
    public static Bitmap decodeFile(File f, BitmapFactory.Options opt) {
    	Bitmap bitmap = null;
    			
    	if (isStorageMounted()) {
    	    if (null == f) {
    	        return null;
    	    }
    		InputStream istream = null;
            try {
                if (f != null && f.exists()) {
                	istream = new FileInputStream(f);
                	bitmap = BitmapFactory.decodeStream(istream, null, opt);
                }
            } catch (FileNotFoundException ex) {
                Logger.error(TAG, ex.getMessage(), ex);
            } finally {
                if (istream != null) {
	                try {
	                	istream.close();
	                } catch (IOException e) {
	                    Logger.error(TAG, e.getMessage(), e);
	                }
                }
            }
    	}

        return bitmap;
    }
    
    /**
     * Joins the parts with no separator added, so destDir and filename carry their own slashes;
     * for example "/a" and "/b.jpg" give CACHE_DIR + "/a/b.jpg", which File treats as
     * .tempdata/a/b.jpg.
     */
    public static File getCacheFile(String destDir, String filename) {
        if (!isStorageMounted()) {
            return null;
        }
        File file = new File(CACHE_DIR + destDir + filename);
        // A destDir such as "/../x" resolves outside the cache and yields null instead of a file.
        if (!isInCacheDir(file)) {
            return null;
        }
        return file;
    }

    private static boolean isInCacheDir(File file) {
        try {
            String base = new File(CACHE_DIR).getCanonicalPath();
            // Comparing canonical paths resolves ".." and links first; the added separator keeps a
            // sibling such as ".tempdata2" from matching as a prefix.
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage(), e);
            return false;
        }
    }

    /**
     * Writes bm as a JPEG at quality 90 to localDirPath + name, so localDirPath must end with a
     * separator. Unlike saveBytes it is not limited to CACHE_DIR and reports no result; failures
     * are only logged.
     */
    public static void saveBitmap(Bitmap bm, String localDirPath, String name) {
    	if (!isStorageMounted() || isStorageReadOnly()) {
    		return;
    	}
    	
    	File dir = new File(localDirPath);
    	//if dir is not avaliabe,create it
    	if(!dir.exists()){
    		dir.mkdirs(); 
    	}
    	
    	FileOutputStream out = null;
    	try {
			File file = new File(localDirPath+name);
			out = new FileOutputStream(file);	
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (FileNotFoundException e) {
			Logger.error(TAG, e.getMessage(), e);
		} catch (IOException e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			if(out != null){
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    }
    
	/**
	 * Deletes every entry of CACHE_DIR/SZQX/Resources/<fileType> whose name is not in list, whose
	 * items must be Strings. Each list item spares at most one matching name: with files a, b and
	 * c and list [a, x], b and c are deleted. Any exception, including a ClassCastException from a
	 * non-String item, is logged and ends the pass.
	 */
	public static void deleteFilesExcept(String fileType,List list){
		Logger.debug("===============deleteFileByType=================", "start");
		try{
			String filePath = CACHE_DIR+"SZQX/Resources/"+fileType;
			
	    	File file = new File(filePath);
			if(file.isDirectory() && file.exists()){
				String[] contentFiles = file.list();
				if(contentFiles!=null && contentFiles.length!=0){
					List namesToDelete = new ArrayList();
					for (int i = 0; i < contentFiles.length; i++) {
						namesToDelete.add(contentFiles[i]);
					}
					
					for(int i = 0;i < list.size(); i++){
						for(int m = 0;m < namesToDelete.size(); m++){
							if(((String)list.get(i)).equals(namesToDelete.get(m))){
								namesToDelete.remove(m);
								break;
							}
						}
					}
					
					for(int j = 0;j < namesToDelete.size(); j++){
						filePath = CACHE_DIR+"SZQX/Resources/"+fileType;
						filePath += "/" + namesToDelete.get(j);
						file = new File(filePath);
						// File.delete does not remove a subdirectory that isn't empty, and its
						// false result is ignored here.
						file.delete();
					}
					
				}
			}
		}catch(Exception ex){
			Logger.error(TAG, ex.getMessage(), ex);
		}
	}
	
	public static boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    
    public static boolean isStorageReadOnly() {
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
    }
    
    public static boolean isStorageWritable() {
        return isStorageMounted() && !isStorageReadOnly();
    }

	/**
	 * Returns true only when the whole array was written; missing parent directories are created
	 * first. A null file, such as one refused by getCacheFile, or unwritable storage gives false
	 * without touching disk.
	 */
	public static boolean saveBytes(byte[] bytes, File file) {
	    if (!isStorageWritable() || null == file) {
	        return false;
	    }
	    
        File dir = file.getParentFile();
    	//if dir is not avaliabe,create it
    	if(dir != null && !dir.exists()){
    		dir.mkdirs(); 
    	}

    	OutputStream out = null;
        try {
        	out = new FileOutputStream(file);
        	out.write(bytes);
        	return true;
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        } finally {
        	if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logger.error(TAG, e.getMessage(), e);
				}
			}
        }
        
        return false;
	}
}
