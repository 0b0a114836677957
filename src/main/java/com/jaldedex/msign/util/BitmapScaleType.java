/*
 * Scales an image uniformly so it fits entirely inside the parent rectangle and centers it there,
 * ignoring the focus point.
 */
package com.jaldedex.msign.util;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

public class BitmapScaleType implements ScalingUtils.ScaleType {

    @Override
    public Matrix getTransform(Matrix matrix, Rect parentRect, int width,
                               int height, float focusX, float focusY) {

        float scaleX = (float) parentRect.width() / width;
        float scaleY = (float) parentRect.height() /height;

        // Taking the smaller ratio keeps the whole image visible. For example, a 200x100 image in
        // a 100x100 rect at the origin gives scaleX 0.5 and scaleY 1, so scale 0.5, dx 0 and dy
        // 25.
        float scale = Math.min(scaleX, scaleY);
        float dx =  parentRect.left +
                ( parentRect.width() - width * scale ) * 0.5f;
        float dy =  parentRect.top +
                ( parentRect.height()- height * scale ) * 0.5f;

        matrix.setScale(scale, scale);
        // Offsets are rounded to whole pixels by adding 0.5 and truncating, which rounds correctly
        // for non-negative values.
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        return matrix;
    }
}
