/*
 * Shared UI and network helpers. They build flexbox child layout params, force the app locale from
 * a stored preference, install the fit-and-center scale type on a Fresco drawee view, and map a
 * thrown exception to a user-facing message resource.
 */
package com.jaldedex.msign.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.renraria.commonlibrary.util.DipUtils;
import com.jaldedex.msign.R;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Locale;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class ComUtils {

    public static FlexboxLayout.LayoutParams createDefaultLayoutParams(Context context){
        // getDimension returns pixels, truncated to int for the height. Width wraps the content,
        // and 5dp right and top margins space out the items.
        float defaultHeight = context.getResources().getDimension(R.dimen.default_height);

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT, (int) defaultHeight);
        layoutParams.rightMargin = DipUtils.dp2px(context, 5);
        layoutParams.topMargin = DipUtils.dp2px(context, 5);
        return layoutParams;
    }
    //0 英文，1中文
    public static void setLanguageEnvironment(Context context) {
        // The stored value picks the locale: 0 for English and 1 for Simplified Chinese. A value
        // of -1, or any other value, leaves the configuration unchanged. updateConfiguration
        // changes the Resources shared by this context.
        int language = SpHandler.getInstance(context).getInteger("language",-1);
        switch (language){
            case 0:
                Resources resources = context.getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                Configuration config = resources.getConfiguration();
                config.locale = Locale.ENGLISH;
                resources.updateConfiguration(config, dm);
                break;
            case 1:
                Resources resources0 = context.getResources();
                DisplayMetrics dm0 = resources0.getDisplayMetrics();
                Configuration config0 = resources0.getConfiguration();
                config0.locale = Locale.SIMPLIFIED_CHINESE;
                resources0.updateConfiguration(config0, dm0);
                break;
        }

    }


    public static void setDraweeScaleType(Context context,SimpleDraweeView draweeView){
        GenericDraweeHierarchy mHierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setActualImageScaleType(new BitmapScaleType())
                .build();
        draweeView.setHierarchy(mHierarchy);
    }

    /**
     * The timeout checks must run before the IOException branch, because SocketTimeoutException is
     * an IOException and would otherwise map to the generic error. Everything else, JSON errors
     * included, falls through to str_net_error.
     */
    public static int parseException(Throwable e){

        if (e instanceof SocketTimeoutException) {
            return R.string.str_net_time_out;
        }else if (e instanceof ConnectTimeoutException){
            return R.string.str_net_time_out;
        }else if (e instanceof IOException){
            return R.string.str_net_error;
        }else if(e instanceof JSONException){

        }
        return R.string.str_net_error;
    }
}
