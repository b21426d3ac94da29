/*
 * Static bitmap helpers; the private constructor keeps the class from being instantiated.
 */
package in.co.lanbefen.rs50;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

    private ImageUtils() {

    }

    /**
     * The file's picture decoded no larger than width by height, keeping its proportions.
     */
    public static Bitmap getCompressed(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample while halving again still keeps both sides at or above the target.
        // Example: a 4000 by 3000 file aimed at 1000 by 750 goes 1, 2, 4 and stops at 4, giving a
        // 1000 by 750 bitmap.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null)
            return null;
        // The smaller ratio fits both sides. A value of 1 or more means the bitmap already fits,
        // so it is never scaled up.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1)
            return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }
}
