package com.jaldedex.msign.net;

import android.content.Context;

import com.jaldedex.msign.R;
import com.jaldedex.msign.util.CacheUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the backend is, and the access code every call after sign-in carries. The server comes
 * from the setting R.string.server_url; the system property "msign.server" overrides it.
 */
public class HostSetting {

    private static String server(Context context) {
        return System.getProperty("msign.server", context.getString(R.string.server_url));
    }

    /** The API base URL, ending with "/". */
    public static String host(Context context) {
        return server(context) + "api/";
    }

    /** The site's QR code page; "?code=..." is appended by the caller. */
    public static String qrcodeHost(Context context) {
        return server(context) + "qrcode/";
    }

    /** A copy of the parameters with the stored access code added. */
    public static HashMap<String, String> body(Map<String, String> params) {
        HashMap<String, String> map = new HashMap<>(params);
        map.put("accesscode", CacheUtils.getAccessCode());
        return map;
    }

    public static HashMap<String, String> header() {
        return body(new HashMap<String, String>());
    }

    public static HashMap<String, String> bodyString() {
        return header();
    }
}
