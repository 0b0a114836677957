/*
 * Holds one Retrofit builder for NetConfig.BASE_URL, with Gson conversion and an OkHttp client
 * that has 60-second read and write timeouts. Callers use getInstance, add interceptors if needed,
 * call build, and then call the static create for each service interface. The instance builds a
 * first client when constructed. build replaces that client with one rebuilt from the retained
 * OkHttp builder, so interceptors added earlier take effect. destroy clears the static fields, so
 * the next getInstance rereads the config.
 */
package com.renraria.commonlibrary.net;

import android.content.Context;
import android.text.TextUtils;

import com.renraria.commonlibrary.R;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {
    private static final String KEYSTORE_TYPE = "BKS";
    private static final String PROTOCOL_TYPE = "TLS";
    private static final String CERTIFICATE_FORMAT = "X509";
    /**
     * Null until the first getInstance and after destroy.
     */
    private static RetrofitUtils mInstance;
    /**
     * Kept beyond the first client so that later changes can go into it.
     */
    private OkHttpClient.Builder mOkHttpBuilder;
    /**
     * Static for the static create. It holds the base URL, the converter and the current client.
     */
    private static Retrofit.Builder mBuilder;
    private static String HTTPS_KEY = "YOUR_HTTPS_KEY";

    private RetrofitUtils(Context context) {
        initBuilder(context);
    }

    /**
     * Throws on every call while BASE_URL is null or empty. The context matters only for the call
     * that creates the instance.
     */
    public static RetrofitUtils getInstance(Context context) {
        if (TextUtils.isEmpty(NetConfig.BASE_URL))
            throw new RuntimeException("you must set baseUrl in NetConfig");
        if (mInstance == null) {
            synchronized (RetrofitUtils.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitUtils(context);
                }
            }
        }
        return mInstance;
    }

    private void initBuilder(Context context) {
        mBuilder = new Retrofit.Builder()
                .baseUrl(NetConfig.BASE_URL)
                .client(getClient(context))
                .addConverterFactory(GsonConverterFactory.create());
    }

    private OkHttpClient getClient(Context context) {
        mOkHttpBuilder = new OkHttpClient()
                .newBuilder()
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS);
        if (NetConfig.BASE_URL.contains("https")) {
            final MyTrustManager myTrustManager = new MyTrustManager();
            mOkHttpBuilder.sslSocketFactory(getSSLSocketFactory(context.getApplicationContext(), R.raw.https), myTrustManager);
            // Delegates to OkHostnameVerifier, OkHttp's default hostname check.
            mOkHttpBuilder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String host, SSLSession sslSession) {
                    return OkHostnameVerifier.INSTANCE.verify(host, sslSession);
                }
            });
        }
        return mOkHttpBuilder.build();
    }

    /**
     * Null is skipped. The interceptor is active only after the next build.
     */
    public RetrofitUtils addInterceptor(Interceptor interceptor) {
        if (interceptor != null) {
            mOkHttpBuilder.addInterceptor(interceptor);
        }
        return this;
    }

    public OkHttpClient.Builder getOkHttpBuilder() {
        return mOkHttpBuilder;
    }

    /**
     * The logger is built each time but attached only when SHOW_NET_LOG is true. Its client
     * replaces the one from initBuilder.
     */
    public void build() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        if (NetConfig.SHOW_NET_LOG) {
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            mOkHttpBuilder.addInterceptor(logging);
        }
        mBuilder.client(mOkHttpBuilder.build());
    }

    /**
     * 获取HTTPS构造
     */
    protected static SSLSocketFactory getSSLSocketFactory(Context context, int bksFileId) {
        if (context == null) {
            throw new NullPointerException("context == null");
        }
        SSLContext sslContext = null;
        try {
            // Uses no key managers, one MyTrustManager and the default random source. Any
            // exception is printed and null is returned.
            sslContext = SSLContext.getInstance(PROTOCOL_TYPE);
            TrustManager[] trustManagers = new TrustManager[1];
            trustManagers[0] = new MyTrustManager();
            sslContext.init(null, trustManagers, null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T create(Class<T> service) {
        // Each call builds a fresh Retrofit. This throws NullPointerException when mBuilder is
        // null, before getInstance or after destroy.
        return mBuilder.build().create(service);
    }

    /**
     * 注销实例对象
     */
    public void destroy() {
        // From here, create fails until getInstance rebuilds the state.
        mInstance = null;
        mBuilder = null;
        mOkHttpBuilder = null;
    }
}
