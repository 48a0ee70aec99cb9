/*
 * Writes a picture into the target file given to the constructor. saveBitmap encodes a Bitmap as
 * JPEG at quality 75. saveUri copies a content or file URI into the target, then compressToSize
 * rewrites that file in place as a center-cropped square whose side is the requested size.
 * compressToSize downsamples by a power of two while decoding and hands the result to
 * scaleAndRotate for exact scaling and cropping. saveUri returns the target even when copying or
 * compressing failed, while saveBitmap returns null when writing fails.
 */
package com.beldavio.food.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PhotoFileSaver {
    private String filePath, tempPath;
    private Context appContext;
    private File targetFile;

    public PhotoFileSaver(Context context, File outFile) {
        appContext = context;
        targetFile = outFile;
        filePath = targetFile.getAbsolutePath();
        tempPath = new StringBuilder(appContext.getFilesDir().getAbsolutePath()).append("/draft/bitmap_temp.jpg").toString();
        decodeOptions.inJustDecodeBounds = false;
        decodeOptions.inSampleSize = 1;
    }

    private static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    /**
     * Scales so the shorter side equals maxDim, then crops the centered square and rotates it by
     * angle degrees in one createBitmap call. Example: 4000x3000 with maxDim 600 gives rate 0.2,
     * scaled 800x600, cropX 100 and a 600x600 result.
     */
    public static Bitmap scaleAndRotate(Bitmap bitmap, float angle, int maxDim) {
        Bitmap b = null, scaledBitmap = null;
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int minDim = Math.min(width, height);
        double rate = (double) maxDim / (double) minDim;
        if (minDim == width) {
            height = (int) (height * rate);
            width = maxDim;
        } else {
            width = (int) (width * rate);
            height = maxDim;
        }
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        bitmap = scaledBitmap;
        width = bitmap.getWidth();
        int newWidth = width;
        height = bitmap.getHeight();
        int newHeight = height;
        int cropW, cropH, cropX, cropY;
        Matrix matrix = new Matrix();
        matrix.setRotate(angle);
        // 居中裁剪为正方形
        if (width > height) {
            cropW = width - height;
            cropX = cropW / 2;
            cropY = 0;
            newWidth = height;
        } else {
            cropH = height - width;
            cropY = cropH / 2;
            cropX = 0;
            newHeight = width;
        }
        b = Bitmap.createBitmap(bitmap, cropX, cropY, newWidth, newHeight, matrix, false);
        // createBitmap hands back its source when there is nothing to scale, crop or rotate.
        if (bitmap != b) bitmap.recycle();
        return b;
    }

    private void compressToSize(int size) throws IOException {
        if (size <= 0) {
            throw new IllegalArgumentException("size must be greater than 0!");
        }

        if (!targetFile.exists()) {
            throw new FileNotFoundException(targetFile == null ? "null" : targetFile.getAbsolutePath());
        }

        if (!isValidImage(targetFile)) {
            throw new IOException("");
        }

        // A bounds-only decode reads dimensions and MIME type without allocating pixels, and the
        // stream is reopened for the real decode.
        FileInputStream fis = new FileInputStream(targetFile);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(fis, null, opts);
        fis.close();
        int rate = 0;
        // Counts halvings until both sides fit within twice size. Example: 4000x3000 with size 600
        // stops at rate 2 (1000x750), so inSampleSize becomes 4 and scaleAndRotate then yields
        // 600x600.
        while (opts.outWidth >> rate > size * 2 || opts.outHeight >> rate > size * 2) {
            rate++;
        }
        CommonUtils.logDebug("\t opts.outWidth:" + opts.outWidth + "\t opts.outHeight:"
                + opts.outHeight);
        rate = (int) Math.pow(2, rate);

        CommonUtils.logDebug("\t rate:" + rate);

        Bitmap b = null;
        FileInputStream fis2 = new FileInputStream(targetFile);

        opts.inSampleSize = rate;
        opts.inJustDecodeBounds = false;

        b = BitmapFactory.decodeStream(fis2, null, opts);
        fis2.close();
        if (b == null) {
            throw new IOException("Bitmap decode error!");
        }

        if (targetFile.exists()) {
            // The decoded bitmap is already in memory, so the file is removed and rewritten from
            // scratch.
            targetFile.delete();
        }

        Bitmap scaled = scaleAndRotate(b, 0, size);
        if (scaled != b) b.recycle();
        b = scaled;

        FileOutputStream fos = new FileOutputStream(targetFile);

        // PNG sources stay PNG, where quality is ignored because the format is lossless;
        // everything else, including an unknown MIME type, is written as JPEG at 75.
        if (opts.outMimeType != null && opts.outMimeType.contains("png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } else {
            b.compress(Bitmap.CompressFormat.JPEG, 75, fos);
        }

        fos.close();

        b.recycle();
    }

    /**
     * Treats a file as an image when a bounds-only decode yields positive width and height;
     * unreadable or missing files give false.
     */
    private static boolean isValidImage(File bf) {
        try {
            FileInputStream fis = new FileInputStream(bf);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            InputStream stream = fis;
            if (!((Object) fis instanceof BufferedInputStream)) {
                stream = new BufferedInputStream(fis);
            }
            BitmapFactory.decodeStream(stream, null, o);
            stream.close();
            CommonUtils.logDebug("\t outHeight:" + o.outHeight
                    + "\t outWidth:" + o.outWidth);

            if (o.outHeight > 0 && o.outWidth > 0) {
                return true;

            }
        } catch (IOException e) {
        }
        return false;
    }

    public File saveBitmap(Bitmap bitmap) {
        byte[] bd = null;
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, outStream);
            bd = outStream.toByteArray();
            outStream.close();
            // The input bitmap is recycled here, so callers must not draw it after saving.
            bitmap.recycle();
        } catch (Exception e) {
            if (bitmap != null && bitmap.isRecycled() == false) {
                bitmap.recycle();
            }
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(targetFile);
            out.write(bd);
            out.flush();
            out.close();
        } catch (Exception e) {
            // Nulling the field makes this call return null on a failed write.
            targetFile = null;
            try {
                if (out != null)
                    out.close();
            } catch (IOException e1) {
            }
        }
        System.gc();
        return targetFile;
    }

    public File saveUri(Uri u, int size) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // Content URIs are streamed through the ContentResolver in 4 KB chunks, and a copy
            // that does not decode as an image is deleted.
            if (u.getScheme().equals("content")) {
                is = appContext.getContentResolver().openInputStream(u);
                fos = new FileOutputStream(targetFile);
                byte[] buf = new byte[4096];
                int len = 0;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                fos.close();
                is.close();
                if (!isValidImage(targetFile)) {
                    targetFile.delete();
                    throw new IOException("\t 不是有效图片格式");
                }
            }
            // For file URIs the source file is deleted after copying, so the target becomes the
            // only copy.
            if (u.getScheme().equals("file")) {
                is = new FileInputStream(u.getPath());
                fos = new FileOutputStream(targetFile);
                byte[] buf = new byte[4096];
                int len = -1;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                fos.close();
                is.close();
                (new File(u.getPath())).delete();
            }
            // Runs for either scheme; errors from copying or compressing are only printed, so the
            // returned file does not prove success.
            compressToSize(size);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null)
                    fos.close();
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
        }
        return targetFile;
    }
}
