/*
 * Records attendance for many children at once. The screen shows the children of the chosen
 * classrooms in a grid and lets the user pick some of them. It then collects a sign type,
 * attendance types, a time, a comment and a drawn signature, and queues them all for upload.
 * Children and classrooms come from the network through getStudents, then getSiteDataInfo, and
 * getClassrooms; offline they come from the static lists in SiteDataInfoResponse and the local
 * database. Every change of segment, classroom filter or tag filter goes through updateData, which
 * rebuilds currentShowedChilds and then trims selectedChildren to the children still shown. The
 * Done button runs postSignature, an optional PIN screen, the permission checks and
 * dealSignatureInfo, while a shared Timer refreshes the shown time once a minute until the user
 * picks a time by hand.
 */
package com.jaldedex.msign.activity.attendance;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.library.flowlayout.FlowLayoutManager;
import com.renraria.commonlibrary.net.RetrofitUtils;
import com.renraria.commonlibrary.util.KeyboardUtils;
import com.jaldedex.msign.R;
import com.jaldedex.msign.ViewHolder.GroupStudentViewHolder;
import com.jaldedex.msign.ViewHolder.TextViewHolder;
import com.jaldedex.msign.activity.students.ClassFilterActivity;
import com.jaldedex.msign.base.BaseActivity;
import com.jaldedex.msign.base.MApplication;
import com.jaldedex.msign.dao.entity.DBChildren;
import com.jaldedex.msign.dao.entity.DBClassroom;
import com.jaldedex.msign.model.AttendanceType;
import com.jaldedex.msign.model.Care;
import com.jaldedex.msign.model.Children;
import com.jaldedex.msign.model.Classroom;
import com.jaldedex.msign.model.FamilyChild;
import com.jaldedex.msign.model.GeoInfo;
import com.jaldedex.msign.model.SignatureInfo;
import com.jaldedex.msign.model.SignaturePost;
import com.jaldedex.msign.net.HostSetting;
import com.jaldedex.msign.net.SignatureManager;
import com.jaldedex.msign.net.response.GetSiteClassroomsResponse;
import com.jaldedex.msign.net.response.GetSiteStudentsResponse;
import com.jaldedex.msign.net.response.SiteDataInfoResponse;
import com.jaldedex.msign.net.service.ISiteService;
import com.jaldedex.msign.util.ButtonUtil;
import com.jaldedex.msign.util.CacheUtils;
import com.jaldedex.msign.util.DeviceUtils;
import com.jaldedex.msign.util.DisplayUtil;
import com.jaldedex.msign.util.FlowLayout;
import com.jaldedex.msign.util.GPSUtils;
import com.jaldedex.msign.util.NetworkUtils;
import com.jaldedex.msign.util.SortUtil;
import com.jaldedex.msign.util.TimeUtils;
import com.jaldedex.msign.view.CustomerDatePicker;
import com.jaldedex.msign.view.FixedGridSpacingItemDecoration;
import com.jaldedex.msign.view.GridSpacingItemDecoration;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupAttendanceActivity extends BaseActivity {

    @BindView(R.id.change_classes)
    LinearLayout mchange_classes;
    @BindView(R.id.selected_classes)
    TextView mselected_classes;
    @BindView(R.id.select_all)
    TextView mselect_all;
    @BindView(R.id.count)
    TextView mcount;
    @BindView(R.id.all)
    TextView mall;
    @BindView(R.id.in)
    TextView min;
    @BindView(R.id.out)
    TextView mout;
    @BindView(R.id.scroll_view)
    ScrollView scroll_view;
    /**
     * The grid adapter is replaced several times (offline start, after getSiteDataInfo), so code
     * that needs the adapter must read this field each time rather than keep a reference.
     */
    StudentAdapter adapter = new StudentAdapter(new ArrayList<Children>());
    @BindView(R.id.list_view)
    RecyclerView mlist_view;
    /**
     * Full child list for the site: filled from the network response in getStudents or, offline,
     * from SiteDataInfoResponse.currentChildrens, and kept sorted by SortUtil after each load.
     */
    List<Children> childrenList = new ArrayList<>();
    /**
     * Classroom ids read from the cached "activeClassrooms" set; an empty set means no
     * restriction, and the label and select-all logic then compare against all classrooms of the
     * site instead.
     */
    List<String> activeClassrooms = new ArrayList<>();
    /**
     * Classrooms whose children are listed; an empty list makes every segment show no children,
     * and a size equal to the site's classroom count lets the enrolled, attended and absent lists
     * take the whole static child list instead of querying the database per classroom.
     */
    List<Classroom> selectedClassroom = new ArrayList<>();
    @BindView(R.id.show_signature_view)
    RelativeLayout mshow_signature_view;
    @BindView(R.id.back)
    ImageView mback;
    @BindView(R.id.shadow)
    LinearLayout mshadow;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mrefresh_layout;
    @BindView(R.id.hide_class_filter)
    LinearLayout mhide_class_filter;
    @BindView(R.id.classroome_list)
    RecyclerView mclassroome_list;
    /**
     * Classrooms shown in the tablet class panel, already reduced by classFilter to the active
     * set; the panel's adapter shares this list and may insert a select-all row at index 0 into
     * it.
     */
    List<Classroom> classrooms = new ArrayList<>();
    ClassroomAdapter classroomAdapter = new ClassroomAdapter(new ArrayList<Classroom>());
    @BindView(R.id.attendance_type_view)
    RecyclerView mattendance_type_view;
    @BindView(R.id.tag_filter)
    RelativeLayout mtag_filter;
    @BindView(R.id.filter)
    LinearLayout mfilter;
    @BindView(R.id.filter_text)
    TextView mfilter_text;
    @BindView(R.id.hide_tag)
    LinearLayout mhide_tag;
    @BindView(R.id.close)
    ImageView mclose;
    @BindView(R.id.clear)
    TextView mclear;
    @BindView(R.id.apply)
    TextView mapply;
    @BindView(R.id.class_filter)
    RelativeLayout mclass_filter;
    @BindView(R.id.tags_view)
    ScrollView mtags_view;
    @BindView(R.id.tag_input)
    EditText mtag_input;
    @BindView(R.id.signature_view)
    RelativeLayout msignature_view;
    @BindView(R.id.hide_signature_view)
    RelativeLayout mhide_signature_view;
    @BindView(R.id.sign_in)
    TextView msign_in;
    @BindView(R.id.sign_out)
    TextView msign_out;
    @BindView(R.id.absent)
    TextView mabsent;
    @BindView(R.id.clock)
    ImageView mclock;
    @BindView(R.id.date_picker)
    LinearLayout mdate_picker;
    @BindView(R.id.signature_pad)
    SignaturePad msignature_pad;
    @BindView(R.id.show_time)
    TextView mshow_time;
    @BindView(R.id.show_clock)
    ImageView mshow_clock;
    @BindView(R.id.clear_signature)
    TextView mclear_signature;
    @BindView(R.id.date_picker_view)
    RelativeLayout mdate_picker_view;
    @BindView(R.id.done)
    TextView mdone;
    @BindView(R.id.time)
    TextView mtime;
    @BindView(R.id.time_picker_container)
    LinearLayout mtime_picker_container;
    @BindView(R.id.hide_date_picker_view)
    LinearLayout mhide_date_picker_view;
    @BindView(R.id.signature_content_view)
    RelativeLayout msignature_content_view;
    @BindView(R.id.segment)
    LinearLayout segment;
    @BindView(R.id.comment)
    EditText comment;

    /**
     * Attendance types offered as chips, taken from the static
     * SiteDataInfoResponse.currentAttendanceType when the screen is created and handed to
     * attendanceTypeAdapter by showAttendanceType.
     */
    List<AttendanceType> attendanceTypeList;

    /**
     * Scratch lists for the All, In and Out segments; each update method clears and refills its
     * own list before the tag filter produces currentShowedChilds.
     */
    List<Children> enrolledChildrenList = new ArrayList<>();
    List<Children> attendedChildrenList = new ArrayList<>();
    List<Children> absentChildrenList = new ArrayList<>();
    List<Children> incompleteChildrenList = new ArrayList<>();
    List<Children> incompleteChidren = new ArrayList<>();
    /**
     * Tag filter strings typed by the user; a child is kept when any of its tags contains any
     * filter, compared in lower case, and an empty list turns tag filtering off.
     */
    List<String> tagFilters = new ArrayList<>();
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; they are separate
     * from the codes 1 to 4 that hasPermission passes to requestPermissions, which arrive in
     * onRequestPermissionsResult instead.
     */
    private final int CLASS_FILTER_CODE = 1;
    private final int TAG_FILTER_CODE = 2;
    private final int INDIVIDULE_CODE = 3;
    private final int SIGNATURE_CODE = 4;
    private final int CAMERA_CODE = 5;
    private int currentHeight = 10;
    private int currentWidth = 10;
    /**
     * Segment index: 0 is All, 1 is In and 2 is Out, as the all, in and out buttons set it; it
     * starts at 1 and initView sets it to 1 again together with the In button styling.
     */
    private int selectedIndex = 1;
    /**
     * Time stamped on the next post; it also supplies the post's objectId, so changing it through
     * the picker changes the id and the cache key of the signature.
     */
    Date currentDate = new Date();
    AttendanceTypeAdapter attendanceTypeAdapter = new AttendanceTypeAdapter(new ArrayList<AttendanceType>());
    /**
     * Children picked in the grid; membership is checked by object id through getIds, and the list
     * is sometimes replaced rather than cleared, so nothing should keep a reference to it across
     * calls.
     */
    private List<Children> selectedChildren = new ArrayList<>();
    private List<Children> selectedChildrenIds = new ArrayList<>();
    String userId;
    /**
     * Children currently listed after the classroom, segment and tag filters; select-all compares
     * selectedChildren against its size only, not its contents.
     */
    private List<Children> currentShowedChilds = new ArrayList<>();
    /**
     * Attendance types toggled in the chip list; membership uses List.contains, so it depends on
     * AttendanceType.equals. clearData empties it after a post.
     */
    ArrayList<AttendanceType> selectedAttendanceTypeList = new ArrayList<>();
    /**
     * Sign type of the next post: "" for none, "1" for the sign-in button, "2" for sign-out and
     * "3" for absent; the In segment lists children whose last type is "1", and the Out segment
     * lists those with "2" or "3".
     */
    private String signType = "";
    CustomerDatePicker datePicker;
    /**
     * True while the signature pad holds strokes; the pad listener sets it, and postSignature
     * refuses to continue while it is false.
     */
    private Boolean signed = false;
    /**
     * Minute timer that keeps the shown time current. A cancelled java.util.Timer cannot schedule
     * again, so every restart cancels it and creates a new instance; the wheel picker only cancels
     * it, which freezes the user's chosen time until clearData starts a new one.
     */
    Timer timer = new Timer();
    Boolean isPad = false;

    @Override
    public int onLayout() {
        return R.layout.activity_group_attendance;
    }

    /**
     * Setup order matters: the class selection and label are set in initView before the lists are
     * built, the attendance chips and classrooms load before the children, and the children are
     * fetched last, online through getStudents or offline from the static cache.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeClassrooms = CacheUtils.getSiteDataSet("activeClassrooms");
        isPad = DeviceUtils.isPad(this);
        setRefresh();
        attendanceTypeList = SiteDataInfoResponse.currentAttendanceType;
        initView();
        adapter = new StudentAdapter(new ArrayList<Children>());
        mcount.setText("0 " + getResources().getString(R.string.students_selected));
        // Touching the dimmed area around the tablet class panel closes it and applies the new
        // classroom selection; returning true keeps the touch from reaching the views below.
        mhide_class_filter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(v.getId() == mhide_class_filter.getId()){
                    mclass_filter.setVisibility(View.GONE);
                    updateData();
                }
                return true;
            }
        });
        // These overlays consume every touch so that taps inside a panel do not fall through to
        // the grid or the buttons underneath.
        mhide_tag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        msignature_content_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Phones always use 3 columns. Tablets fit one column per 120 dp of width: for example
        // 1536 px at density 2 gives 1536 / 240 = 6.4, truncated to 6 columns.
        int cols = 3;
        if (DeviceUtils.isPad(this)) {
            cols = (int) (dm.widthPixels / (DisplayUtil.getScreenDensity(this) * 120));
        }
        MyGridLayoutManager gm = new MyGridLayoutManager(this, cols, GridLayoutManager.VERTICAL, false);
        mlist_view.setLayoutManager(gm);
        // This spacing decoration is the first one added to the grid, and onConfigurationChanged
        // relies on that when it removes decoration index 0 to swap in one for the new column
        // count.
        mlist_view.addItemDecoration(new GridSpacingItemDecoration(cols, 10, true));
        // Spacing of 10 dp converted to pixels with the screen density, so a density of 3 gives 30
        // px between attendance type chips.
        mattendance_type_view.addItemDecoration(new FixedGridSpacingItemDecoration(1, (int) (10 * DisplayUtil.getDisplayMetrics(this).density), false));
        mattendance_type_view.setLayoutManager(new FlowLayoutManager());
        mattendance_type_view.setAdapter(attendanceTypeAdapter);
        // Only tablets show the inline class panel, so only they get a layout manager here; the
        // panel's adapter is attached later by loadData or getClassrooms, and phones use
        // ClassFilterActivity instead.
        if (DeviceUtils.isPad(this)) {
            classroomAdapter = new ClassroomAdapter(new ArrayList<Classroom>());
            mclassroome_list.setLayoutManager(new LinearLayoutManager(this));
        }
        initSignatureDrawingView();
        showAttendanceType();
        loadData();
        datePicker = new CustomerDatePicker(this, null);
        mtime_picker_container.addView(datePicker);
        // Picking a value stops the minute timer so the chosen time is not overwritten. The new
        // time takes month and day from the picker's "EE MMM dd" text, the year from today, and
        // the picker's hour and minute; for example "Tue Mar 05" at 14:30 shows as "Mar 05,
        // 2:30PM".
        datePicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                timer.cancel();
                Date date = TimeUtils.timeStringToDateNoTimezone(datePicker.getCurrentDate(), "EE MMM dd");
                // Date.getYear returns the year minus 1900, which is exactly what this deprecated
                // Date constructor expects, so the current year carries over unchanged.
                currentDate = new Date(new Date().getYear(), date.getMonth(), date.getDate(), datePicker.getCurrentHour(), datePicker.getCurrentMinute());
                mtime.setText(TimeUtils.dateToString(currentDate, "MMM dd, h:mma"));
                mshow_time.setText(TimeUtils.dateToString(currentDate, "MMM dd, h:mma"));
            }
        });
        // When the "groupAttendanceTimeOverwrite" capture is on, the clock is orange and the time
        // text black, and the date_picker click opens the picker; otherwise both stay grey and
        // that click does nothing.
        if (CacheUtils.getCapture("groupAttendanceTimeOverwrite")) {
            mclock.setImageResource(R.mipmap.icon_clock_orange);
            mshow_clock.setImageResource(R.mipmap.icon_clock_orange);
            mtime.setTextColor(getResources().getColor(R.color.black));
            mshow_time.setTextColor(getResources().getColor(R.color.black));
        } else {
            mclock.setImageResource(R.mipmap.icon_clock_grey);
            mshow_clock.setImageResource(R.mipmap.icon_clock_grey);
            mtime.setTextColor(getResources().getColor(R.color.color97));
            mshow_time.setTextColor(getResources().getColor(R.color.color97));
        }
        msignature_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Clears the pad on every touch event it receives and consumes the event; the pad's
        // onClear callback then resets signed to false.
        mclear_signature.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == mclear_signature.getId()) {
                    msignature_pad.clear();
                }
                return true;
            }
        });
        // Keeps the soft keyboard hidden when the screen opens and pans the window instead of
        // resizing it when the keyboard does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Offline, children come from the static cache; each one gets its picture URL from the
        // family child with the same object id before sorting. If the cache is empty, the grid is
        // built from the empty childrenList so that updateData can still run.
        if (NetworkUtils.isNetworkConnected(this)) {
            getStudents();
        } else {
            // current children data not null.
            if (SiteDataInfoResponse.currentChildrens != null) {
                childrenList = SiteDataInfoResponse.currentChildrens;
                for (Children children : childrenList) {
                    for (FamilyChild child : SiteDataInfoResponse.currentFamilyChildList) {
                        if (child.getObjectId().equals(children.getObjectId())) {
                            children.setChildpicture(child.getPictureUrl());
                        }
                    }
                }
                childrenList = SortUtil.sortChildren(childrenList);
                adapter = new StudentAdapter(childrenList);
                mlist_view.setAdapter(adapter);
                updateData();
            } else {
                adapter = new StudentAdapter(childrenList);
                mlist_view.setAdapter(adapter);
                updateData();
            }
        }
    }


    /**
     * Only tablets react, because phones use a fixed 3 columns. The signature panel margins are
     * reset and the grid's layout manager and spacing decoration are rebuilt for the new width, so
     * rotating a 6-column tablet may give a different column count.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!DeviceUtils.isPad(this)) {
            return;
        }
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        msignature_view.measure(w, h);
        msignature_view.getMeasuredHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) msignature_view.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        msignature_view.setLayoutParams(params);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int cols = 3;
        if (DeviceUtils.isPad(this)) {
            cols = (int) (dm.widthPixels / (DisplayUtil.getScreenDensity(this) * 120));
        }
        MyGridLayoutManager gm = new MyGridLayoutManager(this, cols, GridLayoutManager.VERTICAL, false);
        mlist_view.setLayoutManager(gm);
        // Removes the old spacing decoration before adding the new one; without this, both would
        // apply and the gaps would add up.
        mlist_view.removeItemDecorationAt(0);
        mlist_view.addItemDecoration(new GridSpacingItemDecoration(cols, 10, true));
    }

    /**
     * Ties the signed flag to the pad's callbacks, so starting a stroke or finishing one marks the
     * pad as signed and clearing it, whether by button or by clearData, marks it unsigned. The pen
     * width is fixed at 2 for both minimum and maximum.
     */
    private void initSignatureDrawingView() {
        msignature_pad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                signed = true;
            }

            @Override
            public void onSigned() {
                signed = true;
            }

            @Override
            public void onClear() {
                signed = false;
            }
        });
        msignature_pad.setMinWidth(2);
        msignature_pad.setMaxWidth(2);
    }


    /**
     * One ButterKnife handler for every button on the screen. Each branch first asks
     * ButtonUtil.isFastDoubleClick with its own view id, so a quick second tap on the same button
     * is dropped.
     */
    @OnClick({R.id.change_classes, R.id.hide_date_picker_view, R.id.date_picker, R.id.hide_class_filter, R.id.back, R.id.select_all, R.id.filter, R.id.close, R.id.clear, R.id.apply, R.id.all, R.id.in, R.id.out
            , R.id.show_signature_view, R.id.hide_signature_view, R.id.sign_in, R.id.sign_out, R.id.absent, R.id.clear_signature, R.id.done})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.change_classes) {
            if (ButtonUtil.isFastDoubleClick(R.id.change_classes)) {
                return;
            }
            // Opening the class filter is blocked while the signature panel is up, so the
            // selection cannot change under a signature in progress.
            if ((msignature_view.getVisibility() == View.VISIBLE)) {
                return;
            }
            // Tablets show the inline panel and let ClassroomAdapter.update rebuild its select-all
            // row. Phones pass the current selection to ClassFilterActivity and take the result
            // back under CLASS_FILTER_CODE.
            if (DeviceUtils.isPad(this)) {
                mclass_filter.requestFocus();
                mclass_filter.setVisibility(View.VISIBLE);
                classroomAdapter.update();
            } else {
                Intent intent = new Intent(this, ClassFilterActivity.class);
                intent.putExtra("classes", (Serializable) selectedClassroom);
                startActivityForResult(intent, CLASS_FILTER_CODE);
            }
        } else if (id == R.id.hide_date_picker_view) {
            if (ButtonUtil.isFastDoubleClick(R.id.hide_date_picker_view)) {
                return;
            }
            // Closing the picker commits its value in the same way as the wheel listener: it stops
            // the minute timer and rebuilds currentDate from the picker's day, hour and minute.
            timer.cancel();
            Date date = TimeUtils.timeStringToDateNoTimezone(datePicker.getCurrentDate(), "EE MMM dd");
            currentDate = new Date(new Date().getYear(), date.getMonth(), date.getDate(), datePicker.getCurrentHour(), datePicker.getCurrentMinute());
            mtime.setText(TimeUtils.dateToString(currentDate, "MMM dd, h:mma"));
            mshow_time.setText(TimeUtils.dateToString(currentDate, "MMM dd, h:mma"));
            mdate_picker_view.setVisibility(View.GONE);
        } else if (id == R.id.date_picker) {
            if (ButtonUtil.isFastDoubleClick(R.id.date_picker)) {
                return;
            }
            if (CacheUtils.getCapture("groupAttendanceTimeOverwrite")) {
                mdate_picker_view.setVisibility(View.VISIBLE);
                datePicker.show(currentDate);
            }
        } else if (id == R.id.hide_class_filter) {
            if (ButtonUtil.isFastDoubleClick(R.id.hide_class_filter)) {
                return;
            }
            mclass_filter.setVisibility(View.GONE);
            updateData();
        } else if (id == R.id.back) {
            if (ButtonUtil.isFastDoubleClick(R.id.back)) {
                return;
            }
            removePendingView();
            finish();
        } else if (id == R.id.select_all) {
            if (ButtonUtil.isFastDoubleClick(R.id.select_all)) {
                return;
            }
            // Select-all works as a toggle based on counts. When the number selected equals the
            // number shown, the selection is emptied; otherwise every shown child is selected. The
            // count label uses the singular string only for exactly 1.
            if(selectedChildren.size()==currentShowedChilds.size()){
                selectedChildren.clear();
                childrenList = SortUtil.sortChildren(SiteDataInfoResponse.currentChildrens);
                mselect_all.setText(getResources().getString(R.string.select_all));
                adapter.updateStudents(currentShowedChilds);
                if (selectedChildren.size() == 1) {
                    mcount.setText("1 " + getResources().getString(R.string.student_selected));
                } else {
                    mcount.setText(selectedChildren.size() + " " + getResources().getString(R.string.students_selected));
                }
            } else {
                // A copy is taken because updateAttendedChildren and updateAbsentChildren clear
                // currentShowedChilds in place, which would otherwise empty the selection as well.
                this.selectedChildren = new ArrayList<>(currentShowedChilds);
                mselect_all.setText(getResources().getString(R.string.deselect_all));
                adapter.updateStudents(currentShowedChilds);
                if (selectedChildren.size() == 1) {
                    mcount.setText("1 " + getResources().getString(R.string.student_selected));
                } else {
                    mcount.setText(selectedChildren.size() + " " + getResources().getString(R.string.students_selected));
                }
            }

        } else if (id == R.id.filter) {
            if (ButtonUtil.isFastDoubleClick(R.id.filter)) {
                return;
            }
            if ((msignature_view.getVisibility() == View.VISIBLE)) {
                return;
            }
            // Opens the tag panel with focus and the keyboard on the input. updateTagScroll
            // redraws the existing tag chips and empties the input.
            mtag_filter.setVisibility(View.VISIBLE);
            mtag_filter.requestFocus();
            mtag_input.requestFocus();
            KeyboardUtils.showSoftKeyboard(this, mtag_input);
            updateTagScroll();
        } else if (id == R.id.close) {
            if (ButtonUtil.isFastDoubleClick(R.id.close)) {
                return;
            }
            // Closing the panel keeps the tags already added and shows their count on the filter
            // button, for example the filter text followed by "(2)" for two tags, then reapplies
            // the filters.
            mtag_input.clearFocus();
            KeyboardUtils.hideSoftKeyboard(this, mtag_input);
            mtag_filter.setVisibility(View.GONE);
            if (tagFilters.size() > 0) {
                mfilter_text.setText(getString(R.string.filter) + "(" + tagFilters.size() + ")");
            } else {
                mfilter_text.setText(getString(R.string.filter));
            }
            updateData();
        } else if (id == R.id.clear) {
            if (ButtonUtil.isFastDoubleClick(R.id.clear)) {
                return;
            }
            tagFilters.clear();
            updateTagScroll();
        } else if (id == R.id.apply) {
            if (ButtonUtil.isFastDoubleClick(R.id.apply)) {
                return;
            }
            mtag_input.clearFocus();
            KeyboardUtils.hideSoftKeyboard(this, mtag_input);
            mtag_filter.setVisibility(View.GONE);
            // Non-empty input becomes a new filter when applied; it is not checked against
            // existing tags, so the same text can be added twice and counts twice in the label.
            if (mtag_input.getText() != null && !mtag_input.getText().toString().equals("")) {
                tagFilters.add(mtag_input.getText().toString());
            }
            if (tagFilters.size() > 0) {
                mfilter_text.setText(getString(R.string.filter) + "(" + tagFilters.size() + ")");
            } else {
                mfilter_text.setText(getString(R.string.filter));
            }
            updateData();
        } else if (id == R.id.all) {
            if (ButtonUtil.isFastDoubleClick(R.id.all)) {
                return;
            }
            // Switching segments drops the whole selection and resets the count before
            // updateSegment rebuilds the list for the new segment.
            selectedChildren.clear();
            mcount.setText("0 " + getResources().getString(R.string.students_selected));
            selectedIndex = 0;
            updateSegment();
        } else if (id == R.id.in) {
            if (ButtonUtil.isFastDoubleClick(R.id.in)) {
                return;
            }
            selectedChildren.clear();
            mcount.setText("0 " + getResources().getString(R.string.students_selected));
            selectedIndex = 1;
            updateSegment();
        } else if (id == R.id.out) {
            if (ButtonUtil.isFastDoubleClick(R.id.out)) {
                return;
            }
            selectedChildren.clear();
            mcount.setText("0 " + getResources().getString(R.string.students_selected));
            selectedIndex = 2;
            updateSegment();
        } else if (id == R.id.show_signature_view) {
            if (ButtonUtil.isFastDoubleClick(R.id.show_signature_view)) {
                return;
            }
            // Shows the signature panel: the page scrolls to the top, the shadow fades from 0 to
            // 0.8 alpha and the content slides up from the bottom of the screen, both over one
            // second. The sign buttons are reset to unselected when no sign type is chosen yet,
            // and the time labels show currentDate.
            scroll_view.scrollTo(0, 0);
            msignature_view.setVisibility(View.VISIBLE);
            if (DeviceUtils.isPad(this)) {
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                msignature_view.measure(w, h);
                msignature_view.getMeasuredHeight();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) msignature_view.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                msignature_view.setLayoutParams(params);
            }
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 0.8f);
            alphaAnimation.setDuration(1 * 1000);
            mshadow.startAnimation(alphaAnimation);
            TranslateAnimation animation = new TranslateAnimation(0, 0, dm.heightPixels, 0);
            animation.setDuration(1 * 1000);
            msignature_content_view.startAnimation(animation);
            if (signType == null || signType.equals("")) {
                msign_in.setTextColor(getResources().getColor(R.color.status_in_color));
                msign_in.setBackground(getResources().getDrawable(R.drawable.sign_in_deselected));
                msign_out.setTextColor(getResources().getColor(R.color.status_out_color));
                msign_out.setBackground(getResources().getDrawable(R.drawable.sign_out_deselected));
                mabsent.setTextColor(getResources().getColor(R.color.status_ab_color));
                mabsent.setBackground(getResources().getDrawable(R.drawable.absent_deselected));
            }
            showAttendanceType();
            mtime.setText(TimeUtils.dateToString(currentDate, "MMM dd, h:mma"));
            mshow_time.setText(TimeUtils.dateToString(currentDate, "MMM dd, h:mma"));
        } else if (id == R.id.hide_signature_view) {
            if (ButtonUtil.isFastDoubleClick(R.id.hide_signature_view)) {
                return;
            }
            hideSignatureView();
        } else if (id == R.id.sign_in) {
            if (ButtonUtil.isFastDoubleClick(R.id.sign_in)) {
                return;
            }
            // Each sign button toggles: pressing the button of the current type clears signType to
            // "", and pressing another one switches to its type, for example "1" followed by
            // sign_out gives "2".
            if (signType != null && signType.equals("1")) {
                signType = "";
            } else {
                signType = "1";
            }
            updateStatus(signType);
        } else if (id == R.id.sign_out) {
            if (ButtonUtil.isFastDoubleClick(R.id.sign_out)) {
                return;
            }
            if (signType != null && signType.equals("2")) {
                signType = "";
            } else {
                signType = "2";
            }
            updateStatus(signType);
        } else if (id == R.id.absent) {
            if (ButtonUtil.isFastDoubleClick(R.id.absent)) {
                return;
            }
            if (signType != null && signType.equals("3")) {
                signType = "";
            } else {
                signType = "3";
            }
            updateStatus(signType);
        } else if (id == R.id.clear_signature) {
            if (ButtonUtil.isFastDoubleClick(R.id.clear_signature)) {
                return;
            }
            msignature_pad.clear();
        } else if (id == R.id.done) {
            if (ButtonUtil.isFastDoubleClick(R.id.done)) {
                return;
            }
            // clickDone blocks re-entry while a post is being prepared; postSignature and
            // dealSignatureInfo set it back to false when they hand the post off or refuse it.
            if(clickDone){
                return;
            }
            clickDone = true;
            postSignature();
        }
    }

    boolean clickDone = false;
    /**
     * Checks the preconditions of a post: at least one child selected and a signature drawn. With
     * the "groupAttendanceWithPin" capture, EnterTeacherPinActivity runs first and
     * onActivityResult continues with dealSignatureInfo once it returns a userId; otherwise the
     * post is built at once and userId keeps whatever value it last had.
     */
    private void postSignature() {
        if (selectedChildren.size() == 0) {
            alert(getResources().getString(R.string.msign_error), getResources().getString(R.string.select_child));
            hideSignatureView();
            clickDone = false;
            return;
        }
        if (signed) {
            if (CacheUtils.getCapture("groupAttendanceWithPin")) {
                Intent intent = new Intent(this, EnterTeacherPinActivity.class);
                intent.putExtra("FromPin", false);
                intent.putExtra("FromList", false);
                intent.putExtra("fromAttendance", false);
                intent.putExtra("isFromGroupSign", true);
                startActivityForResult(intent, SIGNATURE_CODE);
                clickDone = false;
            } else {
                dealSignatureInfo();
            }
        } else {
            clickDone = false;
            alert(getResources().getString(R.string.msign_error), getString(R.string.please_sign));
        }
    }

    /**
     * Builds the SignatureInfo and SignaturePost for the selected children and either passes them
     * to the camera screen or caches them and starts the upload. When permissions are missing it
     * returns early, and onRequestPermissionsResult calls it again once they are granted.
     */
    private void dealSignatureInfo() {
        SignatureInfo info = new SignatureInfo();
        List<Children> childList = new ArrayList<>();
        for (int i = 0; i < selectedChildren.size(); i++) {
            Children student = selectedChildren.get(i);
            childList.add(student);
            // Children are updated on the spot with the new sign type and the current time. Where
            // these objects are the same ones held in SiteDataInfoResponse.currentChildrens, the
            // next updateData moves them to the In or Out segment before the server refresh
            // arrives.
            if (signType != null && !signType.equals("")) {
                student.setLastsigntype(signType);
                student.setLastsigntime(TimeUtils.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
            }
        }
        ArrayList<AttendanceType> chosedAttendanceType = new ArrayList<>();
        for (AttendanceType type : selectedAttendanceTypeList) {
            chosedAttendanceType.add(type);
        }
        // The post id is currentDate formatted as "yyyy-MM-dd'T'HH:mm:ssZ", so 14:30 gives a
        // string ending in "T14:30:00" followed by the zone offset, such as "+0800". It is also
        // reused as the sign time and as the signature's cache key.
        String objectId = TimeUtils.dateToString(currentDate, "yyyy-MM-dd'T'HH:mm:ssZ");
        // With the "gps" capture on, hasPermission must pass first; if it has to request
        // permissions it returns false and the flow resumes from the permission callback.
        if (CacheUtils.getCapture("gps")) {
            if (!hasPermission()) {
                clickDone = false;
                return;
            };
            if (GPSUtils.isLocServiceEnable(this)) {
                Location location;
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                List<String> providers = locationManager.getProviders(true);
                String locationProvider;
                // Providers are tried in order GPS, network, passive among the enabled ones; with
                // none enabled, an empty provider name is passed on.
                if (providers.contains(LocationManager.GPS_PROVIDER)) {
                    locationProvider = LocationManager.GPS_PROVIDER;
                } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    locationProvider = LocationManager.NETWORK_PROVIDER;
                } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
                    locationProvider = LocationManager.PASSIVE_PROVIDER;
                } else {
                    locationProvider = "";
                }

                // An explicit runtime check before getLastKnownLocation. When there is no last
                // known fix, the coordinates are sent as "0" and "0" rather than leaving the geo
                // info out.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                location = locationManager.getLastKnownLocation(locationProvider);

                GeoInfo geoInfo = new GeoInfo();
                geoInfo.setObjectID(objectId);
                if (location != null) {
                    geoInfo.setLatitude(String.valueOf(location.getLatitude()));
                    geoInfo.setLongitude(String.valueOf(location.getLongitude()));
                } else {
                    geoInfo.setLatitude(String.valueOf(0));
                    geoInfo.setLongitude(String.valueOf(0));
                }
                info.setGeoInfo(geoInfo);
            }
        }
        // The drawn signature is compressed as JPEG at quality 40, Base64-encoded and cached under
        // the post id followed by "_signature.png", so the upload can find it by the id carried in
        // the post.
        Bitmap bitmap = msignature_pad.getSignatureBitmap();
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bao);
        byte[] ba = bao.toByteArray();
        String signatureStr = Base64.encodeToString(ba, Base64.DEFAULT);
        CacheUtils.setSiteData(objectId + "_signature.png", signatureStr);
        info.setObjectID(objectId);
        info.setUuID(NetworkUtils.getUuid(this));
        // A second permission gate before the device id is read. With the "gps" capture off, this
        // is the first point where the phone permission is requested.
        if (!hasPermission()) {
            clickDone = false;
            return;
        }else {
            info.setDeviceID(DeviceUtils.getDeviceId(this));
            info.setPickup("1");
            info.setSignatureFileName("signature.png");
            info.setStrSignTime(objectId);

            SignaturePost signaturePost = new SignaturePost();
            signaturePost.setObjectID(objectId);
            signaturePost.setComments(comment.getText().toString());
            signaturePost.setChildren(childList);
            signaturePost.setConfirmed("1");
            signaturePost.setAttendanceTypeList(selectedAttendanceTypeList);
            signaturePost.setSiteID(CacheUtils.getSiteData("siteId"));
            signaturePost.setUserID(userId);
            signaturePost.setSignInfo(info);
            signaturePost.setMethod_url("sign_groupmultiattendancetypes");
            signaturePost.setSignType(signType);
            signaturePost.setSignDate(TimeUtils.dateToString(new Date(), "yyyyMMdd - HHmmss"));
            // With the "camera" capture on, CameraActivity receives the finished post, and its
            // result under CAMERA_CODE clears the form and starts the upload. If the camera or
            // storage permission is missing, hasCameraPermission requests it under code 3, whose
            // callback calls dealSignatureInfo again.
            if (CacheUtils.getCapture("camera")) {
                if (!hasCameraPermission()) {}else {
                    Intent intent = new Intent(this, CameraActivity.class);
                    intent.putExtra("change", false);
                    intent.putExtra("currentSignaturePost", signaturePost);
                    intent.putExtra("isFromIndividual", false);
                    startActivityForResult(intent, CAMERA_CODE);
                }
                clickDone = false;
            } else {
                // Without the camera step, the post is stored as JSON under "signaturePost" for
                // SignatureManager to upload. The student list is reloaded two seconds later on
                // the UI thread so it shows the server's state, and the panel closes and the form
                // resets at once.
                CacheUtils.setSignatureData("signaturePost", new Gson().toJson(signaturePost));
                final Timer timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getStudents();
                            }
                        });
                    }
                };
                SignatureManager.uploadSignture(this);
                timer.schedule(timerTask, 2000);
                hideSignatureView();
                clearData();
                clickDone = false;
            }
        }
    }

    /**
     * Decides which permission set a post needs from the "gps" and "camera" captures and requests
     * any missing ones. Each set has its own request code, which onRequestPermissionsResult maps
     * back: 1 for gps and camera, 4 for gps only, 3 for camera only and 2 for neither. A false
     * result means a request is in flight and the caller must stop.
     */
    private boolean hasPermission() {
        boolean hasPhonePermission;
        boolean hasLocationPermission;
        boolean hasWriteStoragePer;
        boolean hasCameraPer;
        boolean hasReadStoragePer;
        // Both branches give the current grant state. API 23 and later reads it through
        // PackageManager.checkPermission, older versions through ContextCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PackageManager pm = getPackageManager();
            hasLocationPermission = (pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, getPackageName()) == PackageManager.PERMISSION_GRANTED);
            hasWriteStoragePer = (pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED);
            hasReadStoragePer = (pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED);
            hasCameraPer = (pm.checkPermission(Manifest.permission.CAMERA, getPackageName()) == PackageManager.PERMISSION_GRANTED);
            hasPhonePermission = (pm.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED);
        } else {
            hasLocationPermission = (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
            hasCameraPer = (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
            hasWriteStoragePer = (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            hasReadStoragePer = (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            hasPhonePermission = (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
        }
        if (CacheUtils.getCapture("gps")) {
            if (CacheUtils.getCapture("camera")) {
                if(hasLocationPermission && hasPhonePermission && hasCameraPer && hasWriteStoragePer && hasReadStoragePer){
                    return true;
                }else {
                    ActivityCompat.requestPermissions(GroupAttendanceActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    return false;
                }
            } else {
                if(hasLocationPermission && hasPhonePermission){
                    return true;
                }else {
                    ActivityCompat.requestPermissions(GroupAttendanceActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, 4);
                    return false;
                }
            }
        } else {
            if (CacheUtils.getCapture("camera")) {
                if(hasPhonePermission && hasCameraPer && hasWriteStoragePer && hasReadStoragePer){
                    return true;
                }else {
                    ActivityCompat.requestPermissions(GroupAttendanceActivity.this,
                            new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                    return false;
                }
            } else {
                if(hasPhonePermission){
                    return true;
                }else {
                    ActivityCompat.requestPermissions(GroupAttendanceActivity.this,
                            new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
                    return false;
                }
            }
        }
    }

    /**
     * Checks only camera and storage. It shares request code 3 with the camera-only set, so its
     * callback also requires the phone permission before dealSignatureInfo runs again.
     */
    private Boolean hasCameraPermission(){
        boolean hasWriteStoragePer;
        boolean hasCameraPer;
        boolean hasReadStoragePer;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PackageManager pm = getPackageManager();
            hasWriteStoragePer = (pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED);
            hasReadStoragePer = (pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED);
            hasCameraPer = (pm.checkPermission(Manifest.permission.CAMERA, getPackageName()) == PackageManager.PERMISSION_GRANTED);
        } else {
            hasCameraPer = (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
            hasWriteStoragePer = (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            hasReadStoragePer = (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        }
        if(hasCameraPer && hasWriteStoragePer && hasReadStoragePer){
            return true;
        }else {
            ActivityCompat.requestPermissions(GroupAttendanceActivity.this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            return false;
        }
    }


    /**
     * Reads the actual grant state again instead of using grantResults. When the full set for the
     * request code is granted, it resumes dealSignatureInfo; otherwise it names the single missing
     * group, or all of them when several are missing. For example, code 4 with location denied and
     * phone granted shows the location message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasPhonePermission;
        boolean hasLocationPermission;
        boolean hasWriteStoragePer;
        boolean hasCameraPer;
        boolean hasReadStoragePer;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PackageManager pm = getPackageManager();
            hasWriteStoragePer = (pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED);
            hasReadStoragePer = (pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED);
            hasCameraPer = (pm.checkPermission(Manifest.permission.CAMERA, getPackageName()) == PackageManager.PERMISSION_GRANTED);
            hasPhonePermission = (pm.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED);
            hasLocationPermission = (pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, getPackageName()) == PackageManager.PERMISSION_GRANTED);
        } else {
            hasCameraPer = (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
            hasWriteStoragePer = (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            hasReadStoragePer = (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            hasPhonePermission = (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
            hasLocationPermission = (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        }

        if (requestCode == 1) {
            if(hasLocationPermission && hasPhonePermission && hasCameraPer && hasWriteStoragePer && hasReadStoragePer){
                dealSignatureInfo();
            }else if(hasLocationPermission && hasPhonePermission && hasCameraPer && !(hasWriteStoragePer && hasReadStoragePer)){
                alert("Please open Storage permission");
            }else if(!hasPhonePermission && hasLocationPermission && hasCameraPer && hasWriteStoragePer && hasReadStoragePer){
                alert("Please open Phone permission");
            }else if(hasPhonePermission && hasLocationPermission && !hasCameraPer && hasWriteStoragePer && hasReadStoragePer){
                alert("Please open Camera permission");
            }else if(hasPhonePermission && !hasLocationPermission && hasCameraPer && hasWriteStoragePer && hasReadStoragePer){
                alert("Please open Location permission");
            }else {
                alert("Please open permissions(Camera,Storage,Phone,Location)");
            }
        } else if (requestCode == 2) {
            if(hasPhonePermission){
                dealSignatureInfo();
            }else {
                alert("Please open Phone permission");
            }
        } else if (requestCode == 3) {
            if(hasPhonePermission && hasCameraPer && hasWriteStoragePer && hasReadStoragePer){
                dealSignatureInfo();
            }else if(hasPhonePermission && hasCameraPer && !(hasWriteStoragePer && hasReadStoragePer)){
                alert("Please open Storage permission");
            }else if(!hasPhonePermission && hasCameraPer && hasWriteStoragePer && hasReadStoragePer){
                alert("Please open Phone permission");
            }else if(hasPhonePermission && !hasCameraPer && hasWriteStoragePer && hasReadStoragePer){
                alert("Please open Camera permission");
            }else {
                alert("Please open permissions(Camera,Storage,Phone)");
            }
        } else if (requestCode == 4) {
            if(hasLocationPermission && hasPhonePermission){
                dealSignatureInfo();
            }else if(!hasLocationPermission && hasPhonePermission){
                alert("Please open Location permission");
            }else if(hasLocationPermission && !hasPhonePermission){
                alert("Please open Phone permission");
            }else {
                alert("Please open permissions(Location,Phone)");
            }
        }
    }

    /**
     * Resets the screen after a post. The minute timer restarts with no delay, so currentDate
     * returns to now and the picker and labels show it at once. The selection, comment, count,
     * attendance types, sign type and pad are cleared, and updateData rebuilds the list from the
     * children's updated sign types.
     */
    private void clearData() {
        timer.cancel();
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                currentDate = new Date();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        datePicker.show(currentDate);
                        mtime.setText(TimeUtils.dateToString(currentDate, "MMM dd, h:mma"));
                        mshow_time.setText(TimeUtils.dateToString(currentDate, "MMM dd, h:mma"));
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 1000 * 60);
        selectedChildren.clear();
        comment.setText("");
        mcount.setText("0 " + getResources().getString(R.string.students_selected));
        adapter.notifyDataSetChanged();
        updateData();
        selectedAttendanceTypeList.clear();
        signType = "";
        msignature_pad.clear();
    }

    /**
     * Highlights the button for the given sign type and resets the other two; any other value,
     * including "", shows all three unselected. The argument must not be null, since equals is
     * called on it.
     */
    private void updateStatus(String signType) {
        if (signType.equals("1")) {
            msign_in.setTextColor(getResources().getColor(R.color.white));
            msign_in.setBackground(getResources().getDrawable(R.drawable.sign_in_selected));
            msign_out.setTextColor(getResources().getColor(R.color.status_out_color));
            msign_out.setBackground(getResources().getDrawable(R.drawable.sign_out_deselected));
            mabsent.setTextColor(getResources().getColor(R.color.status_ab_color));
            mabsent.setBackground(getResources().getDrawable(R.drawable.absent_deselected));
        } else if (signType.equals("2")) {
            msign_in.setTextColor(getResources().getColor(R.color.status_in_color));
            msign_in.setBackground(getResources().getDrawable(R.drawable.sign_in_deselected));
            msign_out.setTextColor(getResources().getColor(R.color.white));
            msign_out.setBackground(getResources().getDrawable(R.drawable.sign_out_selected));
            mabsent.setTextColor(getResources().getColor(R.color.status_ab_color));
            mabsent.setBackground(getResources().getDrawable(R.drawable.absent_deselected));
        } else if (signType.equals("3")) {
            msign_in.setTextColor(getResources().getColor(R.color.status_in_color));
            msign_in.setBackground(getResources().getDrawable(R.drawable.sign_in_deselected));
            msign_out.setTextColor(getResources().getColor(R.color.status_out_color));
            msign_out.setBackground(getResources().getDrawable(R.drawable.sign_out_deselected));
            mabsent.setTextColor(getResources().getColor(R.color.white));
            mabsent.setBackground(getResources().getDrawable(R.drawable.absent_selected));
        } else {
            msign_in.setTextColor(getResources().getColor(R.color.status_in_color));
            msign_in.setBackground(getResources().getDrawable(R.drawable.sign_in_deselected));
            msign_out.setTextColor(getResources().getColor(R.color.status_out_color));
            msign_out.setBackground(getResources().getDrawable(R.drawable.sign_out_deselected));
            mabsent.setTextColor(getResources().getColor(R.color.status_ab_color));
            mabsent.setBackground(getResources().getDrawable(R.drawable.absent_deselected));
        }
    }

    private void showAttendanceType() {
        attendanceTypeAdapter.updateAttendanceType(attendanceTypeList);
    }

    /**
     * Pull-to-refresh fetches the students again through getStudents, whose chain ends in
     * getSiteDataInfo, which stops the spinner; load-more is turned off and just closes at once if
     * it is triggered.
     */
    public void setRefresh() {
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeColors(getResources().getColor(R.color.color_theme));
        mrefresh_layout.setHeaderView(headerView);
        mrefresh_layout.setEnableLoadmore(false);
        mrefresh_layout.setOverScrollBottomShow(false);
        mrefresh_layout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getStudents();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                mrefresh_layout.finishLoadmore();
            }
        });
    }

    /**
     * Reverses the show animation: the shadow fades from 0.8 to 0 and the content slides down by
     * the screen height, both over one second. Nothing happens when the panel is already hidden.
     */
    private void hideSignatureView() {
        if (msignature_view.getVisibility() == View.VISIBLE) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.8f, 0.0f);
            alphaAnimation.setDuration(1 * 1000);
            mshadow.startAnimation(alphaAnimation);
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, dm.heightPixels);
            animation.setDuration(1 * 1000);
            msignature_content_view.startAnimation(animation);
            // hide the view just before the slide-out animation ends
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer tasks run on a background thread, so the visibility change is posted
                    // to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            msignature_view.setVisibility(View.GONE);
                        }
                    });
                }
            }, 900);
        }
    }

    /**
     * CLASS_FILTER_CODE takes the new classroom list only when resultCode is 1. SIGNATURE_CODE
     * continues the post only with result 1 and an intent carrying the PIN screen's userId.
     * CAMERA_CODE resets the form and starts the upload whatever the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CLASS_FILTER_CODE) {
            if (resultCode == 1) {
                selectedClassroom = (List<Classroom>) data.getExtras().getSerializable("selectedClassroom");
                updateData();
            }
        } else if (requestCode == TAG_FILTER_CODE) {
            tagFilters = data.getStringArrayListExtra("selectedTag");
            updateData();
        } else if (requestCode == SIGNATURE_CODE) {
            if (resultCode == 1 && data != null) {
                userId = data.getStringExtra("userId");
                dealSignatureInfo();
            }
        } else if (requestCode == CAMERA_CODE) {
            clearData();
            hideSignatureView();
            updateData();
            SignatureManager.uploadSignture(this);
        }
    }

    /**
     * Keeps only the selected children whose ids are still listed. For example, selected A, B and
     * C with B, C and D now shown leaves B and C and a label of "2" plus the plural string. The
     * count label is refreshed even when nothing was selected.
     */
    private void filterSelectedChildren() {
        if (selectedChildren.size() != 0) {
            List<Children> stillShowed = new ArrayList<>();
            List<String> ids = getIds(currentShowedChilds);
            for (Children children : selectedChildren) {
                if (ids.contains(children.getObjectId())) {
                    stillShowed.add(children);
                }
            }
            selectedChildren = stillShowed;
        }
        if (selectedChildren.size() == 1) {
            mcount.setText("1 " + getResources().getString(R.string.student_selected));
        } else {
            mcount.setText(selectedChildren.size() + " " + getResources().getString(R.string.students_selected));
        }
    }

    /**
     * Grid adapter for the children. Each cell's selected look and its tap toggle are decided by
     * object id against selectedChildren, and the count and select-all labels in the activity are
     * updated on each tap.
     */
    public class StudentAdapter extends RecyclerView.Adapter {
        List<Children> items;

        public StudentAdapter(List<Children> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * A null list is ignored and the old items stay. Before the refresh, the select-all label
         * is set from the counts, and each child gets its picture URL from the family child with
         * the same id, which costs one pass over the family list for every child.
         */
        public void updateStudents(List<Children> items) {
            if(items==null){
                return;
            }
            this.items = items;
            if (selectedChildren.size() != 0 && selectedChildren.size() == currentShowedChilds.size()) {
                mselect_all.setText(getResources().getString(R.string.deselect_all));
            } else {
                mselect_all.setText(getResources().getString(R.string.select_all));
            }
            for (Children children : items) {
                for (FamilyChild child : SiteDataInfoResponse.currentFamilyChildList) {
                    if (child.getObjectId().equals(children.getObjectId())) {
                        children.setChildpicture(child.getPictureUrl());
                    }
                }
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(GroupAttendanceActivity.this).inflate(R.layout.view_holder_group_student, parent, false);
            return new GroupStudentViewHolder(GroupAttendanceActivity.this, view);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
            GroupStudentViewHolder childViewHolder = (GroupStudentViewHolder) viewHolder;
            Children children = items.get(position);
            // The listener captures the bound position; notifyItemChanged rebinds the cell, so the
            // listener and the highlight are refreshed after each toggle.
            childViewHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Children tappedChild = items.get(position);
                    if (selectedChildren != null && getIds(selectedChildren).contains(tappedChild.getObjectId())) {
                        selectedChildren.remove(tappedChild);
                        notifyItemChanged(position);
                        if (selectedChildren.size() == 1) {
                            mcount.setText("1 " + getResources().getString(R.string.student_selected));
                        } else {
                            mcount.setText(selectedChildren.size() + " " + getResources().getString(R.string.students_selected));
                        }
                        mselect_all.setText(getResources().getString(R.string.select_all));
                    } else {
                        selectedChildren.add(tappedChild);
                        notifyItemChanged(position);
                        if (selectedChildren.size() == 1) {
                            mcount.setText("1 " + getResources().getString(R.string.student_selected));
                        } else {
                            mcount.setText(selectedChildren.size() + " " + getResources().getString(R.string.students_selected));
                        }
                        // The label turns to deselect-all only when the count reaches the number
                        // shown, for example picking the sixth of six listed children.
                        if(selectedChildren.size()==currentShowedChilds.size()){
                            mselect_all.setText(getResources().getString(R.string.deselect_all));
                        }
                    }
                }
            });
            if (getIds(selectedChildren).contains(items.get(position).getObjectId())) {
                childViewHolder.bindView(children,GroupAttendanceActivity.this, true);
            } else {
                childViewHolder.bindView(children,GroupAttendanceActivity.this, false);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Collects object ids in list order, so id checks here work on the id rather than on
     * Children.equals.
     */
    private List<String> getIds(List<Children> list) {
        List<String> ids = new ArrayList<>();
        for (Children children : list) {
            ids.add(children.getObjectId());
        }
        return ids;
    }

    /**
     * Central refresh: the class label first, then the list of the current segment (an unknown
     * index falls back to All), then the selection is trimmed to what is still shown. Any change
     * to classrooms, tags or segment should go through here.
     */
    private void updateData() {
        updateClass();
        if (selectedIndex == 0) {
            updateEnrolledChildren();
        } else if (selectedIndex == 1) {
            updateAttendedChildren();
        } else if (selectedIndex == 2) {
            updateAbsentChildren();
        } else {
            updateEnrolledChildren();
        }
        filterSelectedChildren();
    }

    /**
     * Rebuilds the tag chips from tagFilters and empties the input. Each delete icon stores its
     * index and removes that tag, then redraws, so the indexes always match the current list. The
     * loop runs one extra time to add an empty hidden chip; for example two tags give three chips,
     * the last one GONE.
     */
    private void updateTagScroll() {
        mtags_view.removeAllViews();
        mtag_input.setText("");
        if (tagFilters.size() == 0) {
            return;
        }
        FlowLayout layout = new FlowLayout(this);
        layout.setPadding(10, 10, 10, 10);
        layout.setHorizontalSpacing(12);
        layout.setVerticalSpacing(12);
        mtags_view.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        for (int i = 0; i < tagFilters.size() + 1; i++) {
            String tag;
            if (i == tagFilters.size()) {
                tag = "";
            } else {
                tag = tagFilters.get(i);
            }
            View tag_item = LayoutInflater.from(this).inflate(R.layout.view_tag_filter, null);
            TextView tagName = tag_item.findViewById(R.id.tagName);
            tagName.setText(tag);
            ImageView delete = tag_item.findViewById(R.id.delete);
            delete.setTag(i);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    tagFilters.remove(index);
                    updateTagScroll();
                }
            });
            if (i == tagFilters.size()) {
                tag_item.setVisibility(View.GONE);
            }
            layout.addView(tag_item);
        }
    }

    /**
     * Unlike the segment buttons, this also runs updateData, so the class label and the selection
     * trim are refreshed too; getSiteDataInfo uses it after fresh data arrives.
     */
    public void selectSegment(int index) {
        selectedIndex = index;
        updateSegment();
        updateData();
    }

    /**
     * Styles the three segment buttons and rebuilds the list for the chosen segment; an index
     * outside 0 to 2 changes nothing. It does not trim the selection, which the segment buttons
     * have already cleared.
     */
    public void updateSegment() {
        if (selectedIndex == 0) {
            mall.setBackgroundResource(R.drawable.segment_left_selected);
            mall.setTextColor(getResources().getColor(R.color.white));
            min.setBackgroundResource(R.drawable.segment_center);
            min.setTextColor(getResources().getColor(R.color.color_theme));
            mout.setBackgroundResource(R.drawable.segment_right);
            mout.setTextColor(getResources().getColor(R.color.color_theme));
            updateEnrolledChildren();
        } else if (selectedIndex == 1) {
            mall.setBackgroundResource(R.drawable.segment_left);
            mall.setTextColor(getResources().getColor(R.color.color_theme));
            min.setBackgroundResource(R.drawable.segment_center_selected);
            min.setTextColor(getResources().getColor(R.color.white));
            mout.setBackgroundResource(R.drawable.segment_right);
            mout.setTextColor(getResources().getColor(R.color.color_theme));
            updateAttendedChildren();
        } else if (selectedIndex == 2) {
            mall.setBackgroundResource(R.drawable.segment_left);
            mall.setTextColor(getResources().getColor(R.color.color_theme));
            min.setBackgroundResource(R.drawable.segment_center);
            min.setTextColor(getResources().getColor(R.color.color_theme));
            mout.setBackgroundResource(R.drawable.segment_right_selected);
            mout.setTextColor(getResources().getColor(R.color.white));
            updateAbsentChildren();
        }
    }

    /**
     * All segment. When every classroom of the site is selected, the whole static child list is
     * used. Otherwise each selected classroom is matched against the family children's cares, and
     * each child with a care in that classroom is loaded from the database by id; rows with an
     * empty id are skipped.
     */
    private void updateEnrolledChildren() {
        if (selectedClassroom.size() != 0) {
            if (selectedClassroom.size() == SiteDataInfoResponse.currentClassrooms.size()) {
                enrolledChildrenList.clear();
                for (Children children : SiteDataInfoResponse.currentChildrens) {
                    enrolledChildrenList.add(children);
                }
            } else {
                enrolledChildrenList.clear();
                for (Classroom classroom : selectedClassroom) {
                    for (FamilyChild child : SiteDataInfoResponse.currentFamilyChildList) {
                        Boolean isEnroll = false;
                        if (child.getCares().size() == 0) {
                            continue;
                        }
                        for (Care care : child.getCares()) {
                            if (care.getClassroomId().equals(classroom.getObjectId())) {
                                isEnroll = true;
                                break;
                            }
                        }
                        if (isEnroll) {
                            DBChildren children = MApplication.getmApplication().getDaoSession().getDbChildrenDao().queryChildren(child.getObjectId());
                            if (children.getObjectId() != null && !children.getObjectId().equals("")) {
                                enrolledChildrenList.add(new Children(children));
                            }
                        }
                    }
                }
            }

        } else {
            enrolledChildrenList.clear();
        }
        // The tag filter sets currentShowedChilds, and the select-all button is hidden when
        // nothing is listed. The grid gets a sorted list from SortUtil, while currentShowedChilds
        // itself is used only for its size and ids.
        currentShowedChilds = tagFilter(enrolledChildrenList);
        if(currentShowedChilds.size()==0){
            mselect_all.setVisibility(View.GONE);
        }else {
            mselect_all.setVisibility(View.VISIBLE);
        }
        adapter.updateStudents(SortUtil.sortChildren(currentShowedChilds));

    }

    /**
     * In segment: the same classroom selection as updateEnrolledChildren, keeping only children
     * whose last sign type is "1".
     */
    private void updateAttendedChildren() {
        if (selectedClassroom.size() != 0) {
            if (selectedClassroom.size() == SiteDataInfoResponse.currentClassrooms.size()) {
                attendedChildrenList.clear();
                for (Children children : SiteDataInfoResponse.currentChildrens) {
                    if (children.getLastsigntype().equals("1")) {
                        attendedChildrenList.add(children);
                    }
                }
            } else {
                attendedChildrenList.clear();
                for (Classroom classroom : selectedClassroom) {
                    for (FamilyChild child : SiteDataInfoResponse.currentFamilyChildList) {
                        Boolean isEnroll = false;
                        if (child.getCares().size() == 0) {
                            continue;
                        }
                        for (Care care : child.getCares()) {
                            if (care.getClassroomId().equals(classroom.getObjectId())) {
                                isEnroll = true;
                                break;
                            }
                        }
                        if (isEnroll) {
                            DBChildren children = MApplication.getmApplication().getDaoSession().getDbChildrenDao().queryChildren(child.getObjectId());
                            if (children.getObjectId() != null && !children.getObjectId().equals("")) {
                                Children enrolledChild = new Children(children);
                                if (enrolledChild.getLastsigntype() != null && enrolledChild.getLastsigntype().equals("1")) {
                                    attendedChildrenList.add(enrolledChild);
                                }
                            }
                        }
                    }
                }
            }

        } else {
            attendedChildrenList.clear();
        }
        if (currentShowedChilds == null) {
            currentShowedChilds = new ArrayList<>();
        }
        // currentShowedChilds is cleared in place here, which is why select-all copies it instead
        // of aliasing it. For a non-matching child, the single-child tagFilter returns a new empty
        // Children, and the id test keeps only entries with a real id.
        currentShowedChilds.clear();
        for (Children children : attendedChildrenList) {
            if (tagFilter(children).getObjectId() != null && !tagFilter(children).getObjectId().equals("")) {
                currentShowedChilds.add(tagFilter(children));
            }
        }
        if(currentShowedChilds.size()==0){
            mselect_all.setVisibility(View.GONE);
        }else {
            mselect_all.setVisibility(View.VISIBLE);
        }
        adapter.updateStudents(SortUtil.sortChildren(currentShowedChilds));
    }

    /**
     * Out segment: the same classroom selection, keeping children whose last sign type is "2" or
     * "3", so both signed-out and absent children show here.
     */
    private void updateAbsentChildren() {
        if (selectedClassroom.size() != 0) {
            if (selectedClassroom.size() == SiteDataInfoResponse.currentClassrooms.size()) {
                absentChildrenList.clear();
                for (Children children : SiteDataInfoResponse.currentChildrens) {
                    if (children.getLastsigntype().equals("2") || children.getLastsigntype().equals("3")) {
                        absentChildrenList.add(children);
                    }
                }
            } else {
                absentChildrenList.clear();
                for (Classroom classroom : selectedClassroom) {
                    for (FamilyChild child : SiteDataInfoResponse.currentFamilyChildList) {
                        Boolean isEnroll = false;
                        if (child.getCares().size() == 0) {
                            continue;
                        }

                        for (Care care : child.getCares()) {
                            if (care.getClassroomId().equals(classroom.getObjectId())) {
                                isEnroll = true;
                                break;
                            }
                        }
                        if (isEnroll) {
                            DBChildren children = MApplication.getmApplication().getDaoSession().getDbChildrenDao().queryChildren(child.getObjectId());
                            if (children.getObjectId() != null && !children.getObjectId().equals("")) {
                                Children enrolledChild = new Children(children);
                                if (enrolledChild.getLastsigntype().equals("2") || enrolledChild.getLastsigntype().equals("3")) {
                                    absentChildrenList.add(enrolledChild);
                                }
                            }
                        }
                    }
                }
            }

        } else {
            absentChildrenList.clear();
        }
        if (currentShowedChilds == null) {
            currentShowedChilds = new ArrayList<>();
        }
        currentShowedChilds.clear();
        for (Children children : absentChildrenList) {
            if (tagFilter(children).getObjectId() != null && !tagFilter(children).getObjectId().equals("")) {
                currentShowedChilds.add(tagFilter(children));
            }
        }
        adapter.updateStudents(SortUtil.sortChildren(currentShowedChilds));
        if(currentShowedChilds.size()==0){
            mselect_all.setVisibility(View.GONE);
        }else {
            mselect_all.setVisibility(View.VISIBLE);
        }
        adapter.updateStudents(SortUtil.sortChildren(currentShowedChilds));
    }

    /**
     * With no tag filters, the input list itself is returned rather than a copy. Otherwise the
     * family children are walked in order; any tag containing any filter, ignoring case, adds the
     * matching input child once. For example, filter "bus" matches tag "Bus AM". The result
     * follows the family list's order, not the input's.
     */
    private List<Children> tagFilter(List<Children> currentShowedChilds) {
        List<Children> list = new ArrayList<>();
        if (tagFilters.size() == 0) {
            return currentShowedChilds;
        }
        for (FamilyChild child : SiteDataInfoResponse.currentFamilyChildList) {
            if (child.getTags() != null) {
                for (String tag : child.getTags()) {
                    for (String filter : tagFilters) {
                        if (tag.toLowerCase().contains(filter.toLowerCase())) {
                            Boolean isAdd = false;
                            for (Children family : list) {
                                if (family.getObjectId().equals(child.getObjectId())) {
                                    isAdd = true;
                                    break;
                                }
                            }
                            if (!isAdd) {
                                for (Children children : currentShowedChilds) {
                                    if (children.getObjectId().equals(child.getObjectId())) {
                                        list.add(children);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Single-child form of the tag match. It returns the same child when one of its family
     * record's tags contains a filter, and a new Children otherwise, which callers reject by its
     * id.
     */
    private Children tagFilter(Children currentShowedChild) {
        if (tagFilters.size() == 0) {
            return currentShowedChild;
        }
        for (FamilyChild child : SiteDataInfoResponse.currentFamilyChildList) {
            if (child.getTags() != null) {
                for (String tag : child.getTags()) {
                    for (String filter : tagFilters) {
                        if (tag.toLowerCase().contains(filter.toLowerCase())) {
                            if (currentShowedChild.getObjectId().equals(child.getObjectId())) {
                                return currentShowedChild;
                            }
                        }
                    }
                }
            }
        }
        return new Children();
    }

    /**
     * Class label rules: none selected gives no-classes, one gives its name, and a count at or
     * above the reference count gives all-classes; otherwise the count is shown, for example "3 "
     * plus the classes string. The reference count is the active set's size when there is one, and
     * the site's classroom count when there is not.
     */
    private void updateClass() {
        if (activeClassrooms.size() == 0) {
            if (selectedClassroom.size() == 0) {
                mselected_classes.setText(R.string.no_classes);
            } else if (selectedClassroom.size() == 1) {
                mselected_classes.setText(selectedClassroom.get(0).getClassroomname());
            } else if (selectedClassroom.size() >= SiteDataInfoResponse.currentClassrooms.size()) {
                mselected_classes.setText(R.string.all_classes);
            } else {
                mselected_classes.setText(selectedClassroom.size() + " " + getString(R.string.classes));
            }
        } else {
            if (selectedClassroom.size() == 0) {
                mselected_classes.setText(R.string.no_classes);
            } else if (selectedClassroom.size() == 1) {
                mselected_classes.setText(selectedClassroom.get(0).getClassroomname());
            } else if (selectedClassroom.size() >= activeClassrooms.size()) {
                mselected_classes.setText(R.string.all_classes);
            } else {
                mselected_classes.setText(selectedClassroom.size() + " " + getString(R.string.classes));
            }
        }
    }

    /**
     * With no active set, every site classroom is selected, and the static list itself is shared
     * rather than copied. Otherwise a classroom is picked when its id occurs within an active id
     * string, tested with String.contains, in the order of the active ids.
     */
    private void setSelectedClassroom() {
        if (activeClassrooms.size() == 0) {
            selectedClassroom = SiteDataInfoResponse.currentClassrooms;
        } else {
            selectedClassroom = new ArrayList<>();
            for (String id : activeClassrooms) {
                for (Classroom classroom : SiteDataInfoResponse.currentClassrooms) {
                    if (id.contains(classroom.getObjectId())) {
                        selectedClassroom.add(classroom);
                    }
                }
            }
        }
    }

    /**
     * Loads site data after the students arrive. Type "0" saves everything, other types save part
     * of it, and an empty type leaves datatype out of the request. On success the pictures are
     * attached, the list is re-sorted, the grid gets a new adapter and selectSegment rebuilds the
     * current segment. Both outcomes close the loading dialog and the refresh spinner.
     */
    public void getSiteDataInfo(final String type) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("siteID", CacheUtils.getSiteData("siteId"));
        if (!type.equals("")) {
            params.put("datatype", type);
        }
        RetrofitUtils.create(ISiteService.class).getSiteDataInfo(HostSetting.header(), HostSetting.body(params)).enqueue(new Callback<SiteDataInfoResponse>() {
            @Override
            public void onResponse(Call<SiteDataInfoResponse> call, Response<SiteDataInfoResponse> response) {
                if (response.isSuccessful()) {
                    SiteDataInfoResponse siteDataInfoResponse = response.body();
                    if (type.equals("0")) {
                        siteDataInfoResponse.saveData();
                    } else {
                        siteDataInfoResponse.savePartData();
                    }
                    for (Children children : childrenList) {
                        for (FamilyChild child : SiteDataInfoResponse.currentFamilyChildList) {
                            if (child.getObjectId().equals(children.getObjectId())) {
                                children.setChildpicture(child.getPictureUrl());
                            }
                        }
                    }
                    childrenList = SortUtil.sortChildren(childrenList);
                    currentShowedChilds = childrenList;
                    if (selectedChildren.size() != 0 && selectedChildren.size() == currentShowedChilds.size()) {
                        mselect_all.setText(getResources().getString(R.string.deselect_all));
                    } else {
                        mselect_all.setText(getResources().getString(R.string.select_all));
                    }
                    adapter = new StudentAdapter(childrenList);
                    mlist_view.setAdapter(adapter);
                    selectSegment(selectedIndex);

                } else {
                    Toast(response.message());
                }
                dismissLoadingDialog();
                mrefresh_layout.finishRefreshing();
            }

            @Override
            public void onFailure(Call<SiteDataInfoResponse> call, Throwable t) {
                dismissLoadingDialog();
                mrefresh_layout.finishRefreshing();
                // String.valueOf turns a null message into "null". Errors whose message mentions
                // "host" get the generic no-connection text instead of the raw message.
                if (String.valueOf(t.getLocalizedMessage()).contains("host")) {
                    Toast(getString(R.string.str_net_not_connect));
                } else {
                    Toast(t.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Reads the active set, selects the classrooms and sets the label. The "allClassOn" flag
     * forces the all-classes label; otherwise the rules match updateClass, except that all-classes
     * needs an exact count match. It ends with the In segment selected.
     */
    private void initView() {
        activeClassrooms = CacheUtils.getSiteDataSet("activeClassrooms");
        Boolean allClassOn = CacheUtils.getSiteDataBoolean("allClassOn");
        setSelectedClassroom();
        if (allClassOn) {
            mselected_classes.setText(R.string.all_classes);
        } else {
            if (activeClassrooms.size() == 0) {
                if (selectedClassroom.size() == 0) {
                    mselected_classes.setText(R.string.no_classes);
                } else if (selectedClassroom.size() == 1) {
                    mselected_classes.setText(selectedClassroom.get(0).getClassroomname());
                } else if (selectedClassroom.size() == SiteDataInfoResponse.currentClassrooms.size()) {
                    mselected_classes.setText(R.string.all_classes);
                } else {
                    mselected_classes.setText(selectedClassroom.size() + " " + getString(R.string.classes));
                }
            } else {
                if (selectedClassroom.size() == 0) {
                    mselected_classes.setText(R.string.no_classes);
                } else if (selectedClassroom.size() == 1) {
                    mselected_classes.setText(selectedClassroom.get(0).getClassroomname());
                } else if (selectedClassroom.size() == activeClassrooms.size()) {
                    mselected_classes.setText(R.string.all_classes);
                }else {
                    mselected_classes.setText(selectedClassroom.size() + " " + getString(R.string.classes));
                }
            }
        }
        selectedIndex = 1;
        min.setBackgroundResource(R.drawable.segment_center_selected);
        min.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Shows the loading dialog, then stores the fetched children both in the static cache and
     * through saveData, and chains into getSiteDataInfo("0"), which closes the dialog. Error paths
     * close it here; nothing happens offline.
     */
    private void getStudents() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("siteid", CacheUtils.getSiteData("siteId"));
        showLoadingDialog(getString(R.string.loading_children));
        RetrofitUtils.create(ISiteService.class).getSiteStudents(HostSetting.header(), HostSetting.body(params)).enqueue(new Callback<GetSiteStudentsResponse>() {
            @Override
            public void onResponse(Call<GetSiteStudentsResponse> call, Response<GetSiteStudentsResponse> response) {
                if (response.isSuccessful()) {
                    GetSiteStudentsResponse studentsResponse = response.body();
                    SiteDataInfoResponse.currentChildrens = studentsResponse.getData();
                    studentsResponse.saveData();
                    childrenList = studentsResponse.getData();
                    getSiteDataInfo("0");
                } else {
                    Toast(response.message());
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<GetSiteStudentsResponse> call, Throwable t) {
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
     * Grid layout manager that logs any exception thrown while laying out the children and drops
     * it, so one failed layout pass leaves the grid as it is instead of ending the app.
     */
    class MyGridLayoutManager extends GridLayoutManager {
        public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                Log.e("Group attendance", "onLayoutChildren: "+e.getLocalizedMessage() );
            }
        }
    }

    /**
     * Tablet class panel. Its first row can be a made-up Classroom whose id and name are the
     * localized select-all or deselect-all string. Tapping that row toggles the whole selection,
     * and tapping any other row toggles that classroom by id.
     */
    class ClassroomAdapter extends RecyclerView.Adapter {

        List<Classroom> items;

        /**
         * Finds the header row by comparing ids with either localized label, so the header is
         * recognised whichever state it is in.
         */
        private Boolean containDeselect(List<Classroom> items){
            for(Classroom classroom:items){
                if(classroom.getObjectId().equals(getResources().getString(R.string.deselect_all))||classroom.getObjectId().equals(getResources().getString(R.string.select_all))){
                    return true;
                }
            }
            return false;
        }
        public ClassroomAdapter(List<Classroom> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Takes the shared classrooms list, so inserting the header row also adds it to
         * classrooms. The header reads deselect-all when all active classrooms, or all site
         * classrooms, are selected; on later calls the existing header is relabelled instead of
         * adding a second one.
         */
        public void update() {
            this.items = classrooms;
            if(DeviceUtils.isPad(GroupAttendanceActivity.this)){
                if(!containDeselect(items)){
                    Classroom classroom = new Classroom();
                    if((activeClassrooms.size()!=0&&selectedClassroom.size()==activeClassrooms.size())||(selectedClassroom.size()==SiteDataInfoResponse.currentClassrooms.size())){
                        classroom.setClassroomname(getResources().getString(R.string.deselect_all));
                        classroom.setObjectId(getResources().getString(R.string.deselect_all));
                    }else {
                        classroom.setClassroomname(getResources().getString(R.string.select_all));
                        classroom.setObjectId(getResources().getString(R.string.select_all));
                    }
                    this.items.add(0,classroom);
                }else {
                    for(Classroom classroom:items){
                        if(classroom.getObjectId().equals(getResources().getString(R.string.deselect_all))){
                            if((activeClassrooms.size()!=0&&selectedClassroom.size()==activeClassrooms.size())||(selectedClassroom.size()==SiteDataInfoResponse.currentClassrooms.size())){
                                classroom.setObjectId(getResources().getString(R.string.deselect_all));
                                classroom.setClassroomname(getResources().getString(R.string.deselect_all));
                            }else {
                                classroom.setObjectId(getResources().getString(R.string.select_all));
                                classroom.setClassroomname(getResources().getString(R.string.select_all));
                            }
                        }else if (classroom.getObjectId().equals(getResources().getString(R.string.select_all))){
                            if((activeClassrooms.size()!=0&&selectedClassroom.size()==activeClassrooms.size())||(selectedClassroom.size()==SiteDataInfoResponse.currentClassrooms.size())){
                                classroom.setObjectId(getResources().getString(R.string.deselect_all));
                                classroom.setClassroomname(getResources().getString(R.string.deselect_all));
                            }else {
                                classroom.setObjectId(getResources().getString(R.string.select_all));
                                classroom.setClassroomname(getResources().getString(R.string.select_all));
                            }
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_site_select, parent, false);
            return new TextViewHolder(view);
        }

        /**
         * The header row either clears both the classroom and the child selection, or reselects
         * through setSelectedClassroom. Any other row is added or removed by id on a copy of the
         * selection, then the header label is synced. The child list only changes when the panel
         * is closed, through updateData.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            textViewHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Classroom classroom = items.get(position);
                    if(classroom.getObjectId().equals(getResources().getString(R.string.deselect_all))){
                        classroom.setClassroomname(getResources().getString(R.string.select_all));
                        classroom.setObjectId(getResources().getString(R.string.select_all));
                        selectedClassroom = new ArrayList<>();
                        selectedChildren = new ArrayList<>();
                    }else if(classroom.getObjectId().equals(getResources().getString(R.string.select_all))){
                        classroom.setClassroomname(getResources().getString(R.string.deselect_all));
                        classroom.setObjectId(getResources().getString(R.string.deselect_all));
                        setSelectedClassroom();
                    }else {
                        Boolean isContain = isContain(classroom, selectedClassroom);
                        List<Classroom> selectedClassrooms = new ArrayList<>(selectedClassroom);
                        if (isContain) {
                            for (Classroom selected : selectedClassroom) {
                                if (selected.getObjectId().equals(classroom.getObjectId())) {
                                    selectedClassrooms.remove(selected);
                                    break;
                                }
                            }
                        } else {
                            selectedClassrooms.add(classroom);
                        }
                        selectedClassroom = selectedClassrooms;
                        for(Classroom item:items){
                            if(item.getObjectId().equals(getResources().getString(R.string.deselect_all))||item.getObjectId().equals(getResources().getString(R.string.select_all))){
                                if((activeClassrooms.size()!=0&&selectedClassroom.size()==activeClassrooms.size())||(selectedClassroom.size()==SiteDataInfoResponse.currentClassrooms.size())){
                                    item.setObjectId(getResources().getString(R.string.deselect_all));
                                    item.setClassroomname(getResources().getString(R.string.deselect_all));
                                }else {
                                    item.setObjectId(getResources().getString(R.string.select_all));
                                    item.setClassroomname(getResources().getString(R.string.select_all));
                                }
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            Classroom classroom = items.get(position);
            // Highlights a row when its id is in selectedClassroom; the header row's id is a label
            // string, so it matches only if a classroom has that id.
            if (isContain(classroom, selectedClassroom)) {
                textViewHolder.bindView(items.get(position).getClassroomname(), true);
            } else {
                textViewHolder.bindView(items.get(position).getClassroomname(), false);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Chip list of attendance types. A tap toggles the type in selectedAttendanceTypeList and
     * redraws every chip, since each bind reads the selection to choose the colours.
     */
    class AttendanceTypeAdapter extends RecyclerView.Adapter {


        List<AttendanceType> attendanceTypeList;

        public AttendanceTypeAdapter(List<AttendanceType> attendanceTypeList) {
            this.attendanceTypeList = attendanceTypeList;
        }

        public void updateAttendanceType(List<AttendanceType> attendanceTypeList) {
            this.attendanceTypeList = attendanceTypeList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(GroupAttendanceActivity.this).inflate(R.layout.view_holder_attendance_type, parent, false);
            return new AttendanceTypeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            AttendanceTypeViewHolder textViewHolder = (AttendanceTypeViewHolder) holder;
            textViewHolder.bindView(attendanceTypeList.get(position));
            textViewHolder.setOnClickListener(new View.OnClickListener() {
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
            return attendanceTypeList.size();
        }

        class AttendanceTypeViewHolder extends RecyclerView.ViewHolder {
            View view;
            TextView name;

            public AttendanceTypeViewHolder(View itemView) {
                super(itemView);
                this.view = itemView;
                name = view.findViewById(R.id.name);
            }

            public void bindView(AttendanceType attendanceType) {
                name.setText(attendanceType.getSigntypevalue());
                if (selectedAttendanceTypeList != null && selectedAttendanceTypeList.contains(attendanceType)) {
                    name.setTextColor(getResources().getColor(R.color.white));
                    name.setBackgroundResource(R.drawable.attendance_type_seleted);
                } else {
                    name.setTextColor(getResources().getColor(R.color.color_theme));
                    name.setBackgroundResource(R.drawable.attendance_type_deselect);
                }
            }

            public void setOnClickListener(View.OnClickListener listener) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * Cancels the minute timer so its tasks stop touching views once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        timer = null;
    }

    /**
     * Offline, classrooms are read from the local database, reduced to the active set and attached
     * to the tablet panel; online, getClassrooms fetches them and also starts the minute timer.
     */
    public void loadData() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            List<DBClassroom> DBClassrooms = MApplication.getmApplication().getDaoSession().getDbClassroomDao().queryBuilder().list();
            for (DBClassroom dbClassroom : DBClassrooms) {
                Classroom classroom = new Classroom(dbClassroom);
                classrooms.add(classroom);
            }
            classFilter();
            classroomAdapter = new ClassroomAdapter(classrooms);
            mclassroome_list.setAdapter(classroomAdapter);
        } else {
            getClassrooms();
        }
    }


    /**
     * Starts the minute timer right away, so the time labels show now at once and then move
     * forward every 60 s, and fetches the site's classrooms. On success they are saved, reduced to
     * the active set, attached to the tablet panel and the select-all label is set.
     */
    private void getClassrooms() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            return;
        }
        timer.cancel();
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                currentDate = new Date();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mtime.setText(TimeUtils.dateToString(currentDate, "MMM dd, h:mma"));
                        mshow_time.setText(TimeUtils.dateToString(currentDate, "MMM dd, h:mma"));
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 1000 * 60);
        HashMap<String, String> params = new HashMap<>();
        params.put("siteid", CacheUtils.getSiteData("siteId"));
        RetrofitUtils.create(ISiteService.class).getSiteClassrooms(HostSetting.body(params)).enqueue(new Callback<GetSiteClassroomsResponse>() {
            @Override
            public void onResponse(Call<GetSiteClassroomsResponse> call, Response<GetSiteClassroomsResponse> response) {
                if (response.isSuccessful()) {
                    GetSiteClassroomsResponse getSiteClassroomsResponse = response.body();
                    getSiteClassroomsResponse.saveData();
                    classrooms = getSiteClassroomsResponse.getClassrooms();
                    classFilter();
                    classroomAdapter = new ClassroomAdapter(classrooms);
                    mclassroome_list.setAdapter(classroomAdapter);
                    allSelected();
                } else {
                    Toast(response.message());
                }
            }

            @Override
            public void onFailure(Call<GetSiteClassroomsResponse> call, Throwable t) {
                if (String.valueOf(t.getLocalizedMessage()).contains("host")) {
                    Toast(getString(R.string.str_net_not_connect));
                } else {
                    Toast(t.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Membership by object id, so a Classroom rebuilt from the database still matches the same
     * classroom from the network.
     */
    private boolean isContain(Classroom childActiveClassroom, List<Classroom> classrooms) {
        for (Classroom classroom : classrooms) {
            if (classroom.getObjectId().equals(childActiveClassroom.getObjectId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps only the classrooms whose id is exactly one of the cached active ids; an empty set
     * keeps them all.
     */
    private void classFilter() {
        List<Classroom> list = new ArrayList<>();
        List<String> ids = CacheUtils.getSiteDataSet("activeClassrooms");
        if (ids.size() != 0) {
            for (Classroom classroom : classrooms) {
                if (ids.contains(classroom.getObjectId())) {
                    list.add(classroom);
                }
            }
        } else {
            list = classrooms;
        }
        classrooms = list;
    }

    /**
     * Sets select-all to deselect-all when at least as many classrooms are selected as are listed,
     * for example 4 selected of 4 listed.
     */
    private void allSelected() {
        CacheUtils.getSiteDataSet("activeClassrooms");
        if (selectedClassroom.size() >= classrooms.size()) {
            mselect_all.setText(R.string.deselect_all);
        } else {
            mselect_all.setText(R.string.select_all);
        }
    }
}
