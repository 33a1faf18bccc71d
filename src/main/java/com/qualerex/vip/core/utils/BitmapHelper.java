package com.qualerex.vip.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the photo pickers (chosen paths drr, decoded previews bmp, count decoded max)
 * and the helpers that shrink and store the photos.
 */
public class BitmapHelper {

    private static final int MAX_SIDE = 1000;

    public static boolean act_bool = true;
    public static int max = 0;
    public static List<String> drr = new ArrayList<String>();
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();

    /** Decodes the file with a power-of-two sample size so neither side exceeds 1000 px. */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int scale = 1;
        while ((options.outWidth / scale) > MAX_SIDE || (options.outHeight / scale) > MAX_SIDE) {
            scale *= 2;
        }
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        in = new BufferedInputStream(new FileInputStream(new File(path)));
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }

    /** Saves the bitmap as FileUtils.SDPATH + name + ".JPEG". */
    public static void saveBitmap(Bitmap bm, String name) {
        try {
            File dir = new File(FileUtils.SDPATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(new File(dir, name + ".JPEG"));
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
