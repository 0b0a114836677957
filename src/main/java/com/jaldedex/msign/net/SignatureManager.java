package com.jaldedex.msign.net;

import android.content.Context;

import com.google.gson.Gson;
import com.jaldedex.msign.event.UpdateSignatureListEvent;
import com.jaldedex.msign.event.UploadSignatureEvent;
import com.jaldedex.msign.model.SignaturePost;
import com.jaldedex.msign.net.service.IUserService;
import com.jaldedex.msign.util.CacheUtils;
import com.jaldedex.msign.util.NetworkUtils;
import com.renraria.commonlibrary.net.RetrofitUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Uploads the offline signature queue ("signaturePost" in the signature cache), one post at a
 * time on its own thread, whichever thread asks.
 */
public class SignatureManager {
    private static final String QUEUE = "signaturePost";
    private static final ExecutorService uploader = Executors.newSingleThreadExecutor();

    public static void uploadSignture(final Context context) {
        uploader.execute(new Runnable() {
            @Override
            public void run() {
                uploadQueue(context.getApplicationContext());
            }
        });
    }

    /**
     * Sends each queued post to the call its method names. What the backend accepts leaves the
     * queue; what it refuses stays, with its error stored under the post's object id for the
     * signature list. Stops while the user has paused uploads, while the device is offline, or
     * when the backend can't be reached.
     */
    private static void uploadQueue(Context context) {
        for (String json : CacheUtils.getSignatureData(QUEUE)) {
            if (CacheUtils.getSiteDataBoolean("forceStopUpload") || !NetworkUtils.isNetworkConnected(context)) {
                break;
            }
            SignaturePost post = new SignaturePost(json);
            HashMap<String, Object> dictionary = post.generateDictionary(context);
            IUserService service = RetrofitUtils.create(IUserService.class);
            Call<MBaseResponse> call = "sign_child".equals(post.getMethod_url())
                    ? service.uploadSignatureData(dictionary)
                    : service.uploadGroupSignatureData(dictionary);
            try {
                Response<MBaseResponse> response = call.execute();
                MBaseResponse body = response.body();
                // A refused call (HTTP 4xx/5xx) carries the backend's error text in its error body.
                if (body == null && response.errorBody() != null) {
                    try {
                        body = new Gson().fromJson(response.errorBody().string(), MBaseResponse.class);
                    } catch (RuntimeException notJson) {
                        body = null;
                    }
                }
                if (body != null && body.isSuccess) {
                    CacheUtils.deleteSignature(QUEUE, json);
                    CacheUtils.setSiteData(post.getObjectID(), "");
                } else {
                    CacheUtils.setSiteData(post.getObjectID(), body != null ? body.errMsg : response.message());
                }
            } catch (IOException e) {
                break;
            }
            EventBus.getDefault().post(new UpdateSignatureListEvent());
        }
        EventBus.getDefault().post(new UploadSignatureEvent(false));
    }
}
