/*
 * Runs the sign-in screen: it checks the typed email and password, exchanges them for an access
 * code, caches the user's ids, then loads the user's sites. With exactly one site it fetches that
 * site's data, records which classrooms are active and opens the main screen; otherwise it opens
 * the first site selection screen. A separate forgot-password panel posts an email for a reset and
 * briefly shows the server's reply. Each network step shows a loading dialog and turns failures
 * whose message mentions a host into a no-connection toast, while currentSite carries the single
 * site from getUserSite to getSiteDataInfo.
 */
package com.jaldedex.msign.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.renraria.commonlibrary.net.RetrofitUtils;
import com.renraria.commonlibrary.util.KeyboardUtils;
import com.jaldedex.msign.R;
import com.jaldedex.msign.base.BaseActivity;
import com.jaldedex.msign.model.Classroom;
import com.jaldedex.msign.model.Site;
import com.jaldedex.msign.net.HostSetting;
import com.jaldedex.msign.net.response.AccessCodeResponse;
import com.jaldedex.msign.net.response.GetUserSitesResponse;
import com.jaldedex.msign.net.response.ResetPwdResponse;
import com.jaldedex.msign.net.response.SiteDataInfoResponse;
import com.jaldedex.msign.net.service.ISiteService;
import com.jaldedex.msign.net.service.IUserService;
import com.jaldedex.msign.util.CacheUtils;
import com.jaldedex.msign.util.NetworkUtils;
import com.jaldedex.msign.util.TrackManager;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    /**
     * These view fields are assigned by name in LoginActivity_ViewBinding, so renaming one means
     * changing it there too.
     */
    @BindView(R.id.email)
    EditText memail;
    @BindView(R.id.pwd)
    EditText mpwd;
    @BindView(R.id.log_in)
    TextView mlog_in;
    @BindView(R.id.forgot_pwd)
    TextView mforgot_pwd;

    @BindView(R.id.forgotPwdView)
    RelativeLayout forgotPwdView;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.reset_email)
    EditText reset_email;
    @BindView(R.id.reset_pwd)
    TextView reset_pwd;
    @BindView(R.id.error_hint)
    TextView error_hint;
    @BindView(R.id.resetSuccessView)
    RelativeLayout resetSuccessView;
    @BindView(R.id.success_label)
    TextView success_label;
    @BindView(R.id.loginView)
    LinearLayout loginView;

    /**
     * Set only when the user has exactly one site; getSiteDataInfo reads it and would fail if it
     * were still null.
     */
    Site currentSite;

    @Override
    public int onLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The bound views are used directly below, so they must be in place once super.onCreate
        // returns.
        super.onCreate(savedInstanceState);
        String email = CacheUtils.getUser_email();
        // Prefills the last email saved by login and moves focus straight to the password box.
        if (email!=null && email.length()>0){
            memail.setText(email);
            mpwd.requestFocus();
        }

        memail.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mpwd.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // Returning false leaves the editor action unconsumed, so the keyboard's own handling
        // still runs after focus moves.
        memail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                mpwd.requestFocus();
                return false;
            }
        });
        // Any editor action on the password box, whatever its actionId, hides the keyboard and
        // submits the form.
        mpwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                KeyboardUtils.hideSoftKeyboard(LoginActivity.this, mpwd);
                login();
                return false;
            }
        });

        hasPermission();
    }

    /**
     * Each check asks the package manager for this app's own grant; a single missing permission is
     * enough to request all six again in one dialog with request code 1.
     */
    private void hasPermission() {
        PackageManager pm = getPackageManager();
        boolean phone = (pm.checkPermission("android.permission.READ_PHONE_STATE", getPackageName()) == PackageManager.PERMISSION_GRANTED);
        boolean permcamera = (pm.checkPermission(Manifest.permission.CAMERA, getPackageName()) == PackageManager.PERMISSION_GRANTED);
        boolean location = (pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, getPackageName()) == PackageManager.PERMISSION_GRANTED);
        boolean microphone = (pm.checkPermission(Manifest.permission.RECORD_AUDIO, getPackageName()) == PackageManager.PERMISSION_GRANTED);
        boolean readStora = (pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED);
        boolean writeStora = (pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED);

        if (!(readStora && writeStora && phone && permcamera && location && microphone)) {
            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.RECORD_AUDIO
            }, 1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming Back keeps the user on the login screen instead of leaving it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void getUserSite() {
        // Returns without any message or dialog when offline.
        if (!NetworkUtils.isNetworkConnected(this)) {
            return;
        }

        showLoadingDialog(getString(R.string.loading_site));

        Call<GetUserSitesResponse> call = RetrofitUtils.create(ISiteService.class)
                .getUserSite(HostSetting.header());
        call.enqueue(new Callback<GetUserSitesResponse>() {
            @Override
            public void onResponse(Call<GetUserSitesResponse> call, Response<GetUserSitesResponse> response) {
                if (response.isSuccessful()) {
                    GetUserSitesResponse getUserSitesResponse = response.body();
                    List<Site> list = getUserSitesResponse.getUserSiteList();
                    // The full site list is stored before branching, so it is cached whichever
                    // branch runs.
                    getUserSitesResponse.saveSite();
                    dismissLoadingDialog();

                    // Zero sites and several sites both go to the selection screen; only a single
                    // site skips it. Example: a list of 3 sites opens FirstSelectSiteActivity, a
                    // list of 1 loads that site's data directly.
                    if (list.size() != 1) {

                        Intent intent = new Intent(LoginActivity.this, FirstSelectSiteActivity.class);
                        startActivity(intent);
                    } else if (list.size() == 1) {
                        // The single site becomes current and its data is loaded, which ends in
                        // MainActivity.
                        currentSite = list.get(0);
                        getSiteDataInfo();
                    }

                } else {
                    dismissLoadingDialog();
                    alert(true, response.message());
                }
            }

            @Override
            public void onFailure(Call<GetUserSitesResponse> call, Throwable t) {
                dismissLoadingDialog();
                // String.valueOf turns a null message into the text null, so the contains check
                // cannot throw; a message mentioning host, as unresolved-host errors typically do,
                // is shown as the localized no-connection text.
                if (String.valueOf(t.getLocalizedMessage()).contains("host")) {
                    Toast(getString(R.string.str_net_not_connect));
                } else {
                    Toast(t.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Needs currentSite to be set; sends its id with datatype 0, caches the reply, rewrites the
     * active classroom list and then opens MainActivity.
     */
    private void getSiteDataInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("siteID", currentSite.getObjectId());
        map.put("datatype", "0");

        showLoadingDialog(getString(R.string.loading_site_data));

        // The site id and name are cached before the request, so they stay stored even if the
        // request fails.
        CacheUtils.setSiteData("siteId", currentSite.getObjectId());
        CacheUtils.setSiteData("siteName", currentSite.getSitename());

        Call<SiteDataInfoResponse> call = RetrofitUtils.create(ISiteService.class)
                .getSiteDataInfo(HostSetting.header(), HostSetting.body(map));
        call.enqueue(new Callback<SiteDataInfoResponse>() {
            @Override
            public void onResponse(Call<SiteDataInfoResponse> call, Response<SiteDataInfoResponse> response) {
                if (response.isSuccessful()) {
                    // A successful response is taken to have a body; saveData stores its contents
                    // before the classroom list is built.
                    SiteDataInfoResponse siteDataInfoResponse = response.body();
                    siteDataInfoResponse.saveData();

                    // The flag is read after saveData has run on this response. When it is on, the
                    // stored list is emptied and refilled with every classroom id in the response,
                    // so classrooms A and B give [A, B]; when it is off, an empty list is stored.
                    if (CacheUtils.getSiteDataBoolean("allClassOn")) {
                        List<String> classIdList = CacheUtils.getSiteDataSet("activeClassrooms");
                        classIdList.clear();
                        List<Classroom> classrooms = siteDataInfoResponse.getClassrooms();
                        for (Classroom classroom : classrooms) {
                            classIdList.add(classroom.getObjectId());
                        }
                        CacheUtils.setSiteDataSet("activeClassrooms", classIdList);
                    } else {
                        CacheUtils.setSiteDataSet("activeClassrooms", new ArrayList<>());
                    }

                    dismissLoadingDialog();
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    dismissLoadingDialog();
                    Toast(response.message());
                }
            }

            @Override
            public void onFailure(Call<SiteDataInfoResponse> call, Throwable t) {
                dismissLoadingDialog();
                if (String.valueOf(t.getLocalizedMessage()).contains("host")) {
                    Toast(getString(R.string.str_net_not_connect));
                } else {
                    Toast(t.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * One handler serves the four tappable views wired by LoginActivity_ViewBinding; the view id
     * picks the action.
     */
    @OnClick({R.id.log_in, R.id.forgot_pwd, R.id.close, R.id.reset_pwd})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.log_in:
                login();
                break;

            case R.id.forgot_pwd:
                loginView.clearFocus();
                forgotPwdView.requestFocus();
                forgotPwdView.setVisibility(View.VISIBLE);
                break;

            case R.id.close:
                forgotPwdView.setVisibility(View.GONE);
                break;

            case R.id.reset_pwd:
                // Checks run in order: an empty email only alerts, a malformed one also shows the
                // inline error hint, and only a well-formed email reaches the network.
                if (reset_email.getText() == null || reset_email.getText().toString().length() == 0) {
                    alert(getString(R.string.msign_error), getString(R.string.insert_email));
                } else if (!isEmail(reset_email.getText().toString())) {
                    alert(getString(R.string.msign_error), getString(R.string.insert_correct_email));
                    error_hint.setVisibility(View.VISIBLE);
                    error_hint.setText(getString(R.string.email_error));
                } else {
                    // Offline, the tap does nothing and no dialog is shown.
                    if (!NetworkUtils.isNetworkConnected(this)) {
                        return;
                    }

                    HashMap<String, String> map = new HashMap<>();
                    map.put("emailAddress", reset_email.getText().toString());
                    showLoadingDialog();
                    Call<ResetPwdResponse> call = RetrofitUtils.create(IUserService.class)
                            .forgotPwd(map);
                    call.enqueue(new Callback<ResetPwdResponse>() {
                        @Override
                        public void onResponse(Call<ResetPwdResponse> call, Response<ResetPwdResponse> response) {
                            if (response.isSuccessful()) {
                                forgotPwdView.setVisibility(View.GONE);
                                resetSuccessView.requestFocus();
                                resetSuccessView.setVisibility(View.VISIBLE);
                                // The success text comes straight from the data field of the
                                // server's reply.
                                success_label.setText(response.body().getData());
                                error_hint.setVisibility(View.GONE);
                                // After 2000 ms the success view is hidden again and focus returns
                                // to the login form.
                                Timer timer = new Timer();
                                TimerTask timerTask = new TimerTask() {

                                    @Override
                                    public void run() {
                                        // TimerTask.run executes on the timer's background thread,
                                        // and views may only be changed on the UI thread, hence
                                        // runOnUiThread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                resetSuccessView.setVisibility(View.GONE);
                                                loginView.requestFocus();
                                            }
                                        });
                                    }
                                };
                                timer.schedule(timerTask, 2000);
                            } else {
                                Toast(response.message());
                                error_hint.setVisibility(View.VISIBLE);
                                // unsuccessful responses carry no parsed body
                                ResetPwdResponse body = response.body();
                                error_hint.setText(body != null ? body.errMsg : response.message());
                            }
                            // Runs after both branches so the dialog closes whatever the outcome.
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onFailure(Call<ResetPwdResponse> call, Throwable t) {
                            dismissLoadingDialog();
                            if (String.valueOf(t.getLocalizedMessage()).contains("host")) {
                                Toast(getString(R.string.str_net_not_connect));
                            } else {
                                Toast(t.getLocalizedMessage());
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Validates in order email present, email well formed, password present, showing one alert and
     * stopping at the first check that fails; only then are the credentials posted.
     */
    private void login() {
        if (memail.getText().length() == 0
                ) {
            alert(getString(R.string.msign_error), getString(R.string.input_email));
            return;
        }

        if (!isEmail(memail.getText().toString())) {
            alert(getString(R.string.msign_error), getString(R.string.correct_email));
            return;
        }
        if (mpwd.getText().length() == 0) {
            alert(getString(R.string.msign_error), getString(R.string.input_pwd));
            return;
        }
        // Saved before the network check, so the email is prefilled next time even if this attempt
        // never reaches the server.
        CacheUtils.setUser_email(memail.getText().toString());

        if (!NetworkUtils.isNetworkConnected(this)) {
            alert(getString(R.string.msign_error), getString(R.string.str_net_not_connect));
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("appid", "MSIGN");
        map.put("user", memail.getText().toString());
        map.put("pwd", mpwd.getText().toString());
        map.put("appkey", "");
        showLoadingDialog(getString(R.string.loading_loggin));
        // The request carries app id, email, password and app key as a plain map, with no
        // HostSetting header.
        Call<AccessCodeResponse> call = RetrofitUtils.create(IUserService.class).getAccessCode(map);
        call.enqueue(new Callback<AccessCodeResponse>() {
            @Override
            public void onResponse(Call<AccessCodeResponse> call, Response<AccessCodeResponse> response) {
                if (response.isSuccessful()) {
                    dismissLoadingDialog();
                    AccessCodeResponse body = response.body();
                    // A successful HTTP response can still be a rejected login: missing data or an
                    // empty access code shows the server's errMsg instead.
                    if (body.data == null || body.getAccessCode().equals("")) {
                        alert(getString(R.string.msign_error), body.errMsg);
                    } else {
                        // The access code, user id and customer id are cached and the
                        // forceStopUpload flag is reset before the site lookup starts.
                        CacheUtils.setAccessCode(body.getAccessCode());
                        CacheUtils.setUserId(body.getUserId());
                        CacheUtils.setCustomerId(body.getCustomerId());
                        CacheUtils.setSiteDataBoolean("forceStopUpload", false);

                        new TrackManager().trackLoggedUser();

                        // getUserSite only enqueues its request, so registerIntercom runs before
                        // the site list arrives.
                        getUserSite();

                        registerIntercom();

                    }

                } else {
                    // Other HTTP failures show the response's status message.
                    alert(true, response.message());
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<AccessCodeResponse> call, Throwable t) {
                dismissLoadingDialog();
                if (String.valueOf(t.getLocalizedMessage()).contains("host")) {
                    Toast(getString(R.string.str_net_not_connect));
                } else {
                    Toast(t.getLocalizedMessage());
                }
            }
        });


    }

    /**
     * Logs out any previous messaging identity, then, for a non-empty cached email, registers the
     * user by that email, sets its attributes and hides the launcher, in-app messages and
     * messenger.
     */
    private void registerIntercom() {
        Intercom.client().logout();

        // login caches the typed email before this runs, so the value is non-null here.
        if (!CacheUtils.getUser_email().equals("")) {
            Intercom.client().registerIdentifiedUser(Registration

                    .create().

                            withEmail(CacheUtils.getUser_email()));

            // The custom attributes tag the user with the product name, and the email is sent
            // again as a standard attribute.
            UserAttributes attributes = new UserAttributes
                    .Builder()
                    .withCustomAttribute("subdomain", "mSign")
                    .withCustomAttribute("Product", "mSign")
                    .withEmail(CacheUtils.getUser_email())
                    .build();
            Intercom.client().

                    updateUser(attributes);

            Intercom.client().

                    setUserHash(CacheUtils.getUser_email());

            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);

            Intercom.client().setInAppMessageVisibility(Intercom.Visibility.GONE);

            Intercom.client().hideMessenger();
        }
    }

    public static boolean isEmail(String strEmail) {
        if (strEmail == null || "".equals(strEmail)) return false;
        String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }
}
