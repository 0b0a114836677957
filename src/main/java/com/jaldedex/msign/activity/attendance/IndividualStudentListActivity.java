/*
 * Shows a site's students as an alphabetically indexed list for one-by-one sign-in, with a
 * notification panel above it. When the device is online, getStudents loads the students from the
 * server and hands them to updateData. When it is offline, they come from the static
 * SiteDataInfoResponse cache. updateData sorts them, filters them by the cached active classrooms,
 * rebuilds the adapter and refills the side-bar index. Tapping a student gathers that child's
 * siblings from SiteDataInfoResponse.currentFamilies and opens a user PIN, confirmation or message
 * screen, depending on attendance mode, connectivity and pending family messages. A Timer polls
 * notifications, and leaving the screen goes through a teacher PIN screen.
 */
package com.jaldedex.msign.activity.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.renraria.commonlibrary.net.RetrofitUtils;
import com.jaldedex.msign.R;
import com.jaldedex.msign.ViewHolder.StudentsViewHolder;
import com.jaldedex.msign.ViewHolder.TextViewHolder;
import com.jaldedex.msign.base.BaseActivity;
import com.jaldedex.msign.event.UploadSignatureEvent;
import com.jaldedex.msign.model.Children;
import com.jaldedex.msign.model.Family;
import com.jaldedex.msign.model.FamilyChild;
import com.jaldedex.msign.model.FamilyParentMessage;
import com.jaldedex.msign.model.Notification;
import com.jaldedex.msign.net.HostSetting;
import com.jaldedex.msign.net.response.GetChildFamilyMessageResponse;
import com.jaldedex.msign.net.response.GetSiteStudentsResponse;
import com.jaldedex.msign.net.response.NotificationResponse;
import com.jaldedex.msign.net.response.SiteDataInfoResponse;
import com.jaldedex.msign.net.service.IPinService;
import com.jaldedex.msign.net.service.ISiteService;
import com.jaldedex.msign.util.ButtonUtil;
import com.jaldedex.msign.util.CacheUtils;
import com.jaldedex.msign.util.DeviceUtils;
import com.jaldedex.msign.util.NetworkUtils;
import com.jaldedex.msign.util.SortUtil;
import com.jaldedex.msign.view.WaveSideBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in the fields below. childrenList and notifications are replaced as whole
 * lists rather than edited in place, so every refresh must rebuild or update the matching adapter.
 */
public class IndividualStudentListActivity extends BaseActivity {

    @BindView(R.id.student_list)
    RecyclerView mstudent_list;
    @BindView(R.id.side_bar)
    WaveSideBar mside_bar;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mrefresh_layout;
    @BindView(R.id.exit)
    TextView mexit;
    @BindView(R.id.dismiss)
    ImageView mdismiss;
    @BindView(R.id.list_view)
    RecyclerView mlist_view;
    @BindView(R.id.notification_view)
    RelativeLayout mnotification_view;

    /**
     * Holds the students currently shown. sortChildren, filterStudent and getStudents each assign
     * a new list here, which is why updateData creates a fresh StudentAdapter instead of relying
     * on the old one seeing changes.
     */
    List<Children> childrenList = new ArrayList<>();
    /**
     * Starts as an empty adapter so the side-bar listener can call getPositionForSection before
     * any data arrives. updateData and the offline branch of onCreate replace it.
     */
    StudentAdapter adapter = new StudentAdapter(new ArrayList<Children>());
    /**
     * Replaced in onCreate by the adapter actually attached to mlist_view. showNotification
     * updates that replacement.
     */
    NotificationAdapter notificationAdapter = new NotificationAdapter(new ArrayList<Notification>());
    /**
     * Holds the first letters of the sorted, filtered names and feeds the WaveSideBar index.
     */
    List<String> chars = new ArrayList<>();

    /**
     * Keeps the last non-empty notification list from the server, so onResume can show it again
     * without a new request.
     */
    List<Notification> notifications = new ArrayList<>();
    /** Fetches the notifications every 30 minutes; cancelled when the screen is destroyed. */
    Timer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout manager must be a LinearLayoutManager, because the side-bar listener casts it
        // to one in order to scroll.
        mstudent_list.setLayoutManager(new LinearLayoutManager(this));

