/*
 * Drives the attendance home screen. It shows today's date, weekday and site name, counts
 * enrolled, attended, absent and incomplete children, and opens the sign-in flows. showView picks
 * the data source: the cached response when offline, or a getAllAttendanceForDay request when
 * online. Both paths end in updateData, which recounts children from the static
 * SiteDataInfoResponse lists and writes the labels. getSiteCode serves two callers: lifecycle
 * refreshes use it to show or hide the QR entry, and a QR tap uses it to fetch a code and open
 * QrcodeActivity. Tapping a count card switches MainActivity to tab 1 and passes a filter to the
 * student list.
 */
package com.jaldedex.msign.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.renraria.commonlibrary.net.RetrofitUtils;
import com.jaldedex.msign.R;
import com.jaldedex.msign.activity.MainActivity;
import com.jaldedex.msign.activity.attendance.EnterUserPinActivity;
import com.jaldedex.msign.activity.attendance.GroupAttendanceActivity;
import com.jaldedex.msign.activity.attendance.IndividualStudentListActivity;
import com.jaldedex.msign.activity.attendance.QrcodeActivity;
import com.jaldedex.msign.base.BaseFragment;
import com.jaldedex.msign.event.StudentEvent;
import com.jaldedex.msign.event.UpdateUseQrcodeEvent;
import com.jaldedex.msign.model.Children;
import com.jaldedex.msign.model.Classroom;
import com.jaldedex.msign.net.HostSetting;
import com.jaldedex.msign.net.response.GetAllAttendanceForDayResponse;
import com.jaldedex.msign.net.response.SiteCodeResponse;
import com.jaldedex.msign.net.response.SiteDataInfoResponse;
import com.jaldedex.msign.net.service.ISiteService;
import com.jaldedex.msign.util.ButtonUtil;
import com.jaldedex.msign.util.CacheUtils;
import com.jaldedex.msign.util.NetworkUtils;
import com.jaldedex.msign.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendanceFragment extends BaseFragment{


  @BindView(R.id.date)
  TextView mdate;
  @BindView(R.id.week)
  TextView mweek;
  @BindView(R.id.site_name)
  TextView msite_name;
  @BindView(R.id.individual)
  RelativeLayout mindividual;
  @BindView(R.id.group)
  RelativeLayout mgroup;
  @BindView(R.id.enrolled_students)
  TextView menrolled_students;
  @BindView(R.id.enrolled)
  LinearLayout menrolled;
  @BindView(R.id.attended_students)
  TextView mattended_students;
  @BindView(R.id.absent_students)
  TextView mabsent_students;
  @BindView(R.id.attended)
  LinearLayout mattended;
  @BindView(R.id.absent)
  LinearLayout mabsent;
  @BindView(R.id.incomplete_students)
  TextView mincomplete_students;
  @BindView(R.id.incomplete)
  LinearLayout mincomplete;
  /**
   * Filled from the day's attendance response; updateData shows incompelteChildrenCount as it is
   * instead of recounting it.
   */
  List<Children> incompleteChidren = new ArrayList<>();
  int incompelteChildrenCount=0;
  int attendedChildrenCount=0;
  @BindView(R.id.qrcode)
  RelativeLayout qrcode;
  Boolean goCode = false;
  /**
   * Latest code returned by getSiteCode(true); showCode passes it to QrcodeActivity as the "code"
   * extra.
   */
  String code = "";



  @Override
  public int getFragmentLayout() {
    return R.layout.fragment_attendance;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registration lasts from here until the unregister call in onDestroy, so the fragment still
    // receives events while it is hidden.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /** The settings switch changed the site's "use QR code" setting: show or hide the QR entry. */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(UpdateUseQrcodeEvent event) {
    getSiteCode(false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mweek.setText(TimeUtils.getCurrentWeekDay());
    mdate.setText(TimeUtils.getCurrentDayString());
    msite_name.setText(CacheUtils.getSiteData("siteName"));
    showView();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Refreshes both the QR entry visibility and the counts each time the screen comes back to the
    // foreground.
    getSiteCode(false);
    showView();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Showing a hidden fragment does not run onResume, so the same refresh is repeated here.
    if (!hidden) {
      showView();
      getSiteCode(false);
    }

  }

  @OnClick({R.id.individual,R.id.group,R.id.enrolled,R.id.attended,R.id.absent,R.id.incomplete,R.id.qrcode})
  public void onClick(View view){
    switch (view.getId()) {
      case R.id.individual:{
          // Mode "1" opens PIN entry, "2" and "3" open the student list, and any other value falls
          // back to PIN entry.
          String mode = CacheUtils.getAccountData("attendanceMode");
          if (mode.equals("1")){
              startActivity(new Intent(getContext(), EnterUserPinActivity.class));
          } else if (mode.equals("2")) {
              startActivity(new Intent(getContext(), IndividualStudentListActivity.class));
          } else if (mode.equals("3")) {
              startActivity(new Intent(getContext(), IndividualStudentListActivity.class));
          }else {
              startActivity(new Intent(getContext(), EnterUserPinActivity.class));
          }


        }
        break;
      case R.id.group:{
        startActivity(new Intent(getContext(), GroupAttendanceActivity.class));
      }
      break;
      case R.id.enrolled:{
        ((MainActivity)getContext()).showTab(1);
        EventBus.getDefault().post(new StudentEvent("0"));
        CacheUtils.setSiteData("studentType","0");
      }
      break;
      case R.id.attended:{
        ((MainActivity)getContext()).showTab(1);
        EventBus.getDefault().post(new StudentEvent("1"));
        CacheUtils.setSiteData("studentType","1");
      }
      break;
      case R.id.absent:{
        ((MainActivity)getContext()).showTab(1);
        EventBus.getDefault().post(new StudentEvent("2"));
        CacheUtils.setSiteData("studentType","2");
      }
      break;
      case R.id.incomplete:{
        ((MainActivity)getContext()).showTab(1);
        EventBus.getDefault().post(new StudentEvent("3"));
        CacheUtils.setSiteData("studentType","3");
      }
      break;
      case R.id.qrcode:{
        // Ignores a repeat tap that ButtonUtil counts as a fast double click, so a double tap does
        // not start a second code request.
        if (ButtonUtil.isFastDoubleClick(R.id.qrcode)){
          return;
        }
        getSiteCode(true);
      }
    }
  }

  public void showView(){
    // Returns early when the fragment is not attached, since both paths touch the views and the
    // context.
    if(!isAdded()) {
      return ;
    }
      // Offline, the counts come from the last response cached in a static field; with none
      // cached, updateData still recounts from the site data and keeps the current incomplete
      // count.
      if(!NetworkUtils.isNetworkConnected(getContext())){
          if (GetAllAttendanceForDayResponse.currentAttendanceResponse != null){
            incompelteChildrenCount = GetAllAttendanceForDayResponse.currentAttendanceResponse.getUniqueIncompleteChildCount();
            incompleteChidren = GetAllAttendanceForDayResponse.currentAttendanceResponse.getIncompleteChildList();
              updateData();
          }else{
              updateData();
          }
      }else {
          getAllAttendanceForDay();
      }
  }
  private void updateData(){
    // Active class ids decide which children count. Example: allClassOn is true, no ids are
    // cached, and the classrooms are A and B. The loop adds A and B before the first child. A
    // child in A signed today with type "1" counts as attended, one signed today with type "3"
    // counts as absent, and a child with no class is skipped and left out of the enrolled total.
    List<String> classIds = CacheUtils.getSiteDataSet("activeClassrooms");
    if (SiteDataInfoResponse.currentChildrens!=null){
        int childrenCount = 0;
        int attendedChildCount = 0;
        int absentChildCount = 0;
        for(Children children : SiteDataInfoResponse.currentChildrens){
            // When allClassOn is false and no ids are cached, the else branch counts every child
            // without class filtering.
            if (CacheUtils.getSiteDataBoolean("allClassOn") || classIds.size() != 0) {
                // Filling the list here makes its size nonzero, so later children skip this step
                // and the enrolled label shows the filtered childrenCount.
                if (classIds.size() == 0){
                    for (Classroom classroom : SiteDataInfoResponse.currentClassrooms){
                        classIds.add(classroom.getObjectId());
                    }
                }
                List<String> childclass = children.getChildClassObjectID();
                // Children with no class, or with no active class, hit continue and are left out
                // of every count, including enrolled.
                if (childclass.size() == 0) {
                    continue;
                }

                Boolean connect = false;
                for (String classid : childclass) {
                    if (classIds.contains(classid)) {
                        connect = true;
                        break;
                    }
                }
                if (!connect) {
                    continue;
                }

                // Defaults to 1 so that a child who has never signed is not counted as attended.
                // Attended means signed today with a last type other than "3". Absent means the
                // last type is "3", recorded today.
                int gapDay = 1;
                if (children.getLastsigntime()!=null){
                    gapDay = TimeUtils.daysSinceNow(children.getLastsigntime());
                }
                if (gapDay == 0 && !children.getLastsigntype().equals("3")) {
                    attendedChildCount += 1;
                }
                if (gapDay == 0 && children.getLastsigntype().equals("3")){
                    absentChildCount+=1;
                }
            }else {

                int gapDay = 1;
                if (children.getLastsigntime()!=null){
                    gapDay = TimeUtils.daysSinceNow(children.getLastsigntime());
                }
                if (gapDay == 0 && !children.getLastsigntype().equals("3")) {
                    attendedChildCount += 1;
                }
                if (gapDay == 0 && children.getLastsigntype().equals("3")){
                  absentChildCount+=1;
                }
            }
            childrenCount+=1;
        }
        // With no active ids, enrolled shows the full list size instead of childrenCount; on the
        // unfiltered path the two are equal because no child is skipped.
        if (classIds.size()!=0){
            menrolled_students.setText(String.valueOf(childrenCount));
        }else {
            menrolled_students.setText(String.valueOf(SiteDataInfoResponse.currentChildrens.size()));
        }
        mattended_students.setText(String.valueOf(attendedChildCount));
        mabsent_students.setText(String.valueOf(absentChildCount));
        mincomplete_students.setText(String.valueOf(incompelteChildrenCount));

    }
    // Rewritten on every call, so the header follows the current day even when the children list
    // is null.
    mweek.setText(TimeUtils.getCurrentWeekDay());
    mdate.setText(TimeUtils.getCurrentDayString());
    msite_name.setText(CacheUtils.getSiteData("siteName"));
  }
  private void getAllAttendanceForDay(){
    // When the fragment is attached and offline, nothing is requested and the labels keep their
    // values.
    if(isAdded() && !NetworkUtils.isNetworkConnected(getContext())){
        return;
    }
    HashMap<String, String> params = new HashMap<>();
    params.put("siteid",CacheUtils.getSiteData("siteId"));
    // The server gets today's date as eight digits, year then month then day, with no separators.
    params.put("attendancedate",TimeUtils.dateToString(new Date(),"yyyyMMdd"));
    showLoadingDialog(getString(R.string.loading_attendance));
    RetrofitUtils.create(ISiteService.class)
      .getAllAttendanceForDay(HostSetting.body(params))
      .enqueue(new Callback<GetAllAttendanceForDayResponse>() {
        @Override
        public void onResponse(Call<GetAllAttendanceForDayResponse> call, Response<GetAllAttendanceForDayResponse> response) {
          if (response.isSuccessful()){
            GetAllAttendanceForDayResponse getAllAttendanceForDayResponse = response.body();
            // Cached in a static field so showView can reuse it when the network drops.
            GetAllAttendanceForDayResponse.currentAttendanceResponse = getAllAttendanceForDayResponse;
            incompleteChidren = getAllAttendanceForDayResponse.getIncompleteChildList();
            incompelteChildrenCount = getAllAttendanceForDayResponse.getUniqueIncompleteChildCount();
            attendedChildrenCount = getAllAttendanceForDayResponse.getAttendedChildCount();
            updateData();

          }else{
            Toast(response.message());
          }
          // Dismissed on both the success and the error branches of a completed response.
          dismissLoadingDialog();
        }

        @Override
        public void onFailure(Call<GetAllAttendanceForDayResponse> call, Throwable throwable) {
          dismissLoadingDialog();
          // The user may have left the screen; getString needs it attached.
          if (!isAdded()) {
            return;
          }
          // String.valueOf turns a null message into "null". A message mentioning "host" gets the
          // localized not-connected text instead of the raw message.
          if (String.valueOf(throwable.getLocalizedMessage()).contains("host")){
            Toast(getString(R.string.str_net_not_connect));
          }else {
            Toast(throwable.getLocalizedMessage());
          }
        }
      });
  }

  private void getSiteCode(Boolean goCode) {
    // Only the QR tap passes true, so only that path blocks the screen with a loading dialog and
    // opens the code screen.
    if (goCode) {
      showLoadingDialog();
    }
    RetrofitUtils.create(ISiteService.class).getSiteCode(CacheUtils.getSiteData("siteId"), HostSetting.bodyString()).enqueue(new Callback<SiteCodeResponse>() {
      @Override
      public void onResponse(Call<SiteCodeResponse> call, Response<SiteCodeResponse> response) {
        if (goCode){
          dismissLoadingDialog();
        }
        if (response.isSuccessful()){
          SiteCodeResponse siteCodeResponse = response.body();
          // isSuccess is the server's own flag, so an HTTP success with isSuccess false still
          // shows errMsg.
          if (siteCodeResponse.isSuccess){
            if (goCode){
              code = siteCodeResponse.getData().getCode();
              showCode();
            }else {
                // A usingType of 0 hides the QR entry; any other value shows it.
                if (siteCodeResponse.getData().getUsingType() ==0){
                    qrcode.setVisibility(View.GONE);
                }else {
                    qrcode.setVisibility(View.VISIBLE);
                }
            }
          }else{
            Toast(siteCodeResponse.errMsg);
          }
        }else{
          Toast(response.message());
        }

      }
      @Override
      public void onFailure(Call<SiteCodeResponse> call, Throwable t) {
        if (goCode){
          dismissLoadingDialog();
        }
        Toast(t.getLocalizedMessage());
      }
    });
  }
  private void showCode() {
    // The user may have left the screen before the code came back.
    if (!isAdded()) {
      return;
    }
    Intent showQrcode = new Intent(getContext(), QrcodeActivity.class);
    showQrcode.putExtra("code", code);
    startActivity(showQrcode);
  }
}
