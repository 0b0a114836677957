/*
 * Keeps a single Retrofit builder for GeocodeNetConfig.BASE_URL, using Gson conversion and an
 * OkHttp client with 60-second read and write timeouts. The call order is getInstance, optional
 * addInterceptor calls, build, and then the static create for each service interface. A first
 * client is built during construction. build rebuilds the client from the retained OkHttp builder,
 * so interceptors added after construction take effect. destroy resets the static fields, and the
 * following getInstance rebuilds from the current config.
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

public class RetrofitGeocodeUtils {
    private static final String KEYSTORE_TYPE = "BKS";
    private static final String PROTOCOL_TYPE = "TLS";
    private static final String CERTIFICATE_FORMAT = "X509";
    /**
     * Null before the first getInstance and after destroy.
     */
    private static RetrofitGeocodeUtils mInstance;
    /**
     * Retained past the first build so that addInterceptor and build can keep changing the client.
     */
    private OkHttpClient.Builder mOkHttpBuilder;
    /**
     * Static so that create can use it without an instance. It stores the base URL, the converter
     * and the most recent client.
     */
    private static Retrofit.Builder mBuilder;
    private static String HTTPS_KEY = "YOUR_HTTPS_KEY";

    private RetrofitGeocodeUtils(Context context) {
        initBuilder(context);
    }

    /**
     * An empty or null BASE_URL throws on every call, not only the first. The context is read only
     * when the instance is created.
     */
    public static RetrofitGeocodeUtils getInstance(Context context) {
        if (TextUtils.isEmpty(GeocodeNetConfig.BASE_URL))
            throw new RuntimeException("you must set baseUrl in GeocodeNetConfig");
        if (mInstance == null) {
            synchronized (RetrofitGeocodeUtils.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitGeocodeUtils(context);
                }
            }
        }
        return mInstance;
    }

    private void initBuilder(Context context) {
        mBuilder = new Retrofit.Builder()
                .baseUrl(GeocodeNetConfig.BASE_URL)
                .client(getClient(context))
                .addConverterFactory(GsonConverterFactory.create());
    }

    private OkHttpClient getClient(Context context) {
        mOkHttpBuilder = new OkHttpClient()
                .newBuilder()
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS);
        if (GeocodeNetConfig.BASE_URL.contains("https")) {
            final MyTrustManager myTrustManager = new MyTrustManager();
            mOkHttpBuilder.sslSocketFactory(getSSLSocketFactory(context.getApplicationContext(), R.raw.https), myTrustManager);
            // Forwards to OkHostnameVerifier, which is OkHttp's default hostname check.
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
     * A null argument does nothing. The interceptor applies only after the next build.
     */
    public RetrofitGeocodeUtils addInterceptor(Interceptor interceptor) {
        if (interceptor != null) {
            mOkHttpBuilder.addInterceptor(interceptor);
        }
        return this;
    }

    public OkHttpClient.Builder getOkHttpBuilder() {
        return mOkHttpBuilder;
    }

    /**
     * The logger is created on each call but added only when SHOW_NET_LOG is true. The resulting
     * client replaces the previous one in mBuilder.
     */
    public void build() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        if (GeocodeNetConfig.SHOW_NET_LOG) {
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
            // Initialised without key managers, with one MyTrustManager and the default random
            // source. Exceptions are printed and the method returns null.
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
        // Each call builds a new Retrofit. mBuilder is null before getInstance or after destroy,
        // and then this throws NullPointerException.
        return mBuilder.build().create(service);
    }

    /**
     * 注销实例对象
     */
    public void destroy() {
        // Until getInstance runs again, create has no builder to use.
        mInstance = null;
        mBuilder = null;
        mOkHttpBuilder = null;
    }
}
