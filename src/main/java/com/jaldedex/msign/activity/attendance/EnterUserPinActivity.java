/*
 * Runs a PIN-pad screen where a user types a PIN to reach the attendance screens for the children
 * tied to that PIN. Digit taps build pinCode and mirror it in the pin view. Go matches the PIN
 * against the cached site PIN list; online it asks the server for the PIN's families and their
 * messages before opening ConfirmAttendanceActivity or MessageActivity, and offline it builds the
 * child list from the cached site children alone. A repeating timer polls site notifications into
 * an overlay list, and a forgot-PIN overlay posts a phone number to the server. Results from the
 * opened screens decide in onActivityResult whether this screen closes.
 */
package com.jaldedex.msign.activity.attendance;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renraria.commonlibrary.net.RetrofitUtils;
import com.renraria.commonlibrary.util.KeyboardUtils;
import com.renraria.commonlibrary.util.StringUtils;
import com.jaldedex.msign.R;
import com.jaldedex.msign.ViewHolder.TextViewHolder;
import com.jaldedex.msign.base.BaseActivity;
import com.jaldedex.msign.model.Attendance;
import com.jaldedex.msign.model.Children;
import com.jaldedex.msign.model.FamilyParentMessage;
import com.jaldedex.msign.model.Notification;
import com.jaldedex.msign.model.Pin;
import com.jaldedex.msign.net.HostSetting;
import com.jaldedex.msign.net.MBaseResponse;
import com.jaldedex.msign.net.response.GetAllFamilyForPinResponse;
import com.jaldedex.msign.net.response.GetFamilyMessageResponse;
import com.jaldedex.msign.net.response.GetSiteStudentsResponse;
import com.jaldedex.msign.net.response.NotificationResponse;
import com.jaldedex.msign.net.response.SiteDataInfoResponse;
import com.jaldedex.msign.net.service.IPinService;
import com.jaldedex.msign.net.service.ISiteService;
import com.jaldedex.msign.net.service.IUserService;
import com.jaldedex.msign.util.ButtonUtil;
import com.jaldedex.msign.util.CacheUtils;
import com.jaldedex.msign.util.DeviceUtils;
import com.jaldedex.msign.util.NetworkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnterUserPinActivity extends BaseActivity {

    @BindView(R.id.num_scroll)
    ScrollView mnum_scroll;

    @BindView(R.id.count_0)
    LinearLayout mcount_0;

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

    @BindView(R.id.exit)
    TextView mexit;

    @BindView(R.id.clear)
    LinearLayout mclear;

    /**
     * Shows pinCode; handleGo and the network requests read the PIN back from this view's text, so
     * it has to stay in step with pinCode.
     */
    @BindView(R.id.pin)
    TextView mpin;

    @BindView(R.id.go)
    LinearLayout mgo;

    @BindView(R.id.forgot_pin)
    TextView mforgot_pin;

    /**
     * Overlay holding the phone field; the forgot-PIN button shows it, and the close button or a
     * successful forgotPin request hides it.
     */
    @BindView(R.id.forgot_pin_view)
    RelativeLayout mforgot_pin_view;

    @BindView(R.id.pin_view)
    RelativeLayout mpin_view;

    @BindView(R.id.close)
    ImageView mclose;

    @BindView(R.id.phone_input)
    EditText mphone_input;

    @BindView(R.id.resend)
    TextView mresend;

    /**
     * Banner shown after a successful forgotPin call and hidden again by a one-shot timer.
     */
    @BindView(R.id.resend_success)
    RelativeLayout mresend_success;

    @BindView(R.id.list_view)
    RecyclerView mlist_view;

    /**
     * Overlay above the keypad listing notifications; onCreate makes it swallow touches, and the
     * dismiss button hides it until showNotification runs again.
     */
    @BindView(R.id.notification_view)
    RelativeLayout mnotification_view;

    /**
     * Hidden when the forgot-PIN request gets an unsuccessful HTTP response.
     */
    @BindView(R.id.phone_hint)
    TextView mphone_hint;

    @BindView(R.id.dismiss)
    ImageView mdismiss;


    private Attendance attendance;
    /**
     * Set from the launch extra; when true, exit just closes the screen and handleGo skips the
     * attendance-mode-2 check on the listed children.
     */
    private boolean fromQrcode = false;
    /**
     * Children passed in by the launching screen, or null when the extra is absent; in mode 2 a
     * PIN must cover at least one of them, and when non-empty this list replaces the computed one
     * sent to ConfirmAttendanceActivity.
     */
    private List<Children> theListedChildList;
    /**
     * Digits typed so far, with no upper length limit; Go accepts the PIN only from four
     * characters up, and resetPin empties it together with the pin view.
     */
    private String pinCode = "";
    /**
     * When true, exit just closes, no notification polling is started, and opening a follow-up
     * screen also calls removePendingView.
     */
    Boolean isFromStudentList = false;
    Boolean clicked = false;
    /** Fetches the site's notifications every 30 minutes; cancelled when the screen is destroyed. */
    private Timer notificationTimer;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        fromQrcode = intent.getBooleanExtra("fromQrcode",false);

        // Either launch source turns exit into a back action; exit() matches this by only closing
        // the screen instead of opening the teacher PIN screen.
        if (fromQrcode){
            mexit.setText(getString(R.string.back));
        }

        if (intent.hasExtra("isFromStudentList")){
            isFromStudentList = intent.getBooleanExtra("isFromStudentList",false);
            if (isFromStudentList){
                mexit.setText(getString(R.string.back));
            }
        }

        if (intent.hasExtra("theListedChildList")) {
            // The cast checks only that the extra is a List; the element types are not checked
            // until the elements are read as Children.
            theListedChildList = ((List<Children>) intent.getSerializableExtra("theListedChildList"));
        }

        if (intent.hasExtra("updateStatus")) {
            intent.getBooleanExtra("updateStatus", false);
        }

        if (!isFromStudentList){
            // The notification list is only set up, and polling only started, for launches not
            // from the student list; otherwise the adapter stays the empty one made at field
            // initialisation.
            mlist_view.setLayoutManager(new LinearLayoutManager(this));
            adapter = new NotificationAdapter(new ArrayList<>());
            mlist_view.setAdapter(adapter);
            // Refresh site notifications every 30 minutes
            notificationTimer = new Timer();
            // A delay of 0 runs the first fetch at once, then every 1,800,000 ms (30 × 60 × 1000).
            // TimerTask.run executes on the Timer's own background thread, so getNotification is
            // entered off the main thread.
            notificationTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getNotification();
                }
            },0,1800000);
        }


        // Returning true consumes every touch on the notification overlay, so taps on it never
        // reach the keypad beneath while it is visible.
        mnotification_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // Any editor action from the phone field, such as the keyboard's done key, submits like
        // the resend button; returning false leaves the default editor handling in place.
        mphone_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                resendClick();
                return false;
            }
        });

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        if (DeviceUtils.isPad(this)) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mpin.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.public_text_size_30));
            }else {

                mpin.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.public_text_size_50));
            }
        }

    }



    @Override
    protected void onResume() {
        super.onResume();
        showNotification();
        if (DeviceUtils.isPad(this)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                mpin.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.public_text_size_30));
            }else {
                mpin.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.public_text_size_50));


            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when opened from the student list, which polls nothing here.
        if (notificationTimer != null) {
            notificationTimer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            exit();
            return true;
        }

        return false;
    }

    @Override
    public int onLayout() {
        return R.layout.activity_user_pin;
    }

    /**
     * QR-code and student-list launches just close. Otherwise this screen stays open under
     * EnterTeacherPinActivity, started with request code 4 and FromPin true, and the result code
     * in onActivityResult decides whether this screen then closes.
     */
    public void exit() {
        if (fromQrcode) {

            removePendingView();
            finish();
        }else if (isFromStudentList){
            removePendingView();
            finish();
        }else {

            Intent intent = new Intent(this, EnterTeacherPinActivity.class);
            intent.putExtra("FromPin", true);
            intent.putExtra("FromList", false);
            intent.putExtra("fromAttendance",false);
            intent.putExtra("isFromGroupSign",false);
            startActivityForResult(intent, 4);
            removePendingView();
        }


    }

    @OnClick({R.id.exit, R.id.count_1, R.id.count_2, R.id.count_3, R.id.count_4, R.id.count_5, R.id.count_6,R.id.count_7, R.id.count_8, R.id.count_9, R.id.count_0, R.id.clear,R.id.go,R.id.forgot_pin,R.id.close,R.id.resend,R.id.dismiss})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.exit:
                if (ButtonUtil.isFastDoubleClick(R.id.exit)){
                    return;
                }
                exit();
                break;
            case R.id.count_1: {

                pinCode += '1';
                mpin.setText(pinCode);
                setGoButtonStatus();
                break;
            }
            case R.id.count_2: {

                pinCode += '2';
                mpin.setText(pinCode);
                setGoButtonStatus();
                break;
            }
            case R.id.count_3: {

                pinCode += '3';
                mpin.setText(pinCode);
                setGoButtonStatus();
                break;
            }
            case R.id.count_4: {
                pinCode += '4';
                mpin.setText(pinCode);
                setGoButtonStatus();
                break;
            }
            case R.id.count_5: {
                pinCode += '5';
                mpin.setText(pinCode);
                setGoButtonStatus();
                break;
            }
            case R.id.count_6: {
                pinCode += '6';
                mpin.setText(pinCode);
                setGoButtonStatus();
                break;
            }

            case R.id.count_7: {
                pinCode += '7';
                mpin.setText(pinCode);
                setGoButtonStatus();
                break;
            }
            case R.id.count_8: {
                pinCode += '8';
                mpin.setText(pinCode);
                setGoButtonStatus();
                break;
            }
            case R.id.count_9: {
                pinCode += '9';
                mpin.setText(pinCode);
                setGoButtonStatus();
                break;
            }
            case R.id.count_0: {
                pinCode += '0';
                mpin.setText(pinCode);
                setGoButtonStatus();
                break;
            }
            case R.id.clear: {
                resetPin();
                setGoButtonStatus();
                break;
            }
            case R.id.go: {
                if (ButtonUtil.isFastDoubleClick(R.id.go)){
                    return;
                }
                // Shorter PINs are ignored silently; setGoButtonStatus uses the same
                // four-character threshold, so Go only acts when it is drawn active.
                if (pinCode.length() < 4) {
                    return;
                }

                if (pinCode.length() == 0) {
                    resetPin();
                    setGoButtonStatus();
                    return;
                }

                handleGo();

                break;}
            case R.id.forgot_pin:
                if (ButtonUtil.isFastDoubleClick(R.id.forgot_pin)){
                    return;
                }
                // Clears any earlier phone number before the overlay is shown.
                mphone_input.setText("");
                mforgot_pin_view.setVisibility(View.VISIBLE);

                break;

            case R.id.close:
                if (ButtonUtil.isFastDoubleClick(R.id.close)){
                    return;
                }
                // Closing the forgot-PIN overlay also discards the partly typed PIN and hides the
                // soft keyboard opened by the phone field.
                mpin.setText("");
                pinCode = "";
                KeyboardUtils.hideSoftKeyboard(this,mphone_input);
                mforgot_pin_view.setVisibility(View.GONE);
                break;

            case R.id.resend:
                if (ButtonUtil.isFastDoubleClick(R.id.resend)){
                    return;
                }
                resendClick();
                break;
            case R.id.dismiss:
                if (ButtonUtil.isFastDoubleClick(R.id.dismiss)){
                    return;
                }
                mnotification_view.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Calls forgotPin only when the phone field holds non-empty text that StringUtils.isNumber
     * accepts; otherwise it shows the insert-phone error and sends nothing. Both the resend button
     * and the phone field's editor action reach this method.
     */
    void resendClick(){
        if ((mphone_input.getText() != null) && !mphone_input.getText().toString().equals("") && StringUtils.isNumber(mphone_input.getText().toString())) {
            forgotPin();
        }else {
            alert(getString(R.string.msign_error),getString(R.string.insert_phone));
        }
    }

    /**
     * Chooses the Go background from the PIN length and the device type: four or more characters
     * give the active drawable and fewer give the gray one, each in a pad or phone variant.
     * Example: "123" gives gray, and one more digit gives active. Call it after every change to
     * pinCode, since nothing else updates the button.
     */
    private void setGoButtonStatus(){
        if (pinCode.length() >= 4) {
            if (DeviceUtils.isPad(this)) {
                mgo.setBackground(getResources().getDrawable(R.drawable.pad_go_button));
            }else {
                mgo.setBackground(getResources().getDrawable(R.drawable.go_button));
            }
        }else {
            if (DeviceUtils.isPad(this)) {
                mgo.setBackground(getResources().getDrawable(R.drawable.pad_go_button_gray));
            }else {
                mgo.setBackground(getResources().getDrawable(R.drawable.go_button_gray));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 9) {
            finish();
        }else if (resultCode == 7) {
            setResult(resultCode);
            finish();
        }else if (resultCode == 4) {
            finish();
        }
    }

    private void resetPin(){
        pinCode = "";
        mpin.setText("");
    }

    /**
     * Created empty so that showNotification in onResume has an adapter even when onCreate builds
     * none; onCreate replaces it for launches not from the student list.
     */
    NotificationAdapter adapter = new NotificationAdapter(new ArrayList<>());
    /**
     * Latest list from getNotification; after showNotification the adapter holds this same list
     * object, so sorting it also reorders the adapter's data.
     */
    List<Notification> notifications = new ArrayList<>();
    /**
     * Shows each notification's content in a TextViewHolder inflated from
     * view_holder_notification; it uses a single view type.
     */
    private class NotificationAdapter extends RecyclerView.Adapter{

        List<Notification> list;

        public NotificationAdapter(List<Notification> list){
            this.list = list;
        }

        /**
         * Takes the given list by reference instead of copying it, then redraws all rows.
         */
        public void update(List<Notification> list){
            this.list = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_notification,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextViewHolder)holder).bindView(list.get(position).getContent());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Does nothing for an empty list, so the overlay keeps its current visibility. Otherwise the
     * list is sorted in place, the overlay takes focus, the adapter receives the list and the
     * overlay is shown.
     */
    private void showNotification(){
        if (notifications.size() > 0){
            // Sort by post date, then by content
            Collections.sort(notifications, new Comparator<Notification>() {
                @Override
                public int compare(Notification o1, Notification o2) {
                    // Both keys are compared as lower-cased strings, so the order is textual and
                    // ascending. Example: equal post dates with contents "Bus late" and "art day"
                    // fall through to the content compare, and "art day" sorts first. Each result
                    // is also logged under the tag compare.
                    int i = o1.getPostDate().toLowerCase().compareTo(o2.getPostDate().toLowerCase());

                    if (0 == i) {

                        i = o1.getContent().toLowerCase().compareTo(o2.getContent().toLowerCase());
                    }

                    Log.i("compare","compare: "+i);
                    return i;
                }
            });
            mnotification_view.requestFocus();
            adapter.update(notifications);
            mnotification_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skips silently when offline; otherwise it posts the cached siteId to the notification list
     * endpoint. A successful response with entries replaces the notifications field and shows the
     * overlay, an empty or missing list hides the overlay, and an unsuccessful HTTP status changes
     * nothing.
     */
    private void getNotification(){
        if (!NetworkUtils.isNetworkConnected(this)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("siteid", CacheUtils.getSiteData("siteId"));
        RetrofitUtils.create(ISiteService.class).getSiteMsignNotificationList(HostSetting.body(params)).enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                if (response.isSuccessful()) {
                    NotificationResponse notificationResponse = response.body();
                    if (notificationResponse.getData() != null && notificationResponse.getData().size() > 0){
                        notifications = notificationResponse.getData();
                        showNotification();
                    }else {
                        mnotification_view.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {
                // Failures with no message show nothing. A message containing "host" is shown as
                // the generic not-connected text, and any other message is shown as it is.
                if (t.getLocalizedMessage() != null) {
                    String msg = t.getLocalizedMessage();


                    if (msg.contains("host")) {
                        Toast(getString(R.string.str_net_not_connect));
                        return;
                    }
                    Toast(t.getLocalizedMessage());
                }
            }
        });
    }


    /**
     * Starts a refresh of the site's children, then scans the cached PIN list for an entry whose
     * code equals the pin view's text. The first match is handled and the method returns; if
     * nothing matches, the PIN is cleared and an invalid-PIN alert is shown. Because getStudents
     * only enqueues a request, the matching and child lookup below use the children already held
     * in SiteDataInfoResponse.
     */
    private void handleGo(){
        getStudents();

        for (Pin pin : SiteDataInfoResponse.currentPins.getPinlist()) {
            if (pin.getPincode().equals(mpin.getText().toString())) {


                if (!fromQrcode) {

                    // In attendance mode 2 the PIN must belong to one of the listed children
                    if (CacheUtils.getAccountData("attendanceMode").equals("2") ) {
                        Boolean hasThisPin = false;
                        // A null child list leaves hasThisPin false, so in mode 2 every PIN is
                        // rejected when no listed children were passed. Example: listed ids A and
                        // B with PIN children C and B match on B, and the PIN is accepted.
                        if (theListedChildList != null) {

                            for (int j = 0; j < theListedChildList.size(); j++) {
                                String listedChildId = theListedChildList.get(j).getObjectId();
                                for (String pinChildId : pin.getChildidlist()) {
                                    if (pinChildId.equals(listedChildId)) {
                                        hasThisPin = true;
                                        break;
                                    }
                                }
                                if (hasThisPin) {
                                    break;
                                }
                            }

                        }

                        if (!hasThisPin) {
                            mpin.setText("");
                            pinCode = "";
                            alert(getString(R.string.msign_error),getString(R.string.pin_associated_error));
                            return;
                        }

                    }

                }


                // Online, the family and message lookups decide the next screen; offline, the
                // PIN's own child id list is matched against the cached children.
                if (NetworkUtils.isNetworkConnected(this)) {

                    getAllFamilyForPin(pin);
                } else {

                    // Stores the matched PIN's pickup id in site data before opening the confirm
                    // screen, as the online path does once its message request returns.
                    CacheUtils.setSiteData("pickupId", pin.getPickupid());


                    List<String> theChildidArray = new ArrayList<>();

                    for (String chid : pin.getChildidlist()) {

                        theChildidArray.add(chid);
                    }

                    List<Children> sortedPinFamilyChildrenArray = new ArrayList<>();

                    // This is the shared static list itself, so sorting it by child name reorders
                    // SiteDataInfoResponse.currentChildrens for every other reader too. The result
                    // keeps name order and holds only children whose id is in the PIN's list.
                    List<Children> sortForSortingList = SiteDataInfoResponse.currentChildrens;

                    Collections.sort(sortForSortingList, new Comparator<Children>() {
                        @Override
                        public int compare(Children o1, Children o2) {


                            return o1.getChildname().compareTo(o2.getChildname());
                        }
                    });

                    for (Children child : sortForSortingList) {

                        if (theChildidArray.contains(child.getObjectId())) {

                            List<String> activeClassrooms = CacheUtils.getSiteDataSet("activeClassrooms");


                            // Only keep children in an active classroom, if any are set
                            if (activeClassrooms.size() != 0) {

                                Boolean classOnWeb = false;

                                for (String activeClassObjectID : child.getChildClassObjectID()  ) {

                                    // Example: with active classrooms [X], a child in classrooms
                                    // [Y, X] is kept and a child only in [Y] is dropped.
                                    if (activeClassrooms.contains(activeClassObjectID)){

                                        classOnWeb = true;
                                        break;
                                    }

                                }

                                if (classOnWeb) {
                                    sortedPinFamilyChildrenArray.add(child);
                                }


                            } else {
                                sortedPinFamilyChildrenArray.add(child);
                            }
                        }
                    }


                    // Reached when none of the PIN's children are cached, or when all of them are
                    // outside the active classrooms.
                    if (sortedPinFamilyChildrenArray.size() == 0) {

                        alert(getString(R.string.msign_error),getString(R.string.get_message_error));
                        return;
                    }


                    Intent intent = new Intent(this, ConfirmAttendanceActivity.class);
                    intent.putExtra("childrenArraySortedList", (Serializable) sortedPinFamilyChildrenArray);
                    intent.putExtra("pinCode", mpin.getText().toString());
                    intent.putExtra("fromQrcode", fromQrcode);

                    if (theListedChildList != null) {
                        if (theListedChildList.size() != 0) {
                            // Putting the same key again replaces the computed list, so a
                            // non-empty passed-in child list is what ConfirmAttendanceActivity
                            // receives under childrenArraySortedList.
                            intent.putExtra("childrenArraySortedList", (Serializable) theListedChildList);
                        }
                    }
                    intent.putExtra("isConfirmedMessage", false);
                    // Uses request code 1, and its result is handled in onActivityResult. The PIN
                    // is cleared right after the screen starts, so a return to this screen shows
                    // an empty pad.
                    startActivityForResult(intent, 1);
                    resetPin();
                    setGoButtonStatus();


                    if (isFromStudentList){

                        removePendingView();
                    }
                }
                return;
            }
        }


        // Only reached when no cached PIN matched.
        resetPin();
        setGoButtonStatus();
        alert(getString(R.string.msign_error), getString(R.string.invalid_pin_code));


    }





//-------------------网络请求---------------start----------------------------


    private void getAllFamilyForPin(Pin pin){

        // Starts the first of two chained requests: it posts the site id and the displayed PIN to
        // get the family ids tied to that PIN, then hands them and the matched Pin to
        // getAllFamilyMessages. It returns without a request when offline. The loading dialog
        // shown here stays up on success and is dismissed in getAllFamilyMessages' callbacks; on
        // an HTTP error or a failure it is dismissed here.
        if (!NetworkUtils.isNetworkConnected(this)) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("SiteId", CacheUtils.getSiteData("siteId"));
        params.put("PINCode", mpin.getText().toString());
        showLoadingDialog();
        RetrofitUtils.create(IPinService.class).getAllFamilyForPin(HostSetting.body(params)).enqueue(new Callback<GetAllFamilyForPinResponse>() {
            @Override
            public void onResponse(Call<GetAllFamilyForPinResponse> call, Response<GetAllFamilyForPinResponse> response) {

                if (response.isSuccessful()) {
                    GetAllFamilyForPinResponse familyForPinResponse = response.body();
                    List<String> familySet = familyForPinResponse.getFamilyId();
                    getAllFamilyMessages(familySet,pin);


                } else {
                    dismissLoadingDialog();
                    alert(true, response.message());
                }

            }

            @Override
            public void onFailure(Call<GetAllFamilyForPinResponse> call, Throwable t) {

                dismissLoadingDialog();
                // String.valueOf turns a null message into "null", so the host check needs no null
                // check.
                String msg = String.valueOf(t.getLocalizedMessage());
                if (msg.contains("host")) {

                    Toast(getString(R.string.str_net_not_connect));
                    return;
                }
                Toast(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Posts the site id, family id list, pickup id and access code, then picks the next screen.
     * The values are Objects because FamilyId is a list, and the map goes to getGroupFamilyMessage
     * directly instead of through HostSetting.body. If any family has push messages or
     * attendances, MessageActivity opens, otherwise ConfirmAttendanceActivity; a failed call falls
     * back to the cached children.
     */
    private void getAllFamilyMessages(List<String> familySet,Pin pin) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("SiteId", CacheUtils.getSiteData("siteId"));
        params.put("FamilyId", familySet);
        params.put("pickupId", pin.getPickupid());
        params.put("accesscode", CacheUtils.getAccessCode());
        RetrofitUtils.create(IPinService.class).getGroupFamilyMessage(params).enqueue(new Callback<GetFamilyMessageResponse>() {
            @Override
            public void onResponse(Call<GetFamilyMessageResponse> call, Response<GetFamilyMessageResponse> response) {
                // Dismissed first, so every branch below, including the unsuccessful-status toast,
                // runs with the dialog closed.
                dismissLoadingDialog();
                if (response.isSuccessful()) {
                    CacheUtils.setSiteData("pickupId", pin.getPickupid());

                    GetFamilyMessageResponse familyMessageResponse = response.body();




                    List<String> theChildidArray = new ArrayList<>();

                    for (String chid : pin.getChildidlist()){

                        theChildidArray.add(chid);
                    }


                    List<Children> sortedPinFamilyChildrenArray = new ArrayList<>();


                    // Applies the same name sort and active-classroom filter as handleGo's offline
                    // branch, in place on the shared static list.
                    List<Children> sortForSortingList = SiteDataInfoResponse.currentChildrens;

                    Collections.sort(sortForSortingList, new Comparator<Children>() {
                        @Override
                        public int compare(Children o1, Children o2) {


                            return o1.getChildname().compareTo(o2.getChildname());
                        }
                    });

                    for (Children child : sortForSortingList) {

                        if (theChildidArray.contains(child.getObjectId())) {

                            List<String> activeClassrooms = CacheUtils.getSiteDataSet("activeClassrooms");


                            if (activeClassrooms.size() != 0) {

                                Boolean classOnWeb = false;

                                for (String activeClassObjectID : child.getChildClassObjectID()  ) {

                                    if (activeClassrooms.contains(activeClassObjectID)){

                                        classOnWeb = true;
                                        break;
                                    }

                                }

                                if (classOnWeb) {
                                    sortedPinFamilyChildrenArray.add(child);
                                }


                            } else {
                                sortedPinFamilyChildrenArray.add(child);
                            }
                        }
                    }

                    // This branch also clears the PIN after the alert, which the offline branch in
                    // handleGo does not.
                    if (sortedPinFamilyChildrenArray.size() == 0) {

                        alert(getString(R.string.msign_error),getString(R.string.get_message_error));
                        resetPin();
                        setGoButtonStatus();
                        return;
                    }

                    List<FamilyParentMessage> messageArray = new ArrayList<>();

                    for (FamilyParentMessage familymessage : familyMessageResponse.getData()){

                        // A family counts as having messages when either its push message list or
                        // its attendance list is non-empty. Example: two families with counts (0,
                        // 0) and (1, 0) give one entry, so MessageActivity opens.
                        if (familymessage.getPushMessages().size() != 0 || familymessage.getAttendances().size() != 0){

                            messageArray.add(familymessage);

                        }

                    }

                    // With no family messages, the confirm screen opens directly with request code
                    // 1 and the extra formStudentList set to true.
                    if (messageArray.size() == 0) {

                        Intent intent = new Intent(EnterUserPinActivity.this, ConfirmAttendanceActivity.class);
                        intent.putExtra("childrenArraySortedList", (Serializable) sortedPinFamilyChildrenArray);
                        intent.putExtra("pinCode", mpin.getText().toString());

                        if (theListedChildList != null) {
                            if (theListedChildList.size() != 0) {
                                intent.putExtra("childrenArraySortedList", (Serializable) theListedChildList);
                            }
                        }

                        intent.putExtra("fromQrcode", fromQrcode);
                        intent.putExtra("isConfirmedMessage", false);
                        intent.putExtra("formStudentList", true);

                        startActivityForResult(intent, 1);

                        if (isFromStudentList){

                            removePendingView();
                        }


                    } else {

                        Intent intent = new Intent(EnterUserPinActivity.this, MessageActivity.class);
                        // MessageActivity gets the full response data, including families with no
                        // messages; the filtered messageArray only decides which screen opens.
                        // This screen is started with request code 2.
                        intent.putExtra("currentParentMessage", (Serializable) familyMessageResponse.getData());
                        intent.putExtra("childrenArraySortedList", (Serializable) sortedPinFamilyChildrenArray);
                        intent.putExtra("pinCode", mpin.getText().toString());
                        intent.putExtra("fromQrcode", fromQrcode);
                        intent.putExtra("formStudentList", true);
                        startActivityForResult(intent, 2);

                        if (isFromStudentList){
                            removePendingView();
                        }
                    }

                    // One of the two screens was started above, so the PIN is cleared after either
                    // launch.
                    resetPin();
                    setGoButtonStatus();


                } else {
                    Toast(response.message());
                }
            }

            @Override
            public void onFailure(Call<GetFamilyMessageResponse> call, Throwable t) {

                // A failed request still lets the user go on: the pickup id is stored, and the
                // cached children for the PIN's ids are name-sorted and filtered as on success.
                // The confirm screen then opens with request code 1.
                dismissLoadingDialog();

                CacheUtils.setSiteData("pickupId", pin.getPickupid());


                List<String> theChildidArray = new ArrayList<>();

                // A null child id list leaves the array empty, so the empty-result toast below is
                // shown.
                if (pin.getChildidlist() != null) {
                    for (String chid : pin.getChildidlist()) {

                        theChildidArray.add(chid);
                    }
                }
                List<Children> sortedPinFamilyChildrenArray = new ArrayList<>();

                List<Children> sortForSortingList = SiteDataInfoResponse.currentChildrens;

                Collections.sort(sortForSortingList, new Comparator<Children>() {
                    @Override
                    public int compare(Children o1, Children o2) {


                        return o1.getChildname().compareTo(o2.getChildname());
                    }
                });

                for (Children child : sortForSortingList) {

                    if (theChildidArray.contains(child.getObjectId())) {

                        List<String> activeClassrooms = CacheUtils.getSiteDataSet("activeClassrooms");


                        if (activeClassrooms.size() != 0) {

                            Boolean classOnWeb = false;

                            for (String activeClassObjectID : child.getChildClassObjectID()) {

                                if (activeClassrooms.contains(activeClassObjectID)) {

                                    classOnWeb = true;
                                    break;
                                }

                            }


                            if (classOnWeb) {
                                sortedPinFamilyChildrenArray.add(child);
                            }


                        } else {
                            sortedPinFamilyChildrenArray.add(child);
                        }
                    }
                }


                // The loading dialog was already dismissed at the top of this callback, so this
                // early return leaves no dialog open.
                if (sortedPinFamilyChildrenArray.size() == 0) {

                    Toast(getString(R.string.get_message_error));
                    return;
                }


                dismissLoadingDialog();
                Intent intent = new Intent(EnterUserPinActivity.this, ConfirmAttendanceActivity.class);
                intent.putExtra("childrenArraySortedList", (Serializable) sortedPinFamilyChildrenArray);
                intent.putExtra("pinCode", mpin.getText().toString());
                // In attendance modes 2 and 3, the passed-in list replaces the computed one under
                // the same key, whether or not it is empty.
                if (CacheUtils.getAccountData("attendanceMode").equals("3") || CacheUtils.getAccountData("attendanceMode").equals("2")) {
                    intent.putExtra("childrenArraySortedList", (Serializable) theListedChildList);
                }
                intent.putExtra("fromQrcode", fromQrcode);
                intent.putExtra("isConfirmedMessage", false);

                    startActivityForResult(intent, 1);

                if (isFromStudentList){
                    removePendingView();
                }



            }
        });
    }

    /**
     * Posts the site id with HostSetting.header(). On success it replaces the static
     * SiteDataInfoResponse.currentChildrens with the returned list and has the response persist it
     * through saveData. Nothing waits on this call, so only later Go presses read the refreshed
     * list.
     */
    private void getStudents(){
        if (!NetworkUtils.isNetworkConnected(this)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("siteid", CacheUtils.getSiteData("siteId"));


        RetrofitUtils.create(ISiteService.class).getSiteStudents(HostSetting.header(), HostSetting.body(params)).enqueue(new Callback<GetSiteStudentsResponse>() {
            @Override
            public void onResponse(Call<GetSiteStudentsResponse> call, Response<GetSiteStudentsResponse> response) {
                if (response.isSuccessful()) {
                    GetSiteStudentsResponse studentsResponse = response.body();

                    SiteDataInfoResponse.currentChildrens = studentsResponse.getData();

                    studentsResponse.saveData();


                } else {
                    Toast(response.message());
                }
            }
            @Override
            public void onFailure(Call<GetSiteStudentsResponse> call, Throwable t) {

                String msg = String.valueOf(t.getLocalizedMessage());
                if (msg.contains("host")) {
                    Toast(getString(R.string.str_net_not_connect));
                    return;
                }
                Toast(t.getLocalizedMessage());
            }
        });
    }
    /**
     * Posts the phone field text and the site id. On success the overlay gives way to the success
     * banner; on an HTTP error the phone hint is hidden and the server message is shown. The
     * dialog is dismissed after either branch, and first thing on a network failure.
     */
    private void forgotPin(){

        if (!NetworkUtils.isNetworkConnected(this)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("cellPhone",mphone_input.getText().toString());
        params.put("siteid", CacheUtils.getSiteData("siteId"));

        showLoadingDialog();
        RetrofitUtils.create(IUserService.class).forgotPin(HostSetting.body(params)).enqueue(new Callback<MBaseResponse>() {
            @Override
            public void onResponse(Call<MBaseResponse> call, Response<MBaseResponse> response) {
                if (response.isSuccessful()) {
                    mforgot_pin_view.setVisibility(View.GONE);
                    mresend_success.setVisibility(View.VISIBLE);
                    // Hide the success banner after two seconds
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // TimerTask.run executes on the Timer's background thread, so the view
                            // changes are posted to the main thread, and focus goes back to the
                            // PIN pad.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mresend_success.setVisibility(View.GONE);
                                    mpin_view.requestFocus();
                                }
                            });
                        }
                    };
                    // Creates a new one-shot Timer for each success, with a delay of 2000 ms.
                    new Timer().schedule(timerTask,2000);
                } else {
                    mphone_hint.setVisibility(View.GONE);
                    Toast(response.message());
                }
                dismissLoadingDialog();
            }
            @Override
            public void onFailure(Call<MBaseResponse> call, Throwable t) {
                dismissLoadingDialog();
                String msg = String.valueOf(t.getLocalizedMessage());
                if (msg.contains("host")) {
                    Toast(getString(R.string.str_net_not_connect));
                    return;
                }
                Toast(t.getLocalizedMessage());
            }
        });
    }
//-------------------网络请求---------------end-----------------------------
}
