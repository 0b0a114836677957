package com.renraria.commonlibrary.util.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Loads images from a URL into an ImageView with Glide.
 */
public class ImageUtil {

    public static void loadImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView, false);
    }

    /**
     * With circle set, the image is cropped to a circle (round avatars).
     */
    public static void loadImage(Context context, String url, ImageView imageView, boolean circle) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        if (circle) {
            request = request.circleCrop();
        }
        request.into(imageView);
    }
}
