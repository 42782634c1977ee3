/*
 * Decodes an image resource at reduced resolution. A first pass reads only its dimensions,
 * calculateSampleSize turns them and the requested size into a subsampling factor, and a second
 * pass decodes the pixels with that factor.
 */
package pl.galtaza.weiders6.ads.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapSampler {

    public static int calculateSampleSize (BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int imageH = options.outHeight;
        int imageW = options.outWidth;
        int inSampleSize = 1;

        if (imageH > reqHeight || imageW > reqWidth) {
            final int heightRatio = Math.round((float) imageH / (float) reqHeight);
            final int widthRatio = Math.round((float) imageW / (float) reqWidth);

            // Taking the smaller ratio keeps both sides at about the requested size or larger. For
            // example, 2000x1000 scaled for 500x500 gives ratios 4 and 2, so the factor is 2.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap (Resources res, int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
