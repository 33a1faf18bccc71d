package com.qualerex.vip.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

/**
 * Photo helpers: upright a camera photo, load a transformed bitmap through Glide.
 */
public class ImageUtil {

    /**
     * Decodes the camera photo with the given options, turns it upright by its EXIF orientation,
     * writes it back to path as JPEG and adds path to the picked photos (BitmapHelper.drr).
     */
    public static void rotateImage(File file, String path, BitmapFactory.Options options) {
        try {
            int degree = 0;
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (bitmap == null) {
                return;
            }
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            BitmapHelper.drr.add(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Loads the image at url as a 200x200 bitmap with the transformation; blocks, so not on the UI thread. */
    public static Bitmap glideDisplayWithTrasform(Context context, String url, Transformation<Bitmap> transformation)
            throws ExecutionException, InterruptedException {
        return Glide.with(context).load(url).asBitmap().transform(transformation).into(200, 200).get();
    }
}
