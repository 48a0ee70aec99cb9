/*
 * Camera callback that turns the captured picture bytes into a saved photo and opens its preview.
 * It decodes once for size only, then decodes again downsampled toward targetSize. It rotates and
 * scales the result by the device direction through PhotoFileSaver and saves it with imageSaver.
 * Both bitmaps are recycled, and finally the preview opens with the file path and the camera
 * screen finishes.
 */
package com.beldavio.food.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.Navigator;
import com.beldavio.food.utils.PhotoFileSaver;

import java.io.File;

final class PictureTakenCallback implements Camera.PictureCallback {
    private CameraActivity cameraActivity;

    PictureTakenCallback(CameraActivity activity) {
        cameraActivity = activity;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Downsample so that the shorter side is close to the target size
        int sampleSize;
        // The shorter side sets the factor. For example, 3264x2448 with targetSize 800 gives
        // 2448/800 = 3, and the decoder rounds inSampleSize down to a power of two, so 2 applies.
        if (options.outWidth <= options.outHeight)
            sampleSize = options.outWidth / cameraActivity.targetSize;
        else
            sampleSize = options.outHeight / cameraActivity.targetSize;
        // A picture whose shorter side is below targetSize gives 0, which becomes 1, meaning no
        // downsampling.
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        System.gc();
        // direction picks the rotation. Values 3 and any value outside the cases leave the
        // photo unrotated.
        cameraActivity.captureDirection = cameraActivity.direction;
        float rotation = 0.0F;
        CommonUtils.logDebug("currentDirection=" + cameraActivity.captureDirection);
        switch (cameraActivity.captureDirection) {
        case 0:
            rotation = 90.0F;
            break;
        case 1:
            rotation = -90.0F;
            break;
        case 2:
            rotation = 180.0F;
            break;
        case 4:
            rotation = 90.0F;
            break;
        default:
            break;
        }
        Bitmap rotated = PhotoFileSaver.scaleAndRotate(decoded, rotation, cameraActivity.targetSize);
        // The decoded bitmap is released once the rotated copy exists; the null check covers a
        // failed decode.
        if (decoded != null && !decoded.isRecycled())
            decoded.recycle();
        File file = cameraActivity.imageSaver.saveBitmap(rotated);
        if (rotated != null && !rotated.isRecycled())
            rotated.recycle();
        // getAbsolutePath needs saveBitmap to have returned a file.
        Navigator.openPhotoPreview(cameraActivity, cameraActivity.cameraCategory, cameraActivity.vendor, cameraActivity.message,
                file.getAbsolutePath());
        // Finishing after opening the preview takes the camera screen out of the back stack.
        cameraActivity.finish();
    }
}
