/*
 * A PIN keypad screen that matches the typed PIN against the user PINs in
 * SiteDataInfoResponse.currentUserPins. Digit taps append to the pin string and show it in mpin,
 * clear empties it, and setGoButtonStatus switches the go background once at least 4 digits are
 * present. Go calls saveAttendance. If the intent carried an Attendance, the matched user's id is
 * stamped on it and it is posted through IUserService.saveAttendance, and the screen finishes with
 * result 1 on an HTTP success. Without an Attendance, the screen finishes at once with a result
 * code chosen from the intent flags. Every exit path calls removePendingView before finish.
 */
package com.jaldedex.msign.activity.attendance;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.renraria.commonlibrary.net.RetrofitUtils;
import com.jaldedex.msign.R;
import com.jaldedex.msign.base.BaseActivity;
import com.jaldedex.msign.model.Attendance;
import com.jaldedex.msign.model.UserPin;
import com.jaldedex.msign.net.MBaseResponse;
import com.jaldedex.msign.net.response.SiteDataInfoResponse;
import com.jaldedex.msign.net.service.IUserService;
import com.jaldedex.msign.util.ButtonUtil;
import com.jaldedex.msign.util.CacheUtils;
import com.jaldedex.msign.util.DeviceUtils;
import com.jaldedex.msign.util.NetworkUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnterTeacherPinActivity extends BaseActivity {

    @BindView(R.id.cancel)
    TextView mcancel;
    @BindView(R.id.pin)
    TextView mpin;
    @BindView(R.id.count_1)
    LinearLayout mcount_1;
    @BindView(R.id.count_2)
    LinearLayout mcount_2;
    @BindView(R.id.count_3)
    LinearLayout mcount_3;
    @BindView(R.id.count_4)
    LinearLayout mcount_4;
    @BindView(R.id.count_5)
    LinearLayout mcount_5;
    @BindView(R.id.count_6)
    LinearLayout mcount_6;
    @BindView(R.id.count_7)
    LinearLayout mcount_7;
    @BindView(R.id.count_8)
    LinearLayout mcount_8;
    @BindView(R.id.count_9)
    LinearLayout mcount_9;
    @BindView(R.id.count_0)
    LinearLayout mcount_0;
    @BindView(R.id.clear)
    LinearLayout mclear;
    @BindView(R.id.go)
    LinearLayout mgo;

    /**
     * Digits entered so far, with no length cap; for example taps 1, 2, 3, 4 give "1234". It is
     * emptied by clear and by a PIN that matches no user.
     */
    private String pin = "";

    /**
     * Stays null unless the caller passed "newAttendance"; null selects the path in saveAttendance
     * that returns a result without any network call.
     */
    private Attendance attendance;

    /**
     * When true, a match returns result 1 with the matched user's object id under "userId".
     */
    Boolean isFromGroupSign = false;

    Boolean fromPin = false;
    Boolean fromList = false;
    Boolean fromAttendance = false;
    /**
     * Used only when there is no Attendance and no group sign: true gives result 1, false gives
     * result 4.
     */
    Boolean fromQrcode = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Absent extras default to false. Keys are case-sensitive, so callers must use these exact
        // spellings ("fromQrcode" but "FromPin").
        fromQrcode = getIntent().getBooleanExtra("fromQrcode",false);
        fromPin = getIntent().getBooleanExtra("FromPin",false);
        fromList = getIntent().getBooleanExtra("FromList",false);
        fromAttendance = getIntent().getBooleanExtra("FromAttendance",false);
        isFromGroupSign = getIntent().getBooleanExtra("isFromGroupSign",false);
        // Without this extra, attendance stays null and a match only sets a result and finishes.
        if(getIntent().hasExtra("newAttendance")) {
            attendance = (Attendance) getIntent().getSerializableExtra("newAttendance");
        }
    }

    @Override
    public int onLayout() {
        // Layout resource id handed to BaseActivity; it holds the views that the binding class
        // looks up.
        return R.layout.activity_teacher_pin;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The text size changes only on pads. Landscape gets the smaller size.
        if (DeviceUtils.isPad(this))
        {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) //横屏
            {
                // getDimension already returns pixels, so COMPLEX_UNIT_PX applies the value
                // without scaling it a second time.
                mpin.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.public_text_size_30));
            } else {
                mpin.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.public_text_size_50));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same sizing as onConfigurationChanged, so the PIN text matches the orientation when the
        // screen first appears and whenever it resumes.
        if (DeviceUtils.isPad(this))
        {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mpin.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.public_text_size_30));
            } else {
                mpin.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.public_text_size_50));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed (returns true) and closes without setResult, so the caller sees the
            // default cancelled result. Other keys return false without calling super.
            case KeyEvent.KEYCODE_BACK:
                removePendingView();
                finish();
                return true;
        }
        return false;
    }

    @OnClick({R.id.cancel, R.id.count_0, R.id.count_1, R.id.count_2, R.id.count_3, R.id.count_4, R.id.count_5, R.id.count_6, R.id.count_7, R.id.count_8, R.id.count_9, R.id.clear, R.id.go})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                // The tap is ignored when ButtonUtil reports a fast repeat for this id. The
                // binding's debouncing listener applies its own filter before this one.
                if (!ButtonUtil.isFastDoubleClick(R.id.cancel)) {
                    removePendingView();
                    finish();
                }
                break;
            case R.id.count_1:
                // Each digit case follows the same steps: append, refresh the display, then
                // recompute the go background so it reflects the new length.
                this.pin += "1";
                mpin.setText(this.pin);
                setGoButtonStatus();
                break;
            case R.id.count_2:
                this.pin += "2";
                mpin.setText(this.pin);
                setGoButtonStatus();
                break;
            case R.id.count_3:
                this.pin += "3";
                mpin.setText(this.pin);
                setGoButtonStatus();
                break;
            case R.id.count_4:
                this.pin += "4";
                mpin.setText(this.pin);
                setGoButtonStatus();
                break;
            case R.id.count_5:
                this.pin += "5";
                mpin.setText(this.pin);
                setGoButtonStatus();
                break;
            case R.id.count_6:
                this.pin += "6";
                mpin.setText(this.pin);
                setGoButtonStatus();
                break;
            case R.id.count_7:
                this.pin += "7";
                mpin.setText(this.pin);
                setGoButtonStatus();
                break;
            case R.id.count_8:
                this.pin += "8";
                mpin.setText(this.pin);
                setGoButtonStatus();
                break;
            case R.id.count_9:
                this.pin += "9";
                mpin.setText(this.pin);
                setGoButtonStatus();
                break;
            case R.id.count_0:
                this.pin += "0";
                mpin.setText(this.pin);
                setGoButtonStatus();
                break;
            case R.id.clear:
                // Clearing also resets the go button to its gray drawable, because the length
                // drops below 4.
                this.pin = "";
                mpin.setText("");
                setGoButtonStatus();
                break;
            case R.id.go:
                if (!ButtonUtil.isFastDoubleClick(R.id.go)) {
                    // Go does nothing while fewer than 4 digits are entered; for example "123"
                    // returns with no message and keeps the entry.
                    if (pin.length() < 4) {
                        return;
                    }
                    if (pin.length() == 0) {
                        this.pin = "";
                        mpin.setText("");
                        setGoButtonStatus();
                        return;
                    }
                    // Only reached with 4 or more digits. saveAttendance either leaves the screen,
                    // starts an upload, or shows the wrong-PIN alert.
                    saveAttendance();
                }
                break;
        }
    }

    private void setGoButtonStatus() {
        // The threshold 4 must stay equal to the check in the go case, or the button look and its
        // behaviour disagree.
        if (this.pin.length() >= 4) {
            if (DeviceUtils.isPad(this))
            {
                mgo.setBackground(getResources().getDrawable(R.drawable.pad_go_button));
            } else {
                mgo.setBackground(getResources().getDrawable(R.drawable.go_button));
            }
        } else {
            if (DeviceUtils.isPad(this))
            {
                mgo.setBackground(getResources().getDrawable(R.drawable.pad_go_button_gray));
            } else {
                mgo.setBackground(getResources().getDrawable(R.drawable.go_button_gray));
            }
        }
    }

    //保存考勤
    private void saveAttendance() {
        // The first matching user wins, and the method returns right after it.
        for (final UserPin userPin:SiteDataInfoResponse.currentUserPins) {
            if (userPin.getPinCode().equals(this.pin)) {

                if (attendance != null) {

                    // With no network, alert and return without clearing the pin, so the user can
                    // press go again once connected.
                    if (!NetworkUtils.isNetworkConnected(this)) {
                        alert(getString(R.string.msign_error), getString(R.string.str_net_not_connect));
                        return;
                    }
                    // The user id is set on the Attendance before the map is built, so "userid"
                    // below carries the matched user.
                    attendance.setUserId(userPin.getObjectId());
                    final HashMap<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("attendancedateid", attendance.getObjectId());
                    paramsMap.put("customerid", attendance.getCustomerid());
                    paramsMap.put("siteid", attendance.getSiteid());
                    paramsMap.put("classroomid", attendance.getClassroomid());
                    paramsMap.put("childid", attendance.getChildid());
                    paramsMap.put("attendancedate", attendance.getAttendancedate());
                    paramsMap.put("isabsence", attendance.getIsabsence());
                    paramsMap.put("absenceType", attendance.getAbsencetype());
                    paramsMap.put("comment", attendance.getComment());
                    paramsMap.put("userid", attendance.getUserId());
                    paramsMap.put("attendancetimes", attendance.generateAttendanceTimesDictionaryArray());
                    paramsMap.put("attendancetypes", attendance.generateAttendanceTypeStringArray());
                    // Both of these values come from the local cache rather than from the
                    // Attendance.
                    paramsMap.put("NoUnsignature", CacheUtils.getSiteDataBoolean("isNoUnsignatureAtt"));
                    paramsMap.put("accesscode", CacheUtils.getAccessCode());
                    // The dialog shown here is dismissed in both callbacks, so every outcome of
                    // the request hides it.
                    showLoadingDialog();
                    // enqueue is asynchronous, so saveAttendance reaches the return below at once.
                    // The result, the finish or the toast happen later in a callback.
                    RetrofitUtils.create(IUserService.class)
                            .saveAttendance(paramsMap)
                            .enqueue(new Callback<MBaseResponse>() {
                                @Override
                                public void onResponse(Call<MBaseResponse> call, Response<MBaseResponse> response) {
                                    // isSuccessful means an HTTP 2xx status; the body of
                                    // MBaseResponse is not inspected before returning result 1.
                                    if (response.isSuccessful()) {
                                        dismissLoadingDialog();
                                        setResult(1);
                                        removePendingView();
                                        finish();
                                    } else {
                                        dismissLoadingDialog();
                                        // On a non-2xx status, the HTTP reason phrase is shown and
                                        // the screen stays open with the pin still entered.
                                        Toast(response.message());
                                    }
                                }

                                @Override
                                public void onFailure(Call<MBaseResponse> call, Throwable t) {
                                    dismissLoadingDialog();
                                    // String.valueOf turns a null message into "null" so contains
                                    // cannot throw. Messages mentioning "host", such as an
                                    // unresolved host, are shown as the no-connection text.
                                    if (String.valueOf(t.getLocalizedMessage()).contains("host")) {
                                        Toast(getString(R.string.str_net_not_connect));
                                    } else {
                                        Toast(t.getLocalizedMessage());
                                    }
                                }
                            });
                } else {
                    // No-upload path: the result tells the caller which flow matched. Group sign
                    // gives 1 plus userId, QR code gives 1, and any other caller gets 4.
                    if (this.isFromGroupSign) {
                        Intent intent = new Intent();
                        intent.putExtra("userId", userPin.getObjectId());
                        setResult(1, intent);
                    } else {
                        if (fromQrcode) {
                            setResult(1);
                        } else {
                            setResult(4);
                        }
                    }
                    removePendingView();
                    finish();
                }
                // Returning here means the alert below runs only when no entry matches, including
                // when currentUserPins is empty.
                return;
            }
        }

        //提示pin密码错误
        alert(getString(R.string.msign_error),getString(R.string.pin_err));
        // A wrong PIN wipes the entry and grays the go button, so the next attempt starts from
        // scratch.
        this.pin = "";
        mpin.setText("");
        setGoButtonStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code SIGNATURE_CODE, whatever its resultCode, closes this screen
        // as well.
        if (requestCode == SIGNATURE_CODE) {
            removePendingView();
            finish();
        }
    }

    /**
     * Request code checked in onActivityResult. It shares the value 4 with setResult(4) but is a
     * separate channel.
     */
    private final int SIGNATURE_CODE = 4;
}