        // Offline path: builds the list from the statically cached site data instead of the
        // server.
        if (!NetworkUtils.isNetworkConnected(IndividualStudentListActivity.this)) {
            // If the cache is null, childrenList stays the empty list from its field initializer,
            // so the loops below do nothing and the list stays blank.
            if(SiteDataInfoResponse.currentChildrens!=null){
                childrenList = SiteDataInfoResponse.currentChildrens;
            }
            // Copies each child's picture URL from the FamilyChild entry with the same objectId.
            // If several entries match, the last one wins.
            for (Children c : childrenList) {
                for (FamilyChild f : SiteDataInfoResponse.currentFamilyChildList) {
                    if (f.getObjectId().equals(c.getObjectId())) {
                        c.setChildpicture(f.getPictureUrl());
                    }
                }
            }
            // Repeats the steps of updateData in the same order. Sorting first is safe because
            // filterStudent keeps the relative order of the children it retains.
            childrenList = SortUtil.sortChildren(childrenList);
            filterStudent();
            adapter = new StudentAdapter(childrenList);
            mstudent_list.setAdapter(adapter);
            chars = SortUtil.getChildrensFirstCharactor(childrenList);
            mside_bar.setIndexItems(chars);
        } else {
            // Online path: the list stays empty until the asynchronous response calls updateData.
            getStudents(true);
        }
        setRefresh();

        mlist_view.setLayoutManager(new LinearLayoutManager(this));
        // Replaces the field-initialized adapter, so this instance is the one showNotification
        // later fills.
        notificationAdapter = new NotificationAdapter(new ArrayList<Notification>());
        mlist_view.setAdapter(notificationAdapter);

