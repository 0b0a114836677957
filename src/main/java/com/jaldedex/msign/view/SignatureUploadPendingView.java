/*
 * Shows a banner of pending signature uploads as a floating sub-panel window, reading the pending
 * count from the cached "signaturePost" list. The constructor inflates the layout and wires the
 * stop and sync buttons. show adds the view to the WindowManager once and afterwards only makes it
 * visible again. updateStatus redraws text, background and progress bar from network state and the
 * cached "forceStopUpload" flag, which the two buttons set and clear.
 */
package com.jaldedex.msign.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaldedex.msign.R;
import com.jaldedex.msign.net.SignatureManager;
import com.jaldedex.msign.util.CacheUtils;
import com.jaldedex.msign.util.NetworkUtils;

public class SignatureUploadPendingView extends RelativeLayout{

    Context context;

    View view;

    /**
     * content holds the status text, while stop and sync set or clear the cached forceStopUpload
     * flag.
     */
    TextView content, stop, sync;

    ProgressBar progressBar;

    int count;

    /**
     * Becomes true only after addView succeeds, so show adds the window at most once and tries
     * again on a later call if adding failed.
     */
    Boolean added = false;

    public SignatureUploadPendingView(Context context) {
        this(context, null);
        this.context = context;
    }

    public SignatureUploadPendingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // inflate the view
        view = LayoutInflater.from(context).inflate(R.layout.view_pending_uploading, this);
        content = findViewById(R.id.content);
        stop = findViewById(R.id.stop);
        sync = findViewById(R.id.sync);
        progressBar = findViewById(R.id.progressBar);

        // Number of cached pending items: exactly 1 picks the singular string, while 0 or more
        // than 1 picks the plural one.
        count = CacheUtils.getSignatureData("signaturePost").size();
        if(count == 1){
            content.setText(
                    context.getResources().getString(R.string.offline) +
                            " "+ count + context.getResources().getString(R.string.item_pending));
        }else{
            content.setText(
                    context.getResources().getString(R.string.offline) + " " + count +
                            context.getResources().getString(R.string.items_pending));
        }

        setClick();//设置点击事件
    }

    public void updateStatus(){ //更新ui
        count = CacheUtils.getSignatureData("signaturePost").size();
        // Offline takes precedence: the flag is not consulted here, and the progress bar is always
        // hidden.
        if(!NetworkUtils.isNetworkConnected(context)){//没连网络
            view.setBackgroundResource(R.drawable.offline_background);
            if(count == 1){
                content.setText(context.getResources().getString(R.string.offline) + " " + count +" "+
                        context.getResources().getString(R.string.item_pending));
            }else{
                content.setText(context.getResources().getString(R.string.offline) + " " + count +" "+
                        context.getResources().getString(R.string.items_pending));
            }
            progressBar.setVisibility(GONE);//上传进度显示
        }else{//联网了
            if(count == 1){
                content.setText(context.getResources().getString(R.string.online) + " " + count+" "+
                        context.getResources().getString(R.string.item_pending));
            }else{
                content.setText(context.getResources().getString(R.string.online) + " " + count+" "+
                        context.getResources().getString(R.string.items_pending));
            }

            // While online, a set forceStopUpload flag means syncing was paused, so the progress
            // bar is hidden and the stop background replaces the online one.
            if(CacheUtils.getSiteDataBoolean("forceStopUpload")){
                progressBar.setVisibility(GONE);
                view.setBackgroundResource(R.drawable.stop_background);
            } else {
                progressBar.setVisibility(VISIBLE);
                view.setBackgroundResource(R.drawable.online_background);
            }
        }
    }

    private void setClick(){
        stop.setOnClickListener(new OnClickListener() {//暂停同步
            @Override
            public void onClick(View view) {
                // Pausing is ignored while offline, where the flag would not change what
                // updateStatus shows.
                if(!NetworkUtils.isNetworkConnected(context)){
                    return;
                }
                CacheUtils.setSiteDataBoolean("forceStopUpload", true);
                updateStatus();
            }
        });

        sync.setOnClickListener(new OnClickListener() {//继续同步
            @Override
            public void onClick(View view) {
                CacheUtils.setSiteDataBoolean("forceStopUpload", false);
                updateStatus();
                // The banner is redrawn before the upload starts, so it already shows the flag as
                // cleared.
                SignatureManager.uploadSignture(context);
            }
        });
    }

    public void show(OnClickListener onClickListener) {//显示视图
        if(!added){
            WindowManager windowManager =(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // A sub-panel window with these flags takes no key focus, and touches outside its
            // bounds pass through to the windows behind it.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.format = PixelFormat.TRANSLUCENT;
            params.verticalMargin = 20 / windowManager.getDefaultDisplay().getHeight();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.TOP | Gravity.LEFT;
            try {
                windowManager.addView(view,params);
                // The click listener is attached only on the first successful add; later calls to
                // show ignore the listener they are passed.
                this.view.setOnClickListener(onClickListener);
                added = true;
            }catch (Exception e){
                Log.e("upload pending view", "show: " + e.getLocalizedMessage());
            }
        }else{
            this.view.setVisibility(VISIBLE);
        }
        // Runs on both branches, so every call to show refreshes count, text and background from
        // the cache.
        updateStatus();
    }
}
