/*
 * Checks that ImageUtils.roundBitmap, given a picture decoded from PNG bytes as a downloaded one
 * would be, returns a drawable whose bitmap is as wide as the picture's shorter side.
 */
package com.jaldedex.msign.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Native graphics mode lets Robolectric really encode and decode the PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

    @Test
    public void aDownloadedPictureIsRounded() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Bitmap decoded = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
        Context context = RuntimeEnvironment.getApplication();
        RoundedBitmapDrawable round = ImageUtils.roundBitmap(context, decoded);
        // The source is 40 wide and 30 high, so the expected 30 is its height, not its width.
        assertEquals(30, round.getBitmap().getWidth());
    }
}
