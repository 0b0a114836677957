/*
 * Serves as the common base for the app's screens. On creation it jumps back to the launch screen
 * when the activity is being recreated from saved state. It then sets keyboard panning, registers
 * with EventBus, applies the theme, inflates and binds the layout from onLayout(), and locks
 * portrait on non-pad devices. A floating upload-status view is shown and hidden as window focus,
 * network state, the "signaturePost" cache and UploadSignatureEvent change, and it is removed on
 * back and on destroy. It also offers loading-dialog, toast and alert helpers, and the toasts turn
 * a "not authorized" message into a logout.
 */
package com.jaldedex.msign.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import butterknife.ButterKnife;

import com.renraria.commonlibrary.util.PhoneUtils;
import com.renraria.commonlibrary.util.ToastUtils;
import com.jaldedex.msign.R;
import com.jaldedex.msign.activity.LaunchActivity;
import com.jaldedex.msign.activity.SignatureListActivity;
import com.jaldedex.msign.activity.attendance.DoneAttendanceActivity;
import com.jaldedex.msign.event.UploadSignatureEvent;
import com.jaldedex.msign.util.CacheUtils;
import com.jaldedex.msign.util.DeviceUtils;
import com.jaldedex.msign.util.LoadingDialog;
import com.jaldedex.msign.util.NetworkUtils;
import com.jaldedex.msign.view.SignatureUploadPendingView;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity implements Thread.UncaughtExceptionHandler {

    static final int TOAST_DURATION = 3000;
    /**
     * Built lazily by showLoadingDialog and set back to null by dismissLoadingDialog, so the next
     * show builds a new dialog. While it is showing, onKeyDown reports every key as handled.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Floating view added to the WindowManager by SignatureUploadPendingView.show.
     * removePendingView and onDestroy detach it and set it to null, while hidePendingView only
     * sets it to GONE and keeps it attached.
     */
    SignatureUploadPendingView pendingView;
    /**
     * True from onResume until onPause; the no-argument showLoadingDialog checks it so no dialog
     * is opened while the screen is paused.
     */
    Boolean canshow = true;

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null bundle means the system is recreating this activity, so the task is cleared
        // and restarted at LaunchActivity; the rest of onCreate still runs for this instance.
        if (savedInstanceState != null) {
            // 被系统回收后重建时，重新从启动页开始
            Intent intent = new Intent(this, LaunchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // 软键盘弹出时平移窗口
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //注册eventbus
        EventBus.getDefault().register(this);
        // Set before setContentView so the inflated layout uses this theme; getColor later
        // resolves custom_theme_color from it.
        setTheme(R.style.MarioTheme_Orange);
        // A value of 0 means the subclass sets its own content, and ButterKnife then binds against
        // whatever content exists; onLayout() is called twice here, so it should return the same
        // id each time.
        if (onLayout() != 0) setContentView(onLayout());
        ButterKnife.bind(this);
        if (!DeviceUtils.isPad(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 判断当前获得焦点的View是否为EditText
     *
     * @param v
     * @param event
     * @return
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true for any focused EditText wherever the touch lands; the event is not read,
        // and instanceof already rules out null.
        if ((v != null) && (v instanceof EditText)) {
            return true;
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     * @param context
     * @param v
     */
    public static Boolean hideInputMethod(Context context, View v) {
        // Returns false when no input method service is available; otherwise returns
        // hideSoftInputFromWindow's result. v must be non-null because its window token is read.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 处理事件
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN while an EditText has focus, the keyboard is hidden as a side
        // effect. Both paths still pass the event to super, so the touch reaches the views either
        // way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                if (hideInputMethod(this, v)) {
                    return super.dispatchTouchEvent(ev);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * If the theme does not define custom_theme_color, resourceId stays 0 and
     * ResourcesCompat.getColor throws, so the catch falls back to color_theme.
     */
    public int getColor() {
        TypedValue attr = new TypedValue();
        Resources.Theme theme = getTheme();
        try {
            theme.resolveAttribute(R.attr.custom_theme_color, attr, true);
            return ResourcesCompat.getColor(getResources(), attr.resourceId, null);
        } catch (Exception e) {
            e.printStackTrace();
            return getResources().getColor(R.color.color_theme);
        }
    }

    /**
     * Subclasses override this to return their layout id; the default 0 makes onCreate skip
     * setContentView.
     */
    public int onLayout() {
        return 0;
    }

    //页面暂停
    @Override
    protected void onPause() {
        super.onPause();
        canshow = false;
    }
    //页面重新显示操作事件
    @Override
    protected void onResume() {
        super.onResume();
        canshow = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always detaches the pending view first, even when the key is swallowed below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //Manually remove the pending view.
            removePendingView();
        }
        // While the loading dialog is visible, every key is reported as handled, so the activity's
        // default back handling does not run.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Calls removeView only when pendingView is set, and it expects that view to be attached to
     * the WindowManager. Clearing the field makes the next showPendingView build a fresh view.
     */
    public void removePendingView() {
        if (pendingView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(pendingView);
        }
        pendingView = null;
    }

    public void hideKeyboard() {
        // peekDecorView returns null if the decor view has not been created yet, and then there is
        // no window token to hide the keyboard from.
        View currentFocus = getWindow().peekDecorView();// 隐藏键盘
        if (currentFocus != null) {
            InputMethodManager inputMananger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMananger.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                    0);
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window gains focus, the status view comes up if the device is offline or
        // the "signaturePost" cache still holds signatures.
        if (hasFocus) {
            if (!NetworkUtils.isNetworkConnected(this)) {
                //No internet connection, start background prompt view
                showPendingView();
            } else {
                if (CacheUtils.getSignatureData("signaturePost").size() > 0) {
                    //There is a signature waiting for upload, open the background prompt view
                    showPendingView();
                }
            }
        }
    }

    // 监听签名上传事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UploadSignatureEvent event) {
        // Every live BaseActivity is registered with EventBus, so only the activity that
        // MApplication reports as current reacts. DoneAttendanceActivity never shows the view.
        if (this == MApplication.getmApplication().getCurrentActivity()) {
            if (this instanceof DoneAttendanceActivity) {
                return;
            }
            if (CacheUtils.getSignatureData("signaturePost").size() > 0) {
                //Show suspended window
                showPendingView();
            } else {
                hidePendingView();
            }
        }
    }

    /**
     * Maps the stored language id to a locale, for example "es" to new Locale("es"); any other id
     * falls back to the device default. The result is applied to this activity's Resources.
     */
    public void setLanguage() {
        String lanId = CacheUtils.getLanguageId();
        Configuration config = getResources().getConfiguration();// 获取手机默认的配置
        DisplayMetrics dm = getResources().getDisplayMetrics();

        switch (lanId) {
            case "en":
                config.locale = Locale.ENGLISH;
                break;
            case "es":
                config.locale = new Locale("es");
                break;
            case "zh":
                config.locale = Locale.CHINESE;
                break;
            default:
                config.locale = Locale.getDefault();
        }
        Log.e("LANGUAGE", "configuration==" + config.locale);
        getResources().updateConfiguration(config, dm);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Shows an untitled alert with the exception text and thread id, then kills the app's own
        // process.
        alert(false, "截获到forceclose，异常原因为：\n" + e.toString() + "  Thread:" + t.getId());
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 弹出软键盘
     */
    public static void showSoftInputFromWindow(EditText editText) {
        // Focus is requested first so the keyboard targets this field. toggleSoftInput flips the
        // keyboard state, so a keyboard that is already open may close.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showLoadingDialog() {
        // Returns without showing anything when there is no network. The dialog is shown only if
        // it is not already visible and canshow is true.
        if (!PhoneUtils.hasNetWork(this)) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        if (!mLoadingDialog.isShowing() && canshow) {
            mLoadingDialog.show();
        }
    }

    /**
     * The text is used only when a new dialog is created, so a dialog that already exists keeps
     * its earlier text. There is no network or canshow check, and any exception is ignored.
     */
    public void showLoadingDialog(String text) {
        try {
            if (mLoadingDialog == null)
                mLoadingDialog = new LoadingDialog(this, text);
            mLoadingDialog.show();
        } catch (Exception e) {
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                // The dialog's context is cast to ContextWrapper to reach its base context.
                // Dismiss is skipped when that base is an activity that is finishing or destroyed,
                // and the field is cleared in every case.
                ContextWrapper contextWrapper = (ContextWrapper) mLoadingDialog.getContext();
                Context baseContext = contextWrapper.getBaseContext();
                if (baseContext instanceof Activity) {
                    Activity activity = (Activity) baseContext;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        try {
                            mLoadingDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    try {
                        mLoadingDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }
            mLoadingDialog = null;
        }
    }

    /**
     * Null text is ignored. A case-insensitive "unable to resolve host" substring shows the
     * localized no-network message instead, for example "Unable to resolve host api". The exact
     * text "not authorized", in any case, logs out without showing a toast.
     */
    @SuppressLint("WrongConstant")
    public void Toast(String text) {
        //处理null值
        if (null == text)
            return;
        if (text.toLowerCase().contains("unable to resolve host")) {
            ToastUtils.showToast(this, getString(R.string.str_net_not_connect));
        } else if (text.toLowerCase().equals("not authorized")) {
            MApplication.getmApplication().logOut();
        } else {
            ToastUtils.showToast(this, text);
        }

    }

    /**
     * Applies the same mapping as Toast, but ordinary messages use the long toast.
     */
    @SuppressLint("WrongConstant")
    public void ToastLong(String text) {
        //处理null值
        if (null == text)
            return;
        if (text.toLowerCase().contains("unable to resolve host")) {
            ToastUtils.showToast(this, getString(R.string.str_net_not_connect));
        } else if (text.toLowerCase().equals("not authorized")) {
            MApplication.getmApplication().logOut();
        } else {
            ToastUtils.showToastLong(this, text);
        }
    }

    /**
     * Shows a warning-titled alert whose single OK button only dismisses it.
     */
    public void alert(String msg) {
        new AlertDialog.Builder(BaseActivity.this)
                .setTitle(R.string.warning)
                .setMessage(msg)
                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Same as alert(msg), but the warning title is left out when showTitle is false.
     */
    public void alert(Boolean showTitle, String msg) {
        if (showTitle) {
            new AlertDialog.Builder(BaseActivity.this)
                    .setTitle(R.string.warning)
                    .setMessage(msg)
                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        } else {
            new AlertDialog.Builder(BaseActivity.this)
                    .setMessage(msg)
                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        }
    }

    public void alert(String title, String msg) {
        new AlertDialog.Builder(BaseActivity.this)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Shows only a positive "yes" button, and closing the dialog is left to confirmCallback and
     * the dialog's default behaviour.
     */
    public void alert(String msg, DialogInterface.OnClickListener confirmCallback) {
        new AlertDialog.Builder(BaseActivity.this)
                .setTitle(R.string.warning)
                .setMessage(msg)
                .setPositiveButton(R.string.yes, confirmCallback)
                .create().show();
    }

    public void alert(String title, String msg, DialogInterface.OnClickListener confirmCallback) {
        new AlertDialog.Builder(BaseActivity.this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.yes, confirmCallback)
                .create().show();
    }

    /**
     * Adds a "no" button that only dismisses; showTitle chooses between the warning title and no
     * title.
     */
    public void alert(Boolean showTitle, String msg, DialogInterface.OnClickListener confirmCallback, DialogInterface.OnCancelListener cancelCallback) {
        if (showTitle) {
            new AlertDialog.Builder(BaseActivity.this)
                    .setTitle(R.string.warning)
                    .setMessage(msg)
                    .setPositiveButton(R.string.yes, confirmCallback)
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        } else {
            new AlertDialog.Builder(BaseActivity.this)
                    .setMessage(msg)
                    .setPositiveButton(R.string.yes, confirmCallback)
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        }
    }

    /**
     * The caller supplies both the title and both button callbacks.
     */
    public void alert(String title, String msg, DialogInterface.OnClickListener confirmCallback, DialogInterface.OnClickListener cancelCallback) {

        new AlertDialog.Builder(BaseActivity.this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.yes, confirmCallback)
                .setNegativeButton(R.string.no, cancelCallback)
                .create().show();
    }

    /**
     * Same as the previous overload, but the caller also sets both button labels.
     */
    public void alert(String title, String msg, String confirmText, DialogInterface.OnClickListener confirmCallback, String cancelText, DialogInterface.OnClickListener cancelCallback) {

        new AlertDialog.Builder(BaseActivity.this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(confirmText, confirmCallback)
                .setNegativeButton(cancelText, cancelCallback)
                .create().show();
    }

    /**
     * Hide pending view from screen.
     */
    public void hidePendingView() {
        // Runs on the UI thread. It leaves full screen and sets the view to GONE, but keeps it
        // attached to the window.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.cancelFullScreen(BaseActivity.this);
                if (pendingView != null) {
                    pendingView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (pendingView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(pendingView);
            pendingView = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Show pending view to screen, with upload status
     */
    public void showPendingView() {
        // This runnable already runs on the UI thread, so the hidePendingView call below runs at
        // once. It leaves full screen and sets any existing view to GONE before the branches
        // decide what to show.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //Open the full screen before hiding the virtual key
                DeviceUtils.setFullScreen(BaseActivity.this);
                hidePendingView();
                // On the first call the view is created and shown, and tapping it opens
                // SignatureListActivity. Later calls make the existing view visible, refresh its
                // status, and pick a background: offline when disconnected, stop when
                // "forceStopUpload" is set, otherwise online.
                if (pendingView == null) {
                    pendingView = new SignatureUploadPendingView(BaseActivity.this, null);
                    pendingView.show(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(BaseActivity.this, SignatureListActivity.class);
                            BaseActivity.this.startActivity(intent);
                        }
                    });
                } else {
                    if (pendingView.getVisibility() == View.GONE) {
                        pendingView.setVisibility(View.VISIBLE);
                    }
                    pendingView.updateStatus();
                    if (!NetworkUtils.isNetworkConnected(BaseActivity.this)) {
                        //Network is disconnected.
                        pendingView.setBackgroundResource(R.drawable.offline_background);
                    } else {
                        if (CacheUtils.getSiteDataBoolean("forceStopUpload")) {
                            //Force to stop upload to the server
                            pendingView.setBackgroundResource(R.drawable.stop_background);
                        } else {
                            pendingView.setBackgroundResource(R.drawable.online_background);
                        }
                    }
                }

                // When online with an empty "signaturePost" cache, the view is hidden 1000 ms
                // later. The Timer thread posts that call back to the UI thread. When offline, the
                // view is forced visible.
                if (NetworkUtils.isNetworkConnected(BaseActivity.this)) {
                    //Network is good, there is no signature to upload, remove background prompt view
                    if (CacheUtils.getSignatureData("signaturePost").size() == 0) {
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //Hide the virtual key and release full screen mode
                                        hidePendingView();
                                    }
                                });
                            }
                        }, 1000);
                    }
                } else {
                    pendingView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
