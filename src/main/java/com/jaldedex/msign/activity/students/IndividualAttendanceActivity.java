/*
 * Lets staff view and edit one child's attendance for a single day, then hands the edited record
 * on for PIN confirmation. onCreate reads the child from the launching intent, asks the server for
 * absence types, and either loads the day's record or shows a blank form when offline. The loaded
 * record is kept in originalAttendance as the baseline, while signOperation holds editable copies
 * of its sign-in and sign-out rows, which showSignView redraws as row views. The time picker
 * overlay, the clear button and the row icons all edit signOperation at the row and field last
 * chosen through indexSign and inOrOut. hasChangeData compares the form with the baseline; date
 * navigation and closing ask for confirmation when it reports a change, and saving starts
 * EnterTeacherPinActivity and finishes this screen on any result but a cancel.
 */
package com.jaldedex.msign.activity.students;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.library.flowlayout.FlowLayoutManager;
import com.renraria.commonlibrary.net.RetrofitUtils;
import com.renraria.commonlibrary.util.KeyboardUtils;
import com.renraria.commonlibrary.util.LogUtils;
import com.renraria.commonlibrary.util.glide.ImageUtil;
import com.jaldedex.msign.R;
import com.jaldedex.msign.activity.attendance.EnterTeacherPinActivity;
import com.jaldedex.msign.base.BaseActivity;
import com.jaldedex.msign.model.AbsentType;
import com.jaldedex.msign.model.Attendance;
import com.jaldedex.msign.model.AttendanceTime;
import com.jaldedex.msign.model.AttendanceType;
import com.jaldedex.msign.model.Children;
import com.jaldedex.msign.net.HostSetting;
import com.jaldedex.msign.net.response.AbsentTypeListResponse;
import com.jaldedex.msign.net.response.GetAllAttendanceForDayResponse;
import com.jaldedex.msign.net.response.SiteDataInfoResponse;
import com.jaldedex.msign.net.service.IChildService;
import com.jaldedex.msign.net.service.ISiteService;
import com.jaldedex.msign.util.ButtonUtil;
import com.jaldedex.msign.util.CacheUtils;
import com.jaldedex.msign.util.DeviceUtils;
import com.jaldedex.msign.util.DisplayUtil;
import com.jaldedex.msign.util.ImageUtils;
import com.jaldedex.msign.util.NetworkUtils;
import com.jaldedex.msign.util.TimeUtils;
import com.jaldedex.msign.view.CustomerTimePicker;
import com.jaldedex.msign.view.FixedGridSpacingItemDecoration;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IndividualAttendanceActivity extends BaseActivity {
    @BindView(R.id.close)
    ImageView mclose;
    @BindView(R.id.name)
    TextView mname;
    @BindView(R.id.profile)
    ImageView mprofile;
    @BindView(R.id.clear)
    TextView mclear;
    @BindView(R.id.date)
    TextView mdate;
    @BindView(R.id.comment)
    EditText mcomment;
    @BindView(R.id.save)
    TextView msave;
    @BindView(R.id.date_picker_view)
    RelativeLayout mdate_picker_view;
    @BindView(R.id.picker_view)
    RelativeLayout mpicker_view;
    @BindView(R.id.sign_time)
    LinearLayout msign_time;
    @BindView(R.id.time_picker_container)
    LinearLayout mtime_picker_container;
    @BindView(R.id.attendance_type_view)
    RecyclerView mattendance_type_view;
    @BindView(R.id.pre)
    LinearLayout mpre;
    @BindView(R.id.next)
    LinearLayout mnext;

    @BindView(R.id.absent)
    Switch mabsent;
    @BindView(R.id.absent_type)
    EditText mabsent_type;
    @BindView(R.id.absent_view)
    RelativeLayout mabsent_view;

    @BindView(R.id.pre_date)
    TextView mpre_date;
    @BindView(R.id.next_date)
    TextView mnext_date;
    /**
     * Shown only when the server enables the absence type list; a click on it opens or closes the
     * absence type popup.
     */
    @BindView(R.id.xiala)
    ImageView mxiala;
    @BindView(R.id.scroll)
    ScrollView mscroll;

    /**
     * Built in onCreate and added to mtime_picker_container; one instance serves every row, and
     * its hour and minute are read back when the overlay is touched.
     */
    CustomerTimePicker timePicker;
    /**
     * Read from the "child" intent extra and used without a null check, so the launching screen
     * must supply it; saveAttendance also updates its last sign type and time when the day is
     * today.
     */
    Children children;
    /**
     * Mirrors the absent switch: set from the record on load and by the switch listener, and it
     * decides whether the absence view or the time rows are shown and what is saved.
     */
    Boolean isCurrentAbsence = false;
    /**
     * Holds the chips offered for selection; onCreate replaces it with the shared
     * SiteDataInfoResponse.currentAttendanceType list.
     */
    List<AttendanceType> attendanceTypeList = new ArrayList<>();
    /**
     * Holds entries taken from attendanceTypeList itself, so contains and remove find them by the
     * same objects the chips are bound to.
     */
    List<AttendanceType> selectedAttendanceTypeList = new ArrayList<>();
    /**
     * Server flag from getAbsentListEnable; when true the absence type text field is disabled and
     * can only be filled from the popup.
     */
    Boolean showSelectAbsentType = false;
    /**
     * Starts with an empty list and shows nothing until showAttendanceType hands it
     * attendanceTypeList.
     */
    AttendanceTypeAdapter attendanceTypeAdapter = new AttendanceTypeAdapter(new ArrayList<>());
    /**
     * Replaced as a whole when the server answers; the popup adapter reads this field on every
     * call, so it sees the new list.
     */
    List<AbsentType> absentTypeList = new ArrayList<>();
    /**
     * Created on the first arrow click and reused afterwards.
     */
    ListPopupWindow absentPopupWindow;
    /**
     * The day being shown and saved; it keeps the clock time from when the screen opened, and
     * changeDate moves it one day at a time.
     */
    Date currentDate = new Date();
    /**
     * Editable time rows; after showSignView runs, the last row is blank, so there is always an
     * empty row to fill in.
     */
    List<AttendanceTime> signOperation = new ArrayList<>();
    /**
     * Row that the picker overlay and the clear button write to; set by a row click before the
     * overlay is shown.
     */
    int indexSign = 0;
    /**
     * Chooses the sign-in or sign-out field of the row at indexSign.
     */
    Boolean inOrOut = true; //true in,false out
    /**
     * Baseline for change detection, removal detection and ids on save; replaced on each load, and
     * reset to an empty Attendance when a day has no record or the load fails.
     */
    Attendance originalAttendance = new Attendance();
    /**
     * Kept in a field because changeDate may run later, from the confirmation dialog's callback.
     */
    Boolean preOrNext = false;  //true pre,false next

    @Override
    public int onLayout() {
        return R.layout.activity_individual_attendance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws a ClassCastException if the extra holds another type, and a missing extra leads
        // to a NullPointerException at the name lookup below.
        children = (Children) getIntent().getSerializableExtra("child");
        // Started before the attendance load, so both requests may be in flight at once, each with
        // its own loading dialog.
        getAbsentListEnable();
        attendanceTypeList = SiteDataInfoResponse.currentAttendanceType;

        mname.setText(children.getChildname());
        // The placeholder avatar follows the last sign type: "1" gives the on image and any other
        // value the off image; when a picture path exists, it is then loaded over the placeholder.
        if (children.getChildpicture() != null && !children.getChildpicture().equals("") ){
            if (children.getLastsigntype().equals("1")){
                mprofile.setImageResource(R.mipmap.avatar_on);
            }else {
                mprofile.setImageResource(R.mipmap.avatar_off);
            }
            // Skips Glide loading if the activity was already destroyed.
            if (!isDestroyed()) {
                ImageUtil.loadImage(this,ImageUtils.getImagePath(IndividualAttendanceActivity.this,children.getChildpicture()),mprofile, true);
            }
        }else {
            if (children.getLastsigntype().equals("1")){
                mprofile.setImageResource(R.mipmap.avatar_on);
            }else {
                mprofile.setImageResource(R.mipmap.avatar_off);
            }
        }
        mdate.setText(TimeUtils.getDayWeekString(currentDate));
        // The previous and next buttons show the neighbouring days as "MMM dd", computed by
        // getDate without moving currentDate.
        mpre_date.setText(TimeUtils.dateToString(getDate(0),"MMM dd"));
        mnext_date.setText(TimeUtils.dateToString(getDate(1),"MMM dd"));
        // Turning the switch on hides the time rows behind the absence view; turning it off calls
        // processAttendance, which also reloads the comment and the selected types from
        // originalAttendance, replacing edits made to them since the load.
        mabsent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCurrentAbsence = isChecked;
                if (isChecked){
                    mabsent_view.setVisibility(View.VISIBLE);
                    msign_time.setVisibility(View.GONE);
                }else {
                    mabsent_view.setVisibility(View.GONE);
                    msign_time.setVisibility(View.VISIBLE);
                    processAttendance();
                }
            }
        });
        // A touch anywhere on the overlay commits the picker value to the chosen row, unless the
        // picker has focus; returning false lets the touch carry on to other handlers.
        mdate_picker_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getCurrentFocus()!= timePicker){
                    mdate_picker_view.setVisibility(View.GONE);
                    AttendanceTime attendanceTime = signOperation.get(indexSign);
                    if (inOrOut){
                        attendanceTime.setSigninStr(timePicker.getTimeStr());
                        // Uses the day of currentDate with the picker's hour and minute and zero
                        // seconds; for example, 9:05 gives "090500" after the date, in the same
                        // "yyyyMMdd - HHmmss" pattern that a row click parses back.
                        Date temp1 = new Date(currentDate.getYear(), currentDate.getMonth(), currentDate.getDate(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        String tempStr = TimeUtils.dateToString(currentDate, "yyyyMMdd") + " - " + TimeUtils.dateToString(temp1, "HHmmss");
                        attendanceTime.setSignin(tempStr);
                    }else {
                        attendanceTime.setSignoutStr(timePicker.getTimeStr());
                        Date temp1 = new Date(currentDate.getYear(), currentDate.getMonth(), currentDate.getDate(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        String tempStr = TimeUtils.dateToString(currentDate, "yyyyMMdd") + " - " + TimeUtils.dateToString(temp1, "HHmmss");
                        attendanceTime.setSignout(tempStr);
                    }
                    // Editing the last, blank row adds a new blank row; showSignView then finds
                    // the last row empty and adds no other.
                    if (indexSign == signOperation.size() - 1){
                        AttendanceTime attendanceTime1 = new AttendanceTime();
                        signOperation.add(attendanceTime1);
                        showSignView();
                    }else {
                        showSignView();
                    }

                }
                return false;
            }
        });
        if( DeviceUtils.isPad(this)){
            DisplayMetrics dm = this.getResources().getDisplayMetrics();
            int height = 150;
            int column = dm.widthPixels / height;
            int row = (dm.heightPixels +48)/ height;
            if (row < column){
                column = row;
            }
        }
        // Spacing is 10 dp in pixels: a density of 2 gives 20 px between chips.
        mattendance_type_view.addItemDecoration(
                new FixedGridSpacingItemDecoration(1,(int)(DisplayUtil.getDisplayMetrics(this).density * 10), false));
        mattendance_type_view.setLayoutManager(new FlowLayoutManager());
        mattendance_type_view.setAdapter(attendanceTypeAdapter);
        // The cursor stays hidden until the comment field is clicked.
        mcomment.setCursorVisible(false);
        timePicker = new CustomerTimePicker(this,null);
        timePicker.setTag("timePickerView");
        mtime_picker_container.addView(timePicker);
        // Offline, the form starts blank and originalAttendance stays the empty record it was
        // built with.
        if (!NetworkUtils.isNetworkConnected(this)) {
            initView();
            showAttendanceType();
        }else {
            loadAttendance();
        }
        // The Done action hides the keyboard; returning false leaves the default editor action to
        // run as well.
        mcomment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                KeyboardUtils.hideSoftKeyboard(IndividualAttendanceActivity.this,mcomment);
                return false;
            }
        });
        mabsent_type.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                KeyboardUtils.hideSoftKeyboard(IndividualAttendanceActivity.this,mabsent_type);
                return false;
            }
        });
        // Keeps the keyboard hidden at start and pans the window rather than resizing it when the
        // keyboard opens.
        IndividualAttendanceActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Returns the day before (type 0) or after (any other type) currentDate, for the button labels
     * only. Dates use the deprecated Date constructor, where the year is counted from 1900 and
     * months run from 0, and out-of-range values roll over. Example: day 31 of month 0, which has
     * 31 days, gives 32 > 31, month 1 is not above 12, so the result is day 1 of month 1.
     */
    private Date getDate(int type){
        // 0: pre, 1: next
        Calendar calendar = Calendar.getInstance();
        Date result;
        if (type == 0){
            Date now = new Date();
            Date pre;
            // On day 1 the result is built from a Calendar set to the first of a month, whose
            // getActualMaximum supplies that month's last day.
            if (currentDate.getDate() - 1 == 0){
                if (currentDate.getMonth() - 1 == 0){
                    calendar.setTime(new Date(currentDate.getYear(),12,1));
                    int end = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    pre = new Date(currentDate.getYear(), 12, end);
                }else {
                    calendar.setTime(new Date(currentDate.getYear(),currentDate.getMonth() - 1,1));
                    int end = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    pre = new Date(currentDate.getYear(), currentDate.getMonth() - 1, end);
                }
            }else {
                // Any other day simply loses one, e.g. day 15 gives day 14 of the same month.
                pre = new Date(currentDate.getYear(), currentDate.getMonth(), currentDate.getDate()-1);
            }
            result = pre;
        }else {
            Date now = new Date();
            calendar.setTime(currentDate);
            Date next;
            // The number of days in currentDate's month, e.g. 30 or 31.
            int end = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (currentDate.getDate() + 1 > end){
                if (currentDate.getMonth() + 1 > 12){
                    next = new Date(currentDate.getYear() + 1, 1, 1);
                }else {
                    next = new Date(currentDate.getYear(), currentDate.getMonth() + 1, 1);
                }
            }else {
                next = new Date(currentDate.getYear(), currentDate.getMonth(), currentDate.getDate() + 1);
            }
            result = next;
        }
        return result;
    }

    /**
     * Resets the form to blank: switch off, empty texts, no selected types and one blank time row.
     * If the switch was on, setChecked(false) fires its listener, which calls processAttendance
     * before the rest of this reset runs.
     */
    private void initView() {
        mabsent.setChecked(false);
        mabsent_type.setText("");
        mcomment.setText("");
        initAttendanceTypeData();
        initSignData();
    }

    //load attendance
    private void loadAttendance() {
        // Offline, nothing changes and the form keeps what it showed.
        if (!NetworkUtils.isNetworkConnected(this)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("siteid", CacheUtils.getSiteData("siteId"));
        params.put("childid", children.getObjectId());
        // The day is sent as "yyyyMMdd", the same format used when saving.
        params.put("attendancedate", TimeUtils.dateToString(currentDate,"yyyyMMdd"));
        showLoadingDialog(getString(R.string.loading_attendance));
        RetrofitUtils.create(ISiteService.class).getAllAttendanceForDay(HostSetting.body(params)).enqueue(new Callback<GetAllAttendanceForDayResponse>() {
            @Override
            public void onResponse(Call<GetAllAttendanceForDayResponse> call, Response<GetAllAttendanceForDayResponse> response) {
                if (response.isSuccessful()){
                    GetAllAttendanceForDayResponse getAllAttendanceForDayResponse = response.body();
                    // Only the first record of the response is used.
                    if (getAllAttendanceForDayResponse.getData().size() > 0) {
                        Attendance temp = getAllAttendanceForDayResponse.getData().get(0);
                        isCurrentAbsence = temp.getIsabsence();
                        originalAttendance = temp;
                        // Sorted in place ascending by last sign time, so the rows copied by
                        // initSignOperation appear in time order and line up by position with the
                        // baseline in hasChangeData and isNoUnsignature.
                        if (originalAttendance.getAttendancetimes().size() > 1){
                            Collections.sort(originalAttendance.getAttendancetimes(), new Comparator<AttendanceTime>() {
                                @Override
                                public int compare(AttendanceTime o1, AttendanceTime o2) {
                                    Date one = o1.getLastSignTime();
                                    Date two = o2.getLastSignTime();
                                    if (one.after(two)) return 1;
                                    if (one.before(two)) return -1;
                                    return 0;
                                }
                            });
                        }
                        // The rows must be copied first, because processAttendance decides from
                        // signOperation's size whether to draw them or start with one blank row.
                        initSignOperation();
                        processAttendance();
                    }else {
                        // No record for the day: the form is blank and the baseline empty, so
                        // anything typed counts as a change.
                        signOperation.clear();
                        mabsent_type.setText("");
                        mcomment.setText("");
                        selectedAttendanceTypeList.clear();
                        originalAttendance = new Attendance();
                        initView();
                    }
                }else {
                    // On an error response the message is shown and the form is reset to blank,
                    // with no record, so nothing of the day shown before is saved under this one.
                    Toast(response.message());
                    originalAttendance = new Attendance();
                    initView();
                }
                // Dismissed only after the form has been filled, on both the success and error
                // paths.
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<GetAllAttendanceForDayResponse> call, Throwable t) {
                dismissLoadingDialog();
                // String.valueOf turns a null message into "null"; messages mentioning "host" are
                // shown as the no-network text, all others as they are.
                if (String.valueOf(t.getLocalizedMessage()).contains("host")){
                    Toast(getString(R.string.str_net_not_connect));
                }else {
                    Toast(t.getLocalizedMessage());
                }
                // As on an error response: a blank form with no record for this day.
                originalAttendance = new Attendance();
                initView();
            }
        });
    }

    /**
     * Copies only sign-in, sign-out and id into new AttendanceTime objects, so picker and clear
     * edits change these copies and leave originalAttendance unchanged as the baseline. Clearing
     * first drops the rows of the day shown before.
     */
    private void initSignOperation(){
        mabsent_type.setText("");
        mcomment.setText("");
        selectedAttendanceTypeList.clear();
        signOperation.clear();

        // The absence type text is filled even when the record is not an absence.
        mabsent_type.setText(originalAttendance.getAbsencetype());
        for (AttendanceTime attendanceTime : originalAttendance.getAttendancetimes()){
            AttendanceTime temp = new AttendanceTime();
            temp.setSignout(attendanceTime.getSignout());
            temp.setSignin(attendanceTime.getSignin());
            temp.setAttendancetimeid(attendanceTime.getAttendancetimeid());
            signOperation.add(temp);
        }
    }

    /**
     * Brings the form in line with originalAttendance: the switch follows isCurrentAbsence, the
     * absence type or the time rows are shown, then the comment and the selected chips are loaded
     * from the record.
     */
    private void processAttendance(){
        mabsent.setChecked(isCurrentAbsence);
        if (isCurrentAbsence){
            mabsent_type.setText(originalAttendance.getAbsencetype());
        }else {
            // An empty row list is replaced by one blank row, because showSignView needs at least
            // one row.
            if (signOperation.size() == 0){
                initSignData();
            }else {
                showSignView();
            }
        }
        mcomment.setText(originalAttendance.getComment());
        // select attendance type
        selectedAttendanceTypeList.clear();
        // Each stored type string selects every chip whose signtypevalue equals it; strings with
        // no matching chip are dropped.
        for (String string : originalAttendance.getAttendancetypes()){
            for (AttendanceType type : attendanceTypeList){
                if (type.getSigntypevalue().equals(string)){
                    selectedAttendanceTypeList.add(type);
                }
            }
        }
        showAttendanceType();
    }

    /**
     * Leaves exactly one blank row and redraws.
     */
    private void initSignData(){
        signOperation.clear();
        AttendanceTime attendanceTime = new AttendanceTime();
        signOperation.add(attendanceTime);
        showSignView();
    }

    private void initAttendanceTypeData(){
        selectedAttendanceTypeList.clear();
        showAttendanceType();
    }

    /**
     * Reports whether the form differs from originalAttendance; each check returns true at the
     * first difference found, otherwise false.
     */
    private Boolean hasChangeData(){
        Boolean change = false;
        // With no baseline record at all, any entered row time, comment, absence, absence type or
        // selected chip counts as a change.
        if (originalAttendance == null){
            if (signOperation.size() > 1){
                return true;
            }else if (signOperation.size() == 1){
                if (!signOperation.get(0).getSigninStr().equals("") || !signOperation.get(0).getSignoutStr().equals("")){
                    return true;
                }
            }
            if (mcomment.getText().length() > 0){
                return true;
            }
            if (isCurrentAbsence){
                return true;
            }
            if (mabsent_type.getText().length() > 0){
                return true;
            }
            if (selectedAttendanceTypeList.size() != 0){
                return true;
            }
            return false;
        }else {
            // The record had no times: only the first row matters, because any entered time ends
            // up in the first row while later rows stay blank.
            if (!isCurrentAbsence && originalAttendance.getAttendancetimes().size() == 0){
                if (signOperation != null && signOperation.size() != 0
                        && ((signOperation.get(0).getSignin() != null && !signOperation.get(0).getSignin().equals(""))
                        || (signOperation.get(0).getSignout() != null && !signOperation.get(0).getSignout().equals("")))){
                    return true;
                }
            }else if (!isCurrentAbsence && originalAttendance.getAttendancetimes().size() != signOperation.size()){
                // Fewer rows than the record means a row was deleted.
                if (originalAttendance.getAttendancetimes().size() > signOperation.size()){
                    return true;
                }else if (signOperation.size() > originalAttendance.getAttendancetimes().size()){
                    for (int i = 0; i < originalAttendance.getAttendancetimes().size(); i ++){
                        AttendanceTime oldOne = originalAttendance.getAttendancetimes().get(i);
                        AttendanceTime signOne = signOperation.get(i);
                        if (!oldOne.getSigninStr().equals(signOne.getSigninStr()) || !oldOne.getSignoutStr().equals(signOne.getSignoutStr())){
                            return true;
                        }
                    }
                    AttendanceTime lastOne = signOperation.get(originalAttendance.getAttendancetimes().size());
                    if (!lastOne.getSignin().equals("") || !lastOne.getSignout().equals("")){
                        return true;
                    }
                }
            }else if (!isCurrentAbsence && originalAttendance.getAttendancetimes().size() == signOperation.size()){
                // For equal sizes, each form row is compared with every record row, not only the
                // one at the same position.
                for (AttendanceTime signOne : signOperation){
                    for (AttendanceTime oldOne : originalAttendance.getAttendancetimes()){
                        if (!signOne.getSigninStr().equals(oldOne.getSigninStr()) || !signOne.getSignoutStr().equals(oldOne.getSignoutStr())){
                            return true;
                        }
                    }
                }
            }
            String tempComment = mcomment.getText().toString();
            // A null stored comment is treated as equal to an empty comment field.
            if (originalAttendance.getComment() == null){
                if (!tempComment.equals("")){
                    return true;
                }
            }else {
                if (!tempComment.equals(originalAttendance.getComment())){
                    return true;
                }
            }

            if (isCurrentAbsence != originalAttendance.getIsabsence()){
                return true;
            }
            String absentType = mabsent_type.getText().toString();
            // The absence type is compared only while the switch is on; with no stored type, any
            // text counts as a change, otherwise the text must equal the stored type.
            if (isCurrentAbsence && (originalAttendance.getAbsencetype() == null || originalAttendance.getAbsencetype().equals(""))){    //absent , default is not
                if (!absentType.equals("")){
                    return true;
                }
            }else {
                if (isCurrentAbsence){  //switch is on
                    if (!absentType.equals(originalAttendance.getAbsencetype())){
                        return true;
                    }
                }
            }
            // Chips are compared by count first, then each selected chip's signtypevalue must be
            // among the stored strings.
            if (selectedAttendanceTypeList.size() != originalAttendance.getAttendancetypes().size()){
                return true;
            }
            // whether every selected attendance type is among the original attendance types
            for (AttendanceType attendanceType : selectedAttendanceTypeList){
                if (!originalAttendance.getAttendancetypes().contains(attendanceType.getSigntypevalue())){
                    return true;
                }
            }
        }
        return false;
    }

    @OnClick({R.id.close, R.id.comment, R.id.pre, R.id.next, R.id.save, R.id.xiala, R.id.clear})
    public void onClick(View v) {
        // Every click except on the comment field is ignored if it repeats the same button too
        // quickly, as judged by ButtonUtil.isFastDoubleClick for that id.
        switch (v.getId()) {
            case R.id.close:
                if (!ButtonUtil.isFastDoubleClick(R.id.close)) {
                    // Unsaved changes ask for confirmation; cancelling the dialog keeps the screen
                    // open with its edits.
                    if (hasChangeData()){
                        alert(false, getString(R.string.unsave_msg_hint_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                removePendingView();
                                finish();
                            }
                        }, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        });
                    }else {
                        removePendingView();
                        finish();
                    }
                }
                break;
            case R.id.comment:
                mcomment.setCursorVisible(true);
                break;
            case R.id.pre:
                if (!ButtonUtil.isFastDoubleClick(R.id.pre)) {
                    // The direction is stored before dateChanged, because the move may only happen
                    // later from the dialog.
                    preOrNext = true;
                    dateChanged();
                }
                break;
            case R.id.next:
                if (!ButtonUtil.isFastDoubleClick(R.id.next)) {
                    preOrNext = false;
                    dateChanged();
                }
                break;
            case R.id.save:
                if (!ButtonUtil.isFastDoubleClick(R.id.save)) {
                    saveAttendance();
                }
                break;
            case R.id.xiala:
                if (!ButtonUtil.isFastDoubleClick(R.id.xiala)) {
                    // The popup and its adapter are built on the first click and reused
                    // afterwards.
                    if (absentPopupWindow == null){
                        absentPopupWindow = new ListPopupWindow(this);
                        absentPopupWindow.setAdapter(new ListAdapter() {
                            @Override
                            public boolean areAllItemsEnabled() {
                                return false;
                            }

                            @Override
                            public boolean isEnabled(int i) {
                                return true;
                            }

                            @Override
                            public void registerDataSetObserver(DataSetObserver dataSetObserver) {

                            }

                            @Override
                            public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

                            }

                            @Override
                            public int getCount() {
                                // Reads absentTypeList at call time, so a list that arrives later
                                // is shown; a null list gives zero items.
                                return (absentTypeList == null) ? 0 : absentTypeList.size();
                            }

                            @Override
                            public Object getItem(int i) {
                                return absentTypeList.get(i);
                            }

                            @Override
                            public long getItemId(int i) {
                                return i;
                            }

                            @Override
                            public boolean hasStableIds() {
                                return false;
                            }

                            @Override
                            public View getView(int i, View view, ViewGroup viewGroup) {
                                // A new centred TextView with the short name is built for every
                                // row; the recycled view is not reused.
                                TextView textView = new TextView(IndividualAttendanceActivity.this);
                                textView.setText(absentTypeList.get(i).getShortName());
                                textView.setGravity(Gravity.CENTER);
                                textView.setPadding(20,10, 20, 10);
                                return textView;
                            }

                            @Override
                            public int getItemViewType(int i) {
                                return 1;
                            }

                            @Override
                            public int getViewTypeCount() {
                                return 1;
                            }

                            @Override
                            public boolean isEmpty() {
                                return false;
                            }
                        });
                        absentPopupWindow.setAnchorView(mabsent_view);
                        // The popup spans the full screen width and is anchored below the absence
                        // view.
                        absentPopupWindow.setWidth(this.getResources().getDisplayMetrics().widthPixels);
                        absentPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        absentPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_background));
                        absentPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Picking an item closes the popup, resets the toggle and writes
                                // the short name into the absence type field.
                                absentPopupWindow.dismiss();
                                showed = false;
                                mabsent_type.setText(absentTypeList.get(position).getShortName());
                            }
                        });
                    }
                    // showed records whether the last arrow click opened the popup, so the next
                    // click closes it.
                    if (showed){
                        showed = false;
                        absentPopupWindow.dismiss();
                    }else {
                        showed = true;
                        absentPopupWindow.show();
                    }

                }
                break;
            case R.id.clear:
                if (!ButtonUtil.isFastDoubleClick(R.id.clear)) {
                    mdate_picker_view.setVisibility(View.GONE);
                    // Empties the field chosen by the last row click. The row itself is removed
                    // only if its other field is empty too and it is not the last row, so the
                    // trailing blank row survives. Example: 3 rows, row 0 with only a sign-in;
                    // clearing it removes the row and leaves 2.
                    AttendanceTime attendanceTime = signOperation.get(indexSign);
                    if (inOrOut){
                        attendanceTime.setSigninStr("");
                        attendanceTime.setSignin("");
                        if ((attendanceTime.getSignout() == null || attendanceTime.getSignout().equals("")) && indexSign != signOperation.size() - 1){
                            signOperation.remove(attendanceTime);
                        }
                    }else {
                        attendanceTime.setSignoutStr("");
                        attendanceTime.setSignout("");
                        if ((attendanceTime.getSignin() == null || attendanceTime.getSignin().equals("")) && indexSign != signOperation.size() - 1){
                            signOperation.remove(attendanceTime);
                        }
                    }
                    showSignView();
                }
                break;
        }
    }

    private void saveAttendance() {
        // Nothing is sent when hasChangeData finds no difference; an alert says so instead.
        if (!hasChangeData()) {
            alert(false, getString(R.string.no_data_change));
            return;
        }
        Attendance attendance = new Attendance();
        // Ids, customer, classroom and user come from the baseline so an existing record is
        // updated; for a day without a record they come from the empty Attendance.
        attendance.setObjectId(originalAttendance.getAttendancedateid());
        attendance.setCustomerid(originalAttendance.getCustomerid());
        attendance.setSiteid(CacheUtils.getSiteData("siteId"));
        attendance.setClassroomid(originalAttendance.getClassroomid());
        attendance.setChildid(children.getObjectId());
        attendance.setAttendancedate(TimeUtils.dateToString(currentDate, "yyyyMMdd"));
        attendance.setIsabsence(isCurrentAbsence);
        attendance.setComment(mcomment.getText().toString());
        attendance.setAbsencetype(mabsent_type.getText().toString());
        attendance.setUserId(originalAttendance.getUserId());

        attendance.setAttendancetimes(new ArrayList<>());
        for (AttendanceTime attendanceTime : signOperation){
            // Rows with neither time, including the trailing blank row, are left out.
            if (attendanceTime.getSignin().equals("") && attendanceTime.getSignout().equals("")){
                continue;
            }
            attendance.getAttendancetimes().add(attendanceTime);
        }

        // times that were removed are sent with only their id
        for (AttendanceTime attendanceTime : originalAttendance.getAttendancetimes()){
            Boolean haveOne = false;
            for (AttendanceTime nowOne : signOperation){
                // Rows are matched by attendancetimeid, which initSignOperation copied into each
                // editable row. Example: record rows A and B, B deleted in the form; B is added
                // with only its id.
                if (attendanceTime.getAttendancetimeid().equals(nowOne.getAttendancetimeid())){
                    haveOne = true;
                    break;
                }
            }
            if (!haveOne){
                AttendanceTime one = new AttendanceTime();
                one.setAttendancetimeid(attendanceTime.getAttendancetimeid());
                attendance.getAttendancetimes().add(one);
            }
        }
        ArrayList<String> attendanceTypes = new ArrayList<>();
        // Chips are sent as their signtypevalue strings.
        for (AttendanceType attendanceType : selectedAttendanceTypeList) {
            attendanceTypes.add(attendanceType.getSigntypevalue());
        }
        attendance.setAttendancetypes(attendanceTypes);

        // update the child's status and last sign time when the attendance is for today
        Date attendanceDate = TimeUtils.timeStringToDateNoTimezone(attendance.getAttendancedate(), "yyyyMMdd");
        // A gap of 0 days means the saved day is today, and only then is the child's status
        // updated.
        int dayInterval = TimeUtils.getGapCount(attendanceDate, new Date());
        if (dayInterval == 0){
            if (attendance.getIsabsence()) {
                children.setLastsigntype("3");
                children.setLastsigntime(attendance.getAttendancedate());
            } else {
                // Every row is visited and later rows overwrite earlier ones, so the status
                // follows the last row with a time. Example: rows [in and out, in only] give "2",
                // then "1", ending as "1".
                for (AttendanceTime attendanceTime : attendance.getAttendancetimes()) {
                    if (!attendanceTime.getSignout().equals("")) {
                        // exist sign out time,then has been signed out
                        children.setLastsigntype("2");
                        children.setLastsigntime(attendance.getAttendancedate());

                    } else if (!attendanceTime.getSignin().equals("")) {
                        // no sign out time,then has been signed in
                        children.setLastsigntype("1");
                        children.setLastsigntime(attendance.getAttendancedate());
                    }

                    // A row with both times null sets type "2" with yesterday's date as the last
                    // sign time.
                    if (attendanceTime.getSignin() == null && attendanceTime.getSignout() == null) {
                        children.setLastsigntype("2");
                        Date today = new Date();
                        Date yesterday = TimeUtils.getDateBeforeOneDayFrom(today);
                        String lastSignTime = TimeUtils.dateToString(yesterday, "yyyyMMdd");
                        children.setLastsigntime(lastSignTime);
                    }
                }
            }
        }

        // Request code 1 is matched in onActivityResult; the boolean extras tell the PIN screen
        // that it was opened from this screen.
        Intent intent = new Intent(this, EnterTeacherPinActivity.class);
        intent.putExtra("newAttendance", attendance);
        intent.putExtra("FromAttendance", true);
        intent.putExtra("FromPin", false);
        intent.putExtra("FromList", false);
        intent.putExtra("isFromGroupSign", false);
        // The result of isNoUnsignature for this record is stored in the site cache under
        // "isNoUnsignatureAtt" before the PIN screen starts.
        CacheUtils.setSiteDataBoolean("isNoUnsignatureAtt",isNoUnsignature(attendance));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1){
            if (resultCode != RESULT_CANCELED){
                removePendingView();
                finish();
            }
        }
    }

    /**
     * Returns true only when the absence flag and the number of times match the baseline and each
     * time at the same position has equal sign-in and sign-out strings. Id-only rows for deleted
     * times count towards the size, so deleting one row from a two-row record gives false.
     */
    private Boolean isNoUnsignature(Attendance newAttendance) {
        if (newAttendance.getIsabsence() != originalAttendance.getIsabsence()) {
            return false;
        }
        if (newAttendance.getAttendancetimes().size() != originalAttendance.getAttendancetimes().size()) {
            return false;
        }
        for (int i = 0; i < newAttendance.getAttendancetimes().size(); i++) {
            if (!newAttendance.getAttendancetimes().get(i).getSignin().equals(originalAttendance.getAttendancetimes().get(i).getSignin())) {
                return false;
            } else if (!newAttendance.getAttendancetimes().get(i).getSignout().equals(originalAttendance.getAttendancetimes().get(i).getSignout())) {
                return false;
            }
        }
        return true;
    }

    /**
     * With unsaved changes the move waits for confirmation; after the move the edits are lost,
     * because loadAttendance refills the form.
     */
    private void dateChanged() {
        if (hasChangeData()){
            alert(false, getString(R.string.unsave_msg_hint), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    changeDate();
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
        }else {
            changeDate();
        }
    }

    /**
     * Moves currentDate one day back (preOrNext true) or forward, then updates the three date
     * labels and reloads the day. The Date constructor rolls over out-of-range months: going back
     * from day 1 of month 0 builds month -1, which becomes December of the year before; the
     * Calendar gives 31 days, so the result is day 31 of that December.
     */
    private void changeDate(){
        Date current = currentDate;
        Calendar calendar = Calendar.getInstance();
        int end;
        if (preOrNext) {
            if (current.getDate() - 1 < 1) {
                currentDate = new Date(current.getYear(),current.getMonth() - 1,1);
                calendar.setTime(currentDate);
                end = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                currentDate = new Date(current.getYear(), current.getMonth() - 1, end);
            } else {
                currentDate = new Date(current.getYear(), current.getMonth(), current.getDate() - 1);
            }
            if (currentDate.getMonth() + 1 < 1) {
                currentDate = new Date(current.getYear() - 1, 12, 31);
            }
            mdate.setText(TimeUtils.getDayWeekString(currentDate));
        }else {
            calendar.setTime(current);
            end = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Past the month's last day the date becomes day 1 of the following month; month 12
            // rolls over to January of the next year.
            if (current.getDate() + 1 > end){
                currentDate = new Date(current.getYear(),current.getMonth() + 1,1);
            }else {
                currentDate = new Date(current.getYear(), current.getMonth(), current.getDate() + 1);
            }
            if (currentDate.getMonth() + 1 > 12){
                currentDate = new Date(current.getYear() + 1, 1, 1);
            }
            mdate.setText(TimeUtils.getDayWeekString(currentDate));
        }
        mpre_date.setText(TimeUtils.dateToString(getDate(0),"MMM dd"));
        mnext_date.setText(TimeUtils.dateToString(getDate(1),"MMM dd"));
        loadAttendance();
    }

    /**
     * Rebuilds every row view from signOperation. It needs at least one row, because it reads the
     * last one before drawing; callers add a row before calling whenever the list could be empty.
     */
    private void showSignView(){
        msign_time.removeAllViews();
        int count = signOperation.size();
        AttendanceTime lastOperation = signOperation.get(signOperation.size() - 1);
        // A last row holding any time gets a blank row after it, so there is always an empty row
        // to fill in.
        if ((lastOperation.getSignin() != null && !lastOperation.getSignin().equals("")) || (lastOperation.getSignout() != null && !lastOperation.getSignout().equals(""))){
            AttendanceTime one = new AttendanceTime();
            signOperation.add(one);
            count = signOperation.size();
        }
        for (int i = 0; i < count; i ++){
            // index is copied per iteration so each click handler keeps its own row position.
            int index = i;
            // Each row's listeners hold this row object, so a later removal of other rows does not
            // change which object they edit.
            AttendanceTime attendanceTime = signOperation.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.view_holder_attendance_time,msign_time,false);
            TextView startTime = view.findViewById(R.id.select_in_time);
            startTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KeyboardUtils.hideSoftKeyboard(IndividualAttendanceActivity.this,mabsent_type);
                    // The picker opens on the stored time, parsed from "yyyyMMdd - HHmmss", or on
                    // the current time for an empty field.
                    if (!attendanceTime.getSignin().equals("")){
                        timePicker.updateTime(TimeUtils.timeStringToDateNoTimezone(attendanceTime.getSignin(),"yyyyMMdd - HHmmss"));
                    }else {
                        timePicker.updateTime(new Date());
                    }
                    if (DeviceUtils.isPad(IndividualAttendanceActivity.this)) {
                        mdate_picker_view.setVisibility(View.VISIBLE);
                        // Here view is the clicked text, so its height is used per row. Example:
                        // scroll top 200, index 2, height 48 gives 200 + 134 + 48 = 382 before
                        // setLayout adjusts it.
                        int heightY = mscroll.getTop() + 90 + 44 + (index - 1) * view.getHeight();
                        int screenWidth = IndividualAttendanceActivity.this.getResources().getDisplayMetrics().widthPixels;
                        setLayout(mpicker_view, 0, heightY);
                    }else {
                        mdate_picker_view.setVisibility(View.VISIBLE);
                    }
                    // Set before the overlay can be touched, so the commit writes to this row's
                    // sign-in.
                    indexSign = index;
                    inOrOut = true;
                }
            });
            startTime.setText(attendanceTime.getSigninStr());
            TextView endTime = view.findViewById(R.id.select_out_time);
            endTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KeyboardUtils.hideSoftKeyboard(IndividualAttendanceActivity.this,mabsent_type);
                    if (!attendanceTime.getSignout().equals("")){
                        timePicker.updateTime(TimeUtils.timeStringToDateNoTimezone(attendanceTime.getSignout(),"yyyyMMdd - HHmmss"));
                    }else {
                        timePicker.updateTime(new Date());
                    }

                    if (DeviceUtils.isPad(IndividualAttendanceActivity.this)) {
                        mdate_picker_view.setVisibility(View.VISIBLE);
                        int heightY = mscroll.getTop() + 90 + 44 + (index - 1) * view.getHeight();
                        // On tablets the sign-out picker starts at half the screen width, the
                        // sign-in picker at the left edge.
                        int screenWidth = IndividualAttendanceActivity.this.getResources().getDisplayMetrics().widthPixels / 2;
                        setLayout(mpicker_view, screenWidth, heightY);
                    }else {
                        mdate_picker_view.setVisibility(View.VISIBLE);
                    }
                    indexSign = index;
                    inOrOut = false;
                }
            });
            endTime.setText(attendanceTime.getSignoutStr());
            msign_time.addView(view);
            ImageView add = view.findViewById(R.id.operae);
            // The last row shows the add icon and all others the delete icon; a click on the last
            // row's icon changes nothing, while delete removes its row and redraws, renumbering
            // the rows below.
            if (i == signOperation.size() - 1){
                add.setImageResource(R.mipmap.att_add);
            }else {
                add.setImageResource(R.mipmap.att_delete);
            }
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (index != signOperation.size() - 1){
                        signOperation.remove(signOperation.get(index));
                        showSignView();
                    }
                }
            });
        }
    }

    /**
     * Places view by left and top margins inside its RelativeLayout. Example: width 1200, view
     * width 400, x 900 becomes 800; y 382 with a layout height of 300 becomes 82, then a scroll
     * offset of 50 leaves 32.
     */
    public void setLayout(View view, int x, int y) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = this.getResources().getDisplayMetrics().heightPixels;
        // Copies the view's current width and height into the new margin params.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        if (x > width - view.getWidth()) {
            x = width - view.getWidth();
        }
        // Lifts the view by its own height so that it sits above the given point; a negative
        // result is raised to 0 before the scroll offset is taken off.
        y = y - margin.height;
        if (y < 0) {
            y = 0;
        }
        y = y - mscroll.getScrollY();
        margin.setMargins(x, y, 0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Downloads the picture on a new thread, scales it down and shows it as a rounded drawable in
     * mprofile.
     */
    public void setImageUrl(Context context, String imageUrl) {
        LogUtils.e(imageUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(ImageUtils.getImagePath(context, imageUrl));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(6000);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    InputStream is = conn.getInputStream();
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;

                    // A second stream is read only for the size, because decoding the bounds uses
                    // up that stream while the first one is still needed for the real decode.
                    InputStream is2 = url.openStream();
                    BitmapFactory.decodeStream(is2, null, opts);


                    int ws = opts.outWidth;
                    int hs = opts.outHeight;
                    // Example: an 800 px longer side gives 400 and sample size 2, then 200 and 4;
                    // 100 is below 180, so decoding uses 4 and yields about 200 px.
                    int limit = ws > hs ? ws : hs;
                    int scale = 1;
                    // halve the sample size until the longer side gets near 180 pixels
                    while (limit / 2 >= 180) {
                        limit /= 2;
                        scale *= 2;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = scale;
                    final Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
                    is.close();
                    is2.close();
                    // The drawable is set via post, because views may only be changed on the UI
                    // thread; a failed decode leaves the current image.
                    mprofile.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                Drawable bitmapDrawable = ImageUtils.roundBitmap(context, bitmap);
                                mprofile.setImageDrawable(bitmapDrawable);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any network or decoding error is only printed, and the avatar is left as it
                    // was.
                    e.printStackTrace();
                }
            }

        }).start();
    }

    /**
     * Hands the chip list to the adapter, which redraws every chip with its current selection
     * state.
     */
    private void showAttendanceType() {
        attendanceTypeAdapter.updateAttendanceType(attendanceTypeList);
    }

    /**
     * Fetches the customer's absence types and whether picking from that list is enabled; offline
     * it returns early and the field stays a free text field.
     */
    private void getAbsentListEnable() {

        if (!NetworkUtils.isNetworkConnected(this)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("PCustomerId", CacheUtils.getSiteData("customerId"));
        showLoadingDialog(getString(R.string.loading_child_data));
        RetrofitUtils.create(IChildService.class).getCusAbsentListAndStatus(params).enqueue(new Callback<AbsentTypeListResponse>() {
            @Override
            public void onResponse(Call<AbsentTypeListResponse> call, Response<AbsentTypeListResponse> response) {
                if (response.isSuccessful()) {
                    AbsentTypeListResponse absentTypeListResponse = response.body();
                    absentTypeList = absentTypeListResponse.getAbsentList();
                    showSelectAbsentType = absentTypeListResponse.getEnableAbsentList();
                    // When enabled, the arrow is shown and the text field disabled, so an absence
                    // type can only come from the popup.
                    if (showSelectAbsentType) {
                        mxiala.setVisibility(View.VISIBLE);
                        mabsent_type.setEnabled(false);
                    } else {
                        mxiala.setVisibility(View.GONE);
                        mabsent_type.setEnabled(true);
                    }
                } else {
                    // A failed response shows its message in an alert, and the previous list and
                    // field state stay as they were.
                    alert(true, response.message());
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<AbsentTypeListResponse> call, Throwable t) {
                dismissLoadingDialog();
                // The same "host" check as in loadAttendance picks the no-network text.
                if (String.valueOf(t.getLocalizedMessage()).contains("host")){
                    Toast(getString(R.string.str_net_not_connect));
                }else {
                    Toast(t.getLocalizedMessage());
                }
            }
        });
    }




    /**
     * Toggle for the absence type popup, read and flipped by the arrow click and reset when an
     * item is picked.
     */
    Boolean showed = false;

    /**
     * Shows the chips from its own list field, while the selection lives in the outer
     * selectedAttendanceTypeList.
     */
    class AttendanceTypeAdapter extends RecyclerView.Adapter {
        List<AttendanceType> attendanceTypeList;

        public AttendanceTypeAdapter(List<AttendanceType> attendanceTypeList) {
            this.attendanceTypeList = attendanceTypeList;
        }

        /**
         * Keeps the given list object and redraws every item.
         */
        public void updateAttendanceType(List<AttendanceType> attendanceTypeList) {
            this.attendanceTypeList = attendanceTypeList;

            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(IndividualAttendanceActivity.this).inflate(R.layout.view_holder_attendance_type, parent, false);
            return new AttendanceTypeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AttendanceTypeViewHolder attendanceTypeViewHolder = (AttendanceTypeViewHolder) holder;
            attendanceTypeViewHolder.bindView(attendanceTypeList.get(position));
            // A click adds or removes this chip from the selection, then redraws all items so each
            // colour matches the new state.
            attendanceTypeViewHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedAttendanceTypeList.contains(attendanceTypeList.get(position))) {
                        selectedAttendanceTypeList.remove(attendanceTypeList.get(position));
                    } else {
                        selectedAttendanceTypeList.add(attendanceTypeList.get(position));
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list shows no chips.
            return (attendanceTypeList == null) ? 0 : attendanceTypeList.size();
        }

        class AttendanceTypeViewHolder extends RecyclerView.ViewHolder {
            View view;
            TextView name;

            public AttendanceTypeViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                name = itemView.findViewById(R.id.name);
            }

            /**
             * Selected chips get white text on the selected background and all others the
             * deselected background; the null check allows binding before any selection exists.
             */
            public void bindView(AttendanceType attendanceType) {
                name.setText(attendanceType.getSigntypevalue());
                if (selectedAttendanceTypeList != null && selectedAttendanceTypeList.contains(attendanceType)) {
                    name.setTextColor(getResources().getColor(R.color.white));
                    name.setBackgroundResource(R.drawable.attendance_type_seleted);
                } else {
                    name.setTextColor(getColor());
                    name.setBackgroundResource(R.drawable.attendance_type_deselect);
                }
            }

            public void setOnClickListener(View.OnClickListener onClickListener) {
                view.setOnClickListener(onClickListener);
            }
        }
    }
}
