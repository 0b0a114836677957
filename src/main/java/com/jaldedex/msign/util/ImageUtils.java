/*
 * Builds image URLs for the server and reshapes bitmaps, with no shared state between the helpers.
 * The URL helper encodes a file path into a query string together with an access code. The bitmap
 * helpers each return a new image: a circular drawable from a centred square crop, a copy shrunk
 * to fit within a box, or a centred square with optional rounded corners drawn through a mask.
 */
package com.jaldedex.msign.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.jaldedex.msign.net.HostSetting;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ImageUtils {
    public static String getImagePath(Context context,String file_path) {
        String path = "";
        String base_url = HostSetting.host(context);
        try {
            // Encoding keeps characters such as '/', '&' or spaces in the path from breaking the
            // query string; if encoding fails the method returns the empty string.
            String path_encode = URLEncoder.encode(file_path, "UTF-8");
            path = base_url+"child_picture_image?filepath="+path_encode+"&accesscode="+ CacheUtils.getAccessCode();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return path;
    }

    public static RoundedBitmapDrawable roundBitmap(Context context, Bitmap bitmap) {
        // The copy leaves the caller's bitmap unchanged and drops alpha, since RGB_565 has none;
        // false makes the copy immutable.
        bitmap = bitmap.copy(Bitmap.Config.RGB_565, false);

        // Crops the centred square whose side is the shorter edge, e.g. 400x300 gives x offset
        // 200-150=50 and a 300x300 square.
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            bitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2
                            - bitmap.getHeight() / 2, 0, bitmap.getHeight(),
                    bitmap.getHeight());
        } else {
            bitmap = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 2
                            - bitmap.getWidth() / 2, bitmap.getWidth(),
                    bitmap.getWidth());
        }

        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory
                .create(context.getResources(), bitmap);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // A radius of half the square side makes the drawable a circle.
            roundedBitmapDrawable.setCornerRadius(bitmap.getWidth() / 2);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            roundedBitmapDrawable.setAntiAlias(true);
        }
        return roundedBitmapDrawable;

    }

    /**
     * 缩放图片
     *
     * @param bitmap 原图
     * @param width 图片最大宽度
     * @param height 图片最大高度
     * @return 缩放后的图片
     */
    public static Bitmap getResizeBitmap(Bitmap bitmap, int width, int height) {

// 获得图片的宽高
        int drawableWidth = bitmap.getWidth();
        int drawableHeight = bitmap.getHeight();

// 计算缩放
        float scaleX = (float) width / drawableWidth;
        // Each axis is capped at 1 on its own, so the image only shrinks and its aspect ratio can
        // change: 800x600 into 400x400 gives scaleX 0.5 and scaleY about 0.667, a 400x400 result.
        scaleX = scaleX > 1 ? 1 : scaleX;
        float scaleY = (float) height / drawableHeight;
        scaleY = scaleY > 1 ? 1 : scaleY;

// 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);

// 可变图片转为ARGB_8888
        if (bitmap.isMutable()) {
            bitmap.setConfig(Bitmap.Config.ARGB_8888);
        }

// 得到新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, drawableWidth, drawableHeight, matrix, true);

        return resizedBitmap;
    }

    /**
     *
     * @param bitmap
     * @param min 正方形边长，超出或不足将取中心区域图形
     * @param roundPix 边角圆弧半径，为0是则不使用圆角
     * @return
     */
    public static Bitmap ClipSquareBitmap(Bitmap bitmap,int min,int roundPix){
        // Returns null when the bitmap is null or min is not positive.
        if(bitmap!=null&&min>0){
            // When both sides exceed min, scale so the shorter side equals min and keep the
            // aspect, e.g. 400x200 with min 100 becomes 200x100; otherwise nothing is scaled, min
            // drops to the shorter side and roundPix is capped at it.
            if(bitmap.getWidth()>min&&bitmap.getHeight()>min){
                if(bitmap.getWidth()>bitmap.getHeight()){
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int)((float)min*bitmap.getWidth()/bitmap.getHeight()), min, false);
                }else{
                    bitmap = Bitmap.createScaledBitmap(bitmap, min,(int)((float)min*bitmap.getHeight()/bitmap.getWidth()), false);
                }
            }else{
                min = bitmap.getWidth()>bitmap.getHeight()?bitmap.getHeight():bitmap.getWidth();
                if(roundPix>min){
                    roundPix = min;
                }
            }
            // ARGB_8888 keeps an alpha channel, so the area outside the rounded mask stays
            // transparent.
            Bitmap output = Bitmap.createBitmap(min,min, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawARGB(0, 0, 0, 0);
            final Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);

            // Draws an opaque white mask, plain or rounded; with SRC_IN set next, the bitmap is
            // kept only where this mask has pixels.
            if(roundPix <= 0){
                canvas.drawRect(new Rect(0, 0, min, min), paint);
            }else{
                canvas.drawRoundRect(new RectF(0, 0, min, min), roundPix,
                        roundPix, paint);
            }
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            Rect rect = new Rect();
            if(bitmap.getWidth()>=bitmap.getHeight()){
                // Source is the centred min by min region: a 200x100 bitmap with min 100 uses x
                // from 50 to 150.
                rect.set((bitmap.getWidth()-min)/2, 0, (bitmap.getWidth()+min)/2,min);
            }else{
                rect.set(0, (bitmap.getHeight()-min)/2, min,(bitmap.getHeight()+min)/2);
            }
            canvas.drawBitmap(bitmap, rect, new Rect(0, 0, min,min),paint);
            // The bitmap recycled here is the scaled copy when scaling happened, but the caller's
            // own bitmap otherwise, so the caller must not draw it afterwards.
            bitmap.recycle();
            return output;
        }else{
            return null;
        }
    }
}