        mside_bar.setLazyRespond(true);
        // In the online branch chars is still empty here. The index is filled only when updateData
        // runs after the response.
        mside_bar.setIndexItems(chars);
        mside_bar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Finds the first row whose name starts with the tapped letter. The lookup depends
                // on the list being sorted so that each letter's rows are contiguous.
                int position = adapter.getPositionForSection(index);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) mstudent_list.getLayoutManager();
                mLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        });


        //上传所有电子签名
        EventBus.getDefault().post(new UploadSignatureEvent(true));

        // Created here and cancelled in onDestroy. A new Timer thread is made per activity
        // instance.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                getNotification();
            }
        };
        // The period is 1000 * 60 * 30 = 1,800,000 ms, which is thirty minutes. The delay of 0
        // fetches once immediately. The task runs on the Timer's background thread and only
        // enqueues the Retrofit call, whose callbacks Retrofit delivers on the Android main
        // thread.
        timer.schedule(task, 0, 1000 * 60 * 30);

        // Returning true consumes every touch on the notification panel, so taps on it never reach
        // views behind it.
        mnotification_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        showNotification();
        if (mstudent_list != null) {
            updateData();
            // On an online first launch childrenList is still empty at this point, so a fetch
            // starts here in addition to the one from onCreate. It also runs whenever filtering
            // leaves no students.
            if (childrenList.size() == 0) {
                getStudents(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further notification polls. A request already enqueued can still complete.
        timer.cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 7) {
            getStudents(false);
        } else if (resultCode == 4) {
            IndividualStudentListActivity.this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not close the screen directly. It opens the teacher PIN screen, and the screen
        // finishes only when that returns result 4. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(IndividualStudentListActivity.this, EnterTeacherPinActivity.class);
            intent.putExtra("FromPin",false);
            intent.putExtra("FromList",true);
            intent.putExtra("fromAttendance",false);
            intent.putExtra("isFromGroupSign",false);
            removePendingView();
            startActivityForResult(intent, 4);
            return true;
        }

        // Keys other than back return false without calling super.
        return false;
    }

    //Set RefreshLayout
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
                getStudents(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                mrefresh_layout.finishLoadmore();
            }
        });
    }


    /**
     * The exit button follows the same teacher-PIN path as the back key. Dismiss only hides the
     * notification panel.
     */
    @OnClick({R.id.exit,R.id.dismiss})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.exit:{
                Intent intent = new Intent(IndividualStudentListActivity.this, EnterTeacherPinActivity.class);
                intent.putExtra("FromPin",false);
                intent.putExtra("FromList",true);
                intent.putExtra("fromAttendance",false);
                intent.putExtra("isFromGroupSign",false);
                removePendingView();
                startActivityForResult(intent, 4);
                break;
            }
            case R.id.dismiss:{
                // Only the view is hidden; the notifications list is kept, so the next onResume or
                // successful poll shows the panel again.
                mnotification_view.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Does nothing offline. On success, a non-empty result replaces notifications and displays
     * them, while an empty or null result hides the panel. Unsuccessful HTTP responses change
     * nothing and show nothing.
     */
    private void getNotification() {
        if (!NetworkUtils.isNetworkConnected(IndividualStudentListActivity.this))
            return;

        HashMap<String, String> params = new HashMap<>();
        params.put("siteid", CacheUtils.getSiteData("siteId"));

        RetrofitUtils.create(ISiteService.class).getSiteMsignNotificationList(HostSetting.body(params)).enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                if (response.isSuccessful()) {
                    NotificationResponse resp = response.body();
                    if (resp.getData() != null && resp.getData().size() > 0) {
                        notifications = resp.getData();
                        showNotification();
                    } else {
                        mnotification_view.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {
                // String.valueOf turns a null message into the text "null" instead of throwing.
                // Any message containing "host" is shown as the generic not-connected string, and
                // all other messages are shown as they are.
                if (String.valueOf(t.getLocalizedMessage()).contains("host")) {
                    Toast(getString(R.string.str_net_not_connect));
                } else {
                    Toast(t.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Sorts notifications in place by post date, then by content, and shows the panel. With an
     * empty list it does nothing, so the panel keeps whatever visibility it had.
     */
    private void showNotification() {
        // 刷新notification
        if (notifications.size() > 0) {

            Collections.sort(notifications, new Comparator<Notification>() {
                @Override
                public int compare(Notification o1, Notification o2) {
                    // The comparison is lexical on lowercased strings, not on dates. For example,
                    // the content pair "Bus late" and "assembly" compares as "bus late" against
                    // "assembly", so "assembly" sorts first when the dates are equal.
                    Integer result = o1.getPostDate().toLowerCase().compareTo(o2.getPostDate().toLowerCase());
                    if (result == 0) {
                        result = o1.getContent().toLowerCase().compareTo(o2.getContent().toLowerCase());
                    }

                    Log.i("compare", "compare: " + result);

                    return result;
                }
            });

            mnotification_view.requestFocus();
            // After this call the adapter holds the same list object as notifications, so later
            // in-place sorts also reorder the adapter's data.
            notificationAdapter.update(notifications);
            mnotification_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns silently when offline. Otherwise it posts the site id, stores the result in the
     * static cache and in childrenList, copies picture URLs from the cached family children, and
     * then runs updateData.
     */
    private void getStudents(Boolean showDialog) {

        if (!NetworkUtils.isNetworkConnected(IndividualStudentListActivity.this))
            return;

        HashMap<String, String> params = new HashMap<>();
        params.put("siteid", CacheUtils.getSiteData("siteId"));

        // The dialog is optional, but both callbacks dismiss it and finish the refresh animation
        // either way, so a pull-to-refresh is always closed once the request ends.
        if (showDialog) {
            showLoadingDialog(getString(R.string.loading_children));
        }


        RetrofitUtils.create(ISiteService.class).getSiteStudents(HostSetting.header(), HostSetting.body(params)).enqueue(new Callback<GetSiteStudentsResponse>() {

            @Override
            public void onResponse(Call<GetSiteStudentsResponse> call, Response<GetSiteStudentsResponse> response) {
                if (response.isSuccessful()) {
                    GetSiteStudentsResponse resp = response.body();
                    // Updating the static cache lets a later offline launch of this screen show
                    // these students.
                    SiteDataInfoResponse.currentChildrens = resp.getData();
                    resp.saveData();
                    childrenList = resp.getData();
                    for (Children c : childrenList) {
                        for (FamilyChild f : SiteDataInfoResponse.currentFamilyChildList) {
                            if (f.getObjectId().equals(c.getObjectId())) {
                                c.setChildpicture(f.getPictureUrl());
                            }
                        }
                    }


                    updateData();


                } else {
                    // Non-2xx responses show the HTTP status message, and the current list stays
                    // unchanged.
                    Toast(response.message());
                }
                dismissLoadingDialog();
                mrefresh_layout.finishRefreshing();
            }

            @Override
            public void onFailure(Call<GetSiteStudentsResponse> call, Throwable t) {
                dismissLoadingDialog();
                mrefresh_layout.finishRefreshing();

                if (String.valueOf(t.getLocalizedMessage()).contains("host")) {
                    Toast(getString(R.string.str_net_not_connect));
                } else {
                    Toast(t.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Always sorts before filtering and installs a new adapter. Any change to childrenList must be
     * followed by this method, or the list and side index fall out of step.
     */
    private void updateData() {
        childrenList = SortUtil.sortChildren(childrenList);
        filterStudent();
        adapter = new StudentAdapter(childrenList);
        mstudent_list.setAdapter(adapter);
        chars = SortUtil.getChildrensFirstCharactor(childrenList);
        mside_bar.setIndexItems(chars);
    }

    /**
     * Keeps a child if at least one of its class ids is in the cached active-classroom set. An
     * empty set keeps everyone. For example, with active set [A, B], a child in [C, B] is kept and
     * a child in only [C] is dropped.
     */
    private void filterStudent() {
        List<Children> childrenListRe = new ArrayList<>();
        for (Children o : childrenList) {
            List<String> childClassObjectID = o.getChildClassObjectID();
            Boolean hasClasssroom = false;

            List<String> activeClassroom = CacheUtils.getSiteDataSet("activeClassrooms");
            // The active set is read again for each child, but the same rule applies to all of
            // them.
            if (activeClassroom.size() != 0) {
                for (String id : childClassObjectID) {
                    if (activeClassroom.contains(id)) {
                        hasClasssroom = true;
                        break;
                    }
                }
                if (hasClasssroom) {
                    childrenListRe.add(o);
                }
            } else {
                childrenListRe.add(o);
            }
        }
        childrenList = childrenListRe;
    }


    /**
     * Get all family push message or attendance
     *
     * @param childList
     * @param family
     */
    private void getAllFamilyMessages(final List<Children> childList, final Family family, final Children theChild) {

        // Online tap path: requests the family's pending messages, then rebuilds the sibling list
        // from the cached families rather than from childList. It opens MessageActivity when
        // messages or attendances exist, otherwise ConfirmAttendanceActivity, both with request
        // code 7 so a result of 7 reloads the list. Returns without a dialog when offline.
        if (!NetworkUtils.isNetworkConnected(IndividualStudentListActivity.this))
            return;

        HashMap<String, Object> params = new HashMap<>();
        params.put("SiteId", CacheUtils.getSiteData("siteId"));
        params.put("FamilyId", family.getObjectId());
        params.put("accesscode", CacheUtils.getAccessCode());
        showLoadingDialog();

        RetrofitUtils.create(IPinService.class).getFamilyMessage(params).enqueue(new Callback<GetChildFamilyMessageResponse>() {
            @Override
            public void onResponse(Call<GetChildFamilyMessageResponse> call, Response<GetChildFamilyMessageResponse> response) {
                if (response.isSuccessful()) {
                    GetChildFamilyMessageResponse resp = response.body();
                    List<Children> childernArraySortedList = new ArrayList<>();

                    // Uses the first cached family that contains theChild and sorts its children
                    // by name. The outer break fires only once a non-empty list has been found.
                    for (Family f : SiteDataInfoResponse.currentFamilies) {
                        if (childernArraySortedList.size() != 0)
                            break;
                        for (FamilyChild fc : f.getChildren()) {
                            if (fc.getObjectId().equals(theChild.getObjectId())) {
                                childernArraySortedList = f.getChildListFromFamilyChildList();
                                Collections.sort(childernArraySortedList, new Comparator<Children>() {
                                    @Override
                                    public int compare(Children o1, Children o2) {
                                        return o1.getChildname().compareTo(o2.getChildname());
                                    }
                                });
                                break;
                            }
                        }
                    }

                    //此处需要判断Activeclassroom
                    List<String> activeClassroom = CacheUtils.getSiteDataSet("activeClassrooms");
                    // Applies the same active-classroom rule as filterStudent to the siblings.
                    if(activeClassroom.size()!=0){
                        List<Children> childrenListRe = new ArrayList<>();
                        for(Children o:childernArraySortedList){
                            List<String> childClassObjectID = o.getChildClassObjectID();
                            Boolean hasClasssroom = false;
                            for(String id:childClassObjectID){
                                if(activeClassroom.contains(id)){
                                    hasClasssroom = true;
                                    break;
                                }
                            }

                            if(hasClasssroom){
                                childrenListRe.add(o);
                            }
                        }
                        childernArraySortedList = childrenListRe;
                    }



                    dismissLoadingDialog();
                    // When no sibling is in an active classroom, an error alert is shown and no
                    // screen is opened.
                    if (childernArraySortedList.size() == 0) {
                        alert(getString(R.string.msign_error), getString(R.string.get_message_error));
                        return;
                    }

                    List<FamilyParentMessage> currentParentForConfirm = new ArrayList<>();

                    // currentParentForConfirm holds at most this one response, and only when it
                    // has any push messages or attendances. Its emptiness decides which screen
                    // comes next.
                    if (resp.getData().getPushMessages().size() != 0 || resp.getData().getAttendances().size() != 0) {
                        currentParentForConfirm.add(resp.getData());
                    }
                    //判断跳转activity
                    if (currentParentForConfirm.size() == 0) {
                        Intent intent = new Intent(IndividualStudentListActivity.this, ConfirmAttendanceActivity.class);
                        intent.putExtra("childrenArraySortedList", (Serializable) childernArraySortedList);
                        intent.putExtra("isConfirmedMessage",false);
                        intent.putExtra("theChild", theChild);
                        removePendingView();
                        startActivityForResult(intent, 7);
                    } else {
                        ArrayList<FamilyParentMessage> data = new ArrayList<>();
                        data.add(resp.getData());
                        Intent intent = new Intent(IndividualStudentListActivity.this, MessageActivity.class);
                        intent.putExtra("currentParentMessage", data);
                        intent.putExtra("childrenArraySortedList",(Serializable)childernArraySortedList);
                        intent.putExtra("theChild", theChild);
                        removePendingView();
                        startActivityForResult(intent, 7);
                    }
                } else {
                    dismissLoadingDialog();
                    Toast(response.message());
                }
            }

            // On network failure it falls back to the caller's sibling list, which was built from
            // the cached families. This list is filtered in place with clear and addAll, so the
            // caller's list object changes too. Then it opens the confirmation screen.
            @Override
            public void onFailure(Call<GetChildFamilyMessageResponse> call, Throwable t) {

                //此处需要判断Activeclassroom
                List<String> activeClassroom = CacheUtils.getSiteDataSet("activeClassrooms");
                if(activeClassroom.size()!=0){
                    List<Children> childrenListRe = new ArrayList<>();
                    for(Children o:childList){
                        List<String> childClassObjectID = o.getChildClassObjectID();
                        Boolean hasClasssroom = false;
                        for(String id:childClassObjectID){
                            if(activeClassroom.contains(id)){
                                hasClasssroom = true;
                                break;
                            }
                        }

                        if(hasClasssroom){
                            childrenListRe.add(o);
                        }
                    }
                    childList.clear();
                    childList.addAll(childrenListRe);
                }

                // Shows the same error alert as the success path when filtering leaves no
                // siblings.
                if (childList.size() == 0) {
                    dismissLoadingDialog();
                    alert(getString(R.string.msign_error), getString(R.string.get_message_error));
                    return;
                }
                dismissLoadingDialog();

                Intent intent = new Intent(IndividualStudentListActivity.this, ConfirmAttendanceActivity.class);
                intent.putExtra("childrenArraySortedList", (Serializable) childList);

                if (CacheUtils.getAccountData("attendanceMode").equals("3") ||
                        CacheUtils.getAccountData("attendanceMode").equals("2")) {
                    intent.putExtra("childrenArraySortedList", (Serializable) childList);
                }
                intent.putExtra("theChild", theChild);
                intent.putExtra("isConfirmedMessage",false);
                removePendingView();
                startActivityForResult(intent, 7);
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.activity_individual_student_list;
    }


    /**
     * Binds each Children to a StudentsViewHolder and drives the per-student tap flow. The list is
     * held by reference and is never copied.
     */
    private class StudentAdapter extends RecyclerView.Adapter {
        List<Children> items;

        public StudentAdapter(List<Children> items) {
            this.items = items;
        }

        /**
         * Swaps in a new list and redraws every row.
         */
        public void updateStudents(List<Children> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Tablets get the pad row layout and all other devices get the phone layout. The same
            // holder type binds both.
            if (DeviceUtils.isPad(IndividualStudentListActivity.this))
                return new StudentsViewHolder(LayoutInflater.from(IndividualStudentListActivity.this).inflate(R.layout.view_holder_students_pad, parent, false));
            else
                return new StudentsViewHolder(LayoutInflater.from(IndividualStudentListActivity.this).inflate(R.layout.view_holder_students, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            StudentsViewHolder studentsViewHolder = (StudentsViewHolder) holder;
            studentsViewHolder.bindView(items.get(position), IndividualStudentListActivity.this, false);

            // A new listener is attached on every bind. It reads the child at the position
            // captured when the row was bound.
            studentsViewHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeated taps are dropped, so one tap starts only one navigation.
                    if (!ButtonUtil.isFastDoubleClick()) {
                        final Children theChild = items.get(position);
                        // Mode "2" makes no server call. It builds the sorted,
                        // active-classroom-filtered sibling list from the cached families and
                        // sends it to the user PIN screen with request code 7.
                        if (CacheUtils.getAccountData("attendanceMode").equals("2")) {
                            List<Children> childernArraySortedList = new ArrayList<>();

                            // The inner loop does not break on a match. The outer loop stops at
                            // the next family once the list is non-empty.
                            for (Family f : SiteDataInfoResponse.currentFamilies) {
                                if (childernArraySortedList.size() != 0)
                                    break;
                                for (FamilyChild fc : f.getChildren()) {
                                    if (fc.getObjectId().equals(theChild.getObjectId())) {
                                        childernArraySortedList = f.getChildListFromFamilyChildList();
                                        Collections.sort(childernArraySortedList, new Comparator<Children>() {
                                            @Override
                                            public int compare(Children o1, Children o2) {
                                                return o1.getChildname().compareTo(o2.getChildname());
                                            }
                                        });
                                    }
                                }
                            }

                            //filter Activeclassroom
                            List<String> activeClassroom = CacheUtils.getSiteDataSet("activeClassrooms");
                            if(activeClassroom.size()!=0){
                                List<Children> childrenListRe = new ArrayList<>();
                                for(Children o:childernArraySortedList){
                                    List<String> childClassObjectID = o.getChildClassObjectID();
                                    Boolean hasClasssroom = false;
                                    for(String id:childClassObjectID){
                                        if(activeClassroom.contains(id)){
                                            hasClasssroom = true;
                                            break;
                                        }
                                    }

                                    if(hasClasssroom){
                                        childrenListRe.add(o);
                                    }
                                }

                                childernArraySortedList = childrenListRe;
                            }

                            Intent intent = new Intent(IndividualStudentListActivity.this, EnterUserPinActivity.class);
                            intent.putExtra("theListedChildList", (Serializable) childernArraySortedList);

                            intent.putExtra("isFromStudentList", true);
                            removePendingView();
                            startActivityForResult(intent, 7);
                        } //check mode

                        else {
                            // Every mode except "2" first resets the cached pickupId, then
                            // branches on connectivity.
                            CacheUtils.setSiteData("pickupId", "");
                            // Find all siblings associated with theChild

                            if (NetworkUtils.isNetworkConnected(IndividualStudentListActivity.this)) {

                                // Starts as a fresh Family and is replaced by the first cached
                                // family found to contain theChild. The outer loop stops once
                                // targetFamily has a non-empty objectId.
                                Family targetFamily = new Family();
                                List<Children> childernArraySortedList = new ArrayList<>();
                                for (Family f : SiteDataInfoResponse.currentFamilies) {
                                    if (!targetFamily.getObjectId().equals(""))
                                        break;
                                    for (FamilyChild fc : f.getChildren()) {
                                        if (fc.getObjectId().equals(theChild.getObjectId())) {
                                            childernArraySortedList = f.getChildListFromFamilyChildList();
                                            Collections.sort(childernArraySortedList, new Comparator<Children>() {
                                                @Override
                                                public int compare(Children o1, Children o2) {
                                                    return o1.getChildname().compareTo(o2.getChildname());
                                                }
                                            });
                                            targetFamily = f;
                                        }
                                    }
                                }
                                // Reloads the student list quietly in the background, while
                                // getAllFamilyMessages drives the navigation with its own loading
                                // dialog.
                                getStudents(false);
                                getAllFamilyMessages(childernArraySortedList, targetFamily, theChild);


                            } else {
                                // Offline tap path: uses the same cached family lookup, then
                                // filters by active classroom and goes straight to confirmation,
                                // since family messages cannot be fetched.
                                Family targetFamily = new Family();
                                List<Children> childernArraySortedList = new ArrayList<>();
                                for (Family f : SiteDataInfoResponse.currentFamilies) {
                                    if (!targetFamily.getObjectId().equals(""))
                                        break;
                                    for (FamilyChild fc : f.getChildren()) {
                                        if (fc.getObjectId().equals(theChild.getObjectId())) {
                                            childernArraySortedList = f.getChildListFromFamilyChildList();
                                            Collections.sort(childernArraySortedList, new Comparator<Children>() {
                                                @Override
                                                public int compare(Children o1, Children o2) {
                                                    return o1.getChildname().compareTo(o2.getChildname());
                                                }
                                            });
                                            targetFamily = f;
                                        }
                                    }
                                }

                                //此处需要判断Activeclassroom
                                List<String> activeClassroom = CacheUtils.getSiteDataSet("activeClassrooms");
                                if(activeClassroom.size()!=0){
                                    List<Children> childrenListRe = new ArrayList<>();
                                    for(Children o:childernArraySortedList){
                                        List<String> childClassObjectID = o.getChildClassObjectID();
                                        Boolean hasClasssroom = false;
                                        for(String id:childClassObjectID){
                                            if(activeClassroom.contains(id)){
                                                hasClasssroom = true;
                                                break;
                                            }
                                        }

                                        if(hasClasssroom){
                                            childrenListRe.add(o);
                                        }
                                    }
                                    childernArraySortedList = childrenListRe;
                                }

                                // Stops with an error alert when no sibling remains after
                                // filtering.
                                if (childernArraySortedList.size() == 0) {
                                    alert(getString(R.string.msign_error), getString(R.string.get_message_error));
                                    return;
                                }

                                Intent intent = new Intent(IndividualStudentListActivity.this, ConfirmAttendanceActivity.class);
                                intent.putExtra("childrenArraySortedList", (Serializable) childernArraySortedList);
                                if (CacheUtils.getAccountData("attendanceMode").equals("3") ||
                                        CacheUtils.getAccountData("attendanceMode").equals("2")) {
                                    intent.putExtra("childrenArraySortedList", (Serializable) childernArraySortedList);
                                }
                                intent.putExtra("isConfirmedMessage",false);
                                intent.putExtra("theChild", theChild);
                                removePendingView();
                                startActivityForResult(intent, 7);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        /**
         * Returns the index of the first item whose name's first character, uppercased, equals
         * str, or -1 when none matches. For example, "emma" maps to "E". The scan is linear.
         */
        public int getPositionForSection(String str) {
            for (int i = 0; i < items.size(); i++) {
                String sortStr = items.get(i).getChildname().substring(0, 1).toUpperCase().substring(0, 1);
                if (sortStr.equals(str)) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Shows each notification's content text as one row. Ordering comes from showNotification, not
     * from this adapter.
     */
    private class NotificationAdapter extends RecyclerView.Adapter {
        List<Notification> items;

        public NotificationAdapter(List<Notification> items) {
            this.items = items;
        }

        /**
         * Stores the given list by reference and redraws all rows.
         */
        public void update(List<Notification> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_notification, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            textViewHolder.bindView(items.get(position).getContent());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
