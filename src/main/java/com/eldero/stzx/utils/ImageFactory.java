/*
 * Bitmap helpers for avatars and group icons: corner rounding, subsampled decoding from a file
 * path, and combining several bitmaps into one. tominImage and the list form of toConformBitmap
 * work as a pair. The first scales every bitmap to a tile size chosen by how many there are, and
 * the second places those tiles on a square canvas with 1-pixel gaps. Both replace null entries
 * with the R.drawable.bitboy resource.
 */
package com.eldero.stzx.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.eldero.stzx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类介绍：图片加工厂<br/>
 */
public class ImageFactory {

    /**
     * Returns null for a null input; otherwise returns a new bitmap the same size as the input.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        Bitmap result = null;
        if (bitmap != null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            int color = 0xff424242;
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            float roundPx = pixels;
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            // The opaque rounded rectangle acts as a mask. Under SRC_IN the source bitmap is kept
            // only where the mask was drawn, so the corners stay transparent.
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        }
        return result;
    }

    //对图片进行压缩(若太大则会报OOM)
    public static Bitmap createBitmap(String str) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds this pass returns no pixels and only fills outWidth and
        // outHeight.
        Bitmap bitmap = BitmapFactory.decodeFile(str, options);
        float w, h;
        w = options.outWidth;
        h = options.outHeight;
        w = h > w ? h : w;
        // The sample size is the longer side divided by 100. Example: 1200x800 gives 12, and the
        // decoder may round that down to a power of two. Sides under 100, or a file that cannot be
        // read, give 0, which becomes 1.
        int be = (int) (w / 100);
        if (be <= 0)
            be = 1;
        options.inSampleSize = be;
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(str, options);
        return bitmap;
    }

    //大图
    public static Bitmap createBigBitmap(String str) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(str, options);
        float w, h;
        w = options.outWidth;
        h = options.outHeight;
        // Always decodes at half width and half height, whatever the image size.
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(str, options);
        return bitmap;
    }

    /**
     * @param context     上下文对象
     * @param preBitmaps  原来的图片集合
     * @param bigpx       缩略图的最大尺寸
     * @Description 按图片数量将图片集合缩放成小图
     */
    public static List<Bitmap> tominImage(Context context, List<Bitmap> preBitmaps, int bigpx) {

        Bitmap bitmap;
        List<Bitmap> minimages = new ArrayList<Bitmap>();
        // 取得图片的宽和高
        int width;
        int height;
        int bitmapsSize = preBitmaps.size();
        // Example with bigpx 120: 2 images give 59x120 tiles, 3 or 4 give 59x59, 5 or 6 give
        // 38x59. The else branch, which also covers 1 and 7 or more, gives 38x38. The subtracted 1
        // or 2 pixels leave room for the gaps added when tiling.
        if (bitmapsSize == 2) {
            width = bigpx / 2 - 1;
            height = bigpx;
        } else if (bitmapsSize == 3 || bitmapsSize == 4) {
            width = bigpx / 2 - 1;
            height = bigpx / 2 - 1;
        } else if (bitmapsSize == 5 || bitmapsSize == 6) {
            width = bigpx / 3 - 2;
            height = bigpx / 2 - 1;
        } else {
            width = bigpx / 3 - 2;
            height = bigpx / 3 - 2;
        }
        Bitmap tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bitboy);
        for (int j = 0; j < preBitmaps.size(); j++) {
            bitmap = preBitmaps.get(j);
            if (bitmap == null) {
                bitmap = tempBitmap;
            }
            // 取得图片的宽和高
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            // 设置想要的大小
            int newWidth = width;
            int newHeight = height;

            // 计算缩放比例
            float scaleWidth = ((float) newWidth) / w;
            float scaleHeight = ((float) newHeight) / h;

            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap image = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            minimages.add(image); // 将缩放后的图片加入列队中
        }
        return minimages;
    }

    /**
     * 功能： 压缩后的图片合成一个 图片
     * 参数：前一个图片和后面一个图片
     */
    public static Bitmap toConformBitmap(Bitmap background, Bitmap foreground) {
        // Stacks the foreground under the background. The canvas width comes from the background
        // only, so a wider foreground is clipped.
        if (background == null) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int fgWidth = foreground.getWidth();
        int fgHeight = foreground.getHeight();
        Bitmap newmap = Bitmap.createBitmap(bgWidth, bgHeight + fgHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newmap);
        cv.drawBitmap(background, 0f, 0f, null);
        cv.drawBitmap(foreground, 0f, bgHeight, null);
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
        return newmap;
    }

    /**
     * 功能：将多个图片合成一个图片
     *
     * @param context
     * @param bitmap
     * @param bigpx
     * @return
     */
    public static Bitmap toConformBitmap(Context context, List<Bitmap> bitmap, int bigpx) {
        // Square canvas of bigpx. An empty list returns null.
        Bitmap xinbitmap = Bitmap.createBitmap(bigpx, bigpx, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(xinbitmap);
        int size = bitmap.size();
        if (bitmap.size() == 0) {
            return null;
        }
        Bitmap tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bitboy);
        for (int i = 0; i < bitmap.size(); i++) {
            if (bitmap.get(i) == null) {
                // Null entries are replaced in the caller's list itself.
                bitmap.set(i, tempBitmap);
            }
        }
        // All offsets use the first bitmap's size plus a 1-pixel gap. Example: four 59-pixel tiles
        // sit at 0 and 60 on each axis and end at 119, inside a 120 canvas.
        int width = bitmap.get(0).getWidth(); // 图片的宽度
        int hight = bitmap.get(0).getHeight(); // 图片的高度
        // Lists of 6 or more match no case, so the canvas comes back transparent.
        switch (size) {
            case 1:
                cv.drawBitmap(bitmap.get(0), 0f, 0f, null);
                break;
            case 2:
                width = bitmap.get(0).getWidth(); // 图片的宽度
                cv.drawBitmap(bitmap.get(0), 0f, 0f, null);
                cv.drawBitmap(bitmap.get(1), width + 1, 0f, null);
                break;
            case 3:
                cv.drawBitmap(bitmap.get(0), 0f, 0f, null);
                cv.drawBitmap(bitmap.get(1), width + 1, 0f, null);
                cv.drawBitmap(bitmap.get(2), 0f, hight + 1, null);
                break;
            case 4:
                cv.drawBitmap(bitmap.get(0), 0f, 0f, null);
                cv.drawBitmap(bitmap.get(1), width + 1, 0f, null);
                cv.drawBitmap(bitmap.get(2), 0f, hight + 1, null);
                cv.drawBitmap(bitmap.get(3), width + 1, hight + 1, null);
                break;
            case 5:
                cv.drawBitmap(bitmap.get(0), 0f, 0f, null);
                cv.drawBitmap(bitmap.get(1), width + 1, 0f, null);
                cv.drawBitmap(bitmap.get(2), width * 2 + 1, 0f, null);
                cv.drawBitmap(bitmap.get(3), 0f, hight + 1, null);
                cv.drawBitmap(bitmap.get(4), width + 1, hight + 1, null);
                break;
        }

        return xinbitmap;
    }

}
