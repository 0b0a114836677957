/*
 * Shows a QR code page in a WebView, at an address built from the configured QR host plus the code
 * extra, with JavaScript and DOM storage enabled. A loading dialog is shown when a page starts and
 * dismissed when it finishes or fails. On every resume, a script clicks the page's refresh button
 * if it exists. Back opens EnterTeacherPinActivity and waits for a result, and finishes only on
 * result code 1; enter_code opens EnterUserPinActivity.
 */
package com.jaldedex.msign.activity.attendance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldedex.msign.R;
import com.jaldedex.msign.base.BaseActivity;
import com.jaldedex.msign.net.HostSetting;
import com.jaldedex.msign.util.ButtonUtil;

public class QrcodeActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebSettings webSettings = webview.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(true);
        // Keeps the platform's default user agent and appends a suffix token to it.
        String systemAgent = webSettings.getUserAgentString() + " mSign";
        webSettings.setUserAgentString(systemAgent);
        // The clients are installed before loadUrl, so the first page load already triggers the
        // loading dialog.
        setWebviewClient();

        String code = getIntent().getStringExtra("code");
        String host = HostSetting.qrcodeHost(this);
        // The code is sent as the code query parameter of the QR host address.
        host = host + "?code=" + code;

        webview.loadUrl(host);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, before the page has loaded. The script checks
        // that the element exists, so it does nothing in that case.
        refreshWeb();
    }

    public void refreshWeb(){
        String js = "var el = document.getElementById('refresh-QR-Code-Button');" +
                        "if(el && el.click) {" +
                            "el.click();" +
                        "}";
        // The value returned by the script is only logged.
        webview.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.i("TAG", "onReceiveValue: " + value);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the teacher PIN screen with the QR-flow flag set and the other origin flags cleared.
     * This activity stays open until onActivityResult receives code 1.
     */
    public void back(){
        Intent intent = new Intent(QrcodeActivity.this, EnterTeacherPinActivity.class);
        intent.putExtra("fromQrcode", true);
        intent.putExtra("FromPin", false);
        intent.putExtra("FromList", false);
        intent.putExtra("fromAttendance", false);
        intent.putExtra("isFromGroupSign", false);
        startActivityForResult(intent, 1);
        removePendingView();
    }

    @OnClick({R.id.back, R.id.enter_code})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                if (!ButtonUtil.isFastDoubleClick(R.id.back))
                    back();
                break;
            // Starts the user PIN screen without waiting for a result, so this page stays
            // underneath.
            case R.id.enter_code:
                Intent intent = new Intent(QrcodeActivity.this, EnterUserPinActivity.class);
                intent.putExtra("fromQrcode", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * Only the loading-dialog hooks add behaviour. URL loading and JavaScript alerts fall through
     * to the default handling.
     */
    public void setWebviewClient() {
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadingDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadingDialog();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                dismissLoadingDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than 1 keeps the QR page on screen.
        if (resultCode==1){
            finish();
        }
    }
    @Override
    public int onLayout() {
        return R.layout.activity_qrcode;
    }
}
