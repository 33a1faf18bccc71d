package com.qualerex.vip.utils;

import android.graphics.Bitmap;

import com.qualerex.vip.core.utils.BitmapHelper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shrinks photos before upload.
 */
public class ImageZip {

    /**
     * Writes a compressed copy (at most 1000 px a side, JPEG quality 70) of the photo to
     * <tmpdir>/compress_<index>.jpg and returns its path; on failure returns the original path.
     */
    public static String genTempCompressFile(String path, int index) {
        try {
            Bitmap bitmap = BitmapHelper.revitionImageSize(path);
            File out = new File(System.getProperty("java.io.tmpdir"), "compress_" + index + ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            } finally {
                fos.close();
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        }
    }
}
