/*
 * Shows remote images in ImageViews, using a memory cache first and otherwise queuing a request
 * for one background worker thread. display records the latest URL for each view, puts a memory
 * hit on screen at once, and on a miss replaces any queued request for that view, wakes the
 * worker, and starts it on first use. downloadBitmap gets a bitmap for a URL by trying a cached
 * copy, then downloading into the photo directory under a hashed file name and decoding it,
 * optionally downsampled and with rounded corners.
 */
package com.beldavio.food.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.beldavio.food.LeheApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class ImageLoader {
    BitmapCache memoryCache = new BitmapCache(this);
    /**
     * Maps each view to the URL most recently asked for it; the weak keys let views that are no
     * longer used be collected.
     */
    Map<ImageView, String> pendingViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    /**
     * Set only by the boolean constructor; the Runnable constructor leaves it false.
     */
    boolean diskCacheOnly = false;
    /**
     * Set only by the Runnable constructor, together with callback.
     */
    boolean hasCallback = false;
    Runnable callback;
    /**
     * Queue and worker are created with this loader; display adds requests to the queue's tasks
     * list under that list's own monitor.
     */
    ImageTaskQueue requestQueue = new ImageTaskQueue(this);
    ImageLoaderThread loaderThread = new ImageLoaderThread(this);

    /**
     * Same as passing false to the boolean constructor.
     */
    public ImageLoader() {
        this(false);
    }

    public ImageLoader(Runnable callback) {
        this.callback = callback;
        hasCallback = true;
        diskCacheOnly = false;
        // Priority 4 is one step below Thread.NORM_PRIORITY, so loading yields to normal-priority
        // threads such as the UI thread.
        loaderThread.setPriority(4);
    }

    public ImageLoader(boolean diskOnly) {
        diskCacheOnly = diskOnly;
        loaderThread.setPriority(4);
    }

    /**
     * When maxExpectSize > 0, a power-of-two inSampleSize is chosen so that neither side drops
     * below maxExpectSize. Example: 1600x1200 with 300 halves to 800x600 (scale 2), then 400x300
     * (scale 4). 200 < 300 stops it, so the sample size is 4. When imageSize > 0, the result also
     * gets corners rounded by that radius.
     */
    private static Bitmap decodeSampled(File file, int imageSize, int maxExpectSize) {
        Bitmap bitmap = null;
        try {
            if (maxExpectSize > 0) {
                BitmapFactory.Options jb = new BitmapFactory.Options();
                // This first pass reads only outWidth and outHeight, without allocating pixels.
                jb.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), jb);
                int width_tmp = jb.outWidth;
                int height_tmp = jb.outHeight;
                int scale = 1;
                int workWidth = width_tmp;
                int workHeight = height_tmp;
                // halve the sample size while both sides stay at or above the expected size
                while (true) {
                    if (workWidth / 2 < maxExpectSize) break;
                    if (workHeight / 2 < maxExpectSize) break;
                    workWidth /= 2;
                    workHeight /= 2;
                    scale *= 2;
                }
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = scale;
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), o2);
            } else {
                CommonUtils.logDebug("ImageLoader return original bitmap: " + file.length() + " filename: " + file.getAbsolutePath());
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        } catch (Exception e) {
        }
        // A failed decode, including any exception swallowed above, returns null.
        if (bitmap != null) {
            if (imageSize > 0) {
                Bitmap bitmapResize = BitmapUtil.roundCorners(bitmap, imageSize);
                // The decoded bitmap is recycled once rounded, so only the rounded copy stays in
                // memory.
                bitmap.recycle();
                return bitmapResize;
            }
        } else {
            return bitmap;
        }
        return bitmap;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here.
     */
    private static void copyStream(InputStream from, OutputStream to) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int bytesRead = from.read(buffer, 0, buffer.length);
            if (bytesRead == -1) {
                return;
            }
            to.write(buffer, 0, bytesRead);
        }
    }

    static Bitmap downloadBitmap(String url, int imageSize, int maxExpectSize) {
        Bitmap bmp = null;
        // A non-null cached bitmap is returned without any network use.
        bmp = BitmapUtil.loadCached(url, imageSize);
        if (bmp == null) {
            // Null, blank and the literal text "NULL" in any case are treated as no image.
            if (url == null || url.trim().equals("") || url.trim().equalsIgnoreCase("NULL")) {
                return null;
            }
            File f = null;
            HttpURLConnection conn = null;
            InputStream thisis = null;
            OutputStream os = null;
            try {
                String imagePath = LeheApplication.getPhotoDir();
                if (TextUtils.isEmpty(imagePath)) {
                    return null;
                }
                // The file name is the hash of the URL, so the same URL always maps to the same
                // file and each download overwrites it.
                String imageFileName = Md5Hasher.getInstance().hash(url);
                f = new File(imagePath, imageFileName);
                URL imageUrl = new URL(url);
                conn = (HttpURLConnection) imageUrl.openConnection();
                // Both connecting and each read give up after 30 seconds, ending in the catch
                // below.
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                thisis = conn.getInputStream();
                os = new FileOutputStream(f);
                copyStream(thisis, os);
                os.close();
                bmp = decodeSampled(f, imageSize, maxExpectSize);
            } catch (Exception e) {
                e.printStackTrace();
                bmp = null;
                // A download cut short is not kept, or it would later be taken for the whole image.
                if (f != null)
                    f.delete();
            } finally {
                try {
                    if (os != null)
                        os.close();
                    if (thisis != null)
                        thisis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null)
                    conn.disconnect();
            }
        }
        return bmp;
    }

    /**
     * Interrupts the worker thread.
     */
    public final void cancel() {
        loaderThread.interrupt();
    }

    /**
     * Shows loadingResource first when it is non-zero; an empty or "NULL" url leaves only that
     * placeholder. mIconWidth and mIconHeight pass into the queued request.
     */
    public final void display(String url, int loadingResource, ImageView vImageView, int mIconWidth, int mIconHeight) {
        if (loadingResource != 0) {
            vImageView.setImageResource(loadingResource);
        }
        if (url != null && url.trim().length() > 0 && !url.trim().equalsIgnoreCase("NULL")) {
            pendingViews.put(vImageView, url);
            Bitmap bitmap = memoryCache.getBitmap(url);
            if (bitmap != null) {
                CommonUtils.logDebug("ImageLoader", "memoryCache hit " + url);
                if (mIconWidth > 0) {
                    // Only mIconWidth, the corner radius, applies here. mIconHeight reaches only the
                    // queued request.
                    vImageView.setImageBitmap(BitmapUtil.roundCorners(bitmap, mIconWidth));
                } else {
                    vImageView.setImageBitmap(bitmap);
                }
            } else {
                CommonUtils.logDebug("ImageLoader", "memoryCache miss " + url);
                ImageLoadRequest request = new ImageLoadRequest(this, url, vImageView, mIconWidth, mIconHeight);
                // Removing older tasks for this view and adding the new one under the same monitor
                // means at most one request per view is queued, and notifyAll wakes the worker
                // waiting on that list.
                synchronized (requestQueue.tasks) {
                    requestQueue.removeTasksFor(vImageView);
                    requestQueue.tasks.add(request);
                    requestQueue.tasks.notifyAll();
                }
                // A Thread can be started only once, so start is called only while it is still
                // NEW.
                if (loaderThread.getState() == Thread.State.NEW) {
                    loaderThread.start();
                }
            }
        }
    }
}
