/*
 * Shows the push messages and per-date attendance records passed in the launching intent, then
 * hands off to ConfirmAttendanceActivity. onCreate reads the intent extras into fields and
 * flattens the parent message groups into a push list and a date-sorted attendance list. It adds
 * one section per non-empty list to a sectioned adapter. Each attendance date row holds its own
 * nested RecyclerView, whose MessageAdapter binds one row per child: either an absence with its
 * excuse, or sign-in/sign-out ranges with a summed duration. Result codes 7, 8 and 9 returned by
 * the confirmation screen are passed straight back to this activity's caller.
 */
package com.jaldedex.msign.activity.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldedex.msign.R;
import com.jaldedex.msign.base.BaseActivity;
import com.jaldedex.msign.model.ChildInFamilyMessage;
import com.jaldedex.msign.model.Children;
import com.jaldedex.msign.model.DateMessage;
import com.jaldedex.msign.model.FamilyMessage;
import com.jaldedex.msign.model.FamilyParentMessage;
import com.jaldedex.msign.util.ButtonUtil;
import com.jaldedex.msign.util.CacheUtils;
import com.jaldedex.msign.util.TimeUtils;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MessageActivity extends BaseActivity {

    @BindView(R.id.close)
    ImageView mclose;
    @BindView(R.id.list_view)
    RecyclerView mlist_view;
    @BindView(R.id.confirm)
    TextView mconfirm;
    @BindView(R.id.skip)
    TextView mskip;

    /**
     * Parent message groups from the intent. getPushMessage and getAttendanceMessage iterate over
     * it, so it must be set before onCreate builds the sections and before the push section counts
     * its items.
     */
    List<FamilyParentMessage> currentParentMessage;
    /**
     * Children forwarded to ConfirmAttendanceActivity; confirm and skip do nothing while this list
     * is empty.
     */
    List<Children> childrenArraySortedList;
    Children theChild;
    String pinCode;
    /**
     * Set true whenever a pinCode extra is present. The pinCode check runs after the theChild
     * check, so a pin wins when both extras are sent.
     */
    Boolean fromPin = false;
    /**
     * Read only when a pinCode extra exists, otherwise it stays false.
     */
    Boolean formStudentList = false;
    /**
     * Chooses the result code in back(): 9 when true, otherwise 7 or 8 depending on the cached
     * attendance mode.
     */
    Boolean fromQrcode = false;

    /**
     * Flattened attendance records, sorted by date in onCreate. AttendanceMessaegSection reads
     * this field directly instead of rebuilding it, so it sees the sorted order.
     */
    ArrayList<DateMessage> attendanceMessage = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent.hasExtra("childrenArraySortedList")){
            childrenArraySortedList = (List<Children>) intent.getSerializableExtra("childrenArraySortedList");
        }
        fromQrcode = intent.getBooleanExtra("fromQrcode",false);
        if (intent.hasExtra("currentParentMessage")){
            currentParentMessage = (List<FamilyParentMessage>) intent.getSerializableExtra("currentParentMessage");
        }
        if(intent.hasExtra("theChild")){
            theChild =  (Children)intent.getSerializableExtra("theChild");
            fromPin =false;
        }
        if(intent.hasExtra("pinCode")){
            pinCode =  intent.getStringExtra("pinCode");
            fromPin =true;

        }
        // Checked against pinCode rather than formStudentList, so the student-list flag is only
        // taken together with a pin.
        if(intent.hasExtra("pinCode")){
            formStudentList =  intent.getBooleanExtra("formStudentList",false);
        }
        SectionedRecyclerViewAdapter sectionAdapter = new SectionedRecyclerViewAdapter();
        // The push section is added before the attendance section, so push messages appear above
        // attendance. getPushMessage builds a fresh list on each call.
        if (getPushMessage().size()!=0) {
            sectionAdapter.addSection(new PushMessaegSection());
        }
        attendanceMessage = getAttendanceMessage();
        // Sorts oldest first by the date parsed as yyyy-MM-dd; a record for the 3rd of a month
        // comes before one for the 10th. Equal dates return 0, and Collections.sort is stable, so
        // records of one date keep the order in which they were flattened.
        Collections.sort(attendanceMessage, new Comparator<DateMessage>() {
            @Override
            public int compare(DateMessage dateMessage, DateMessage t1) {
                Date date1 = TimeUtils.timeStringToDateNoTimezone(dateMessage.getDate(),"yyyy-MM-dd");
                Date date2 = TimeUtils.timeStringToDateNoTimezone(t1.getDate(),"yyyy-MM-dd");
                if (date1.before(date2)){
                    return -1;
                }else  if (date1.after(date2)){
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        // Added only after sorting, because the section reads attendanceMessage when it counts and
        // binds its rows.
        if (attendanceMessage.size() != 0) {
            sectionAdapter.addSection(new AttendanceMessaegSection());
        }
        mlist_view.setLayoutManager(new LinearLayoutManager(this));
        mlist_view.setAdapter(sectionAdapter);
    }

    @Override
    public int onLayout() {
        return R.layout.activity_message;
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
     * Closes the screen and tells the caller which flow follows through the result code. It
     * returns 9 when opened from the QR flow, 8 when the cached attendanceMode equals "1", and 7
     * otherwise.
     */
    public void back() {
        removePendingView();
        if (!fromQrcode) {
            if (CacheUtils.getAccountData("attendanceMode").equals("1")) {
                setResult(8);
            } else {
                setResult(7);
            }
        } else {
            setResult(9);
        }
        finish();

    }

    /**
     * Close goes back, with rapid double taps ignored. Confirm and skip both open
     * ConfirmAttendanceActivity with request code 9 and the same extras, except that
     * isConfirmedMessage is true for confirm and false for skip.
     */
    @OnClick({R.id.close, R.id.confirm, R.id.skip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                if (!ButtonUtil.isFastDoubleClick(R.id.close)){
                    back();
                }
                break;
            case R.id.confirm:
                // An empty child list returns early, with no navigation and no pending-view
                // removal.
                if (childrenArraySortedList.size()==0){
                    return;
                }else {
                    Intent intent = new Intent(this, ConfirmAttendanceActivity.class);
                    intent.putExtra("childrenArraySortedList", (Serializable) childrenArraySortedList);
                    intent.putExtra("isConfirmedMessage",true);
                    intent.putExtra("theChild", theChild);
                    intent.putExtra("pinCode", pinCode);
                    intent.putExtra("fromQrcode",fromQrcode);
                    startActivityForResult(intent, 9);
                    removePendingView();
                }
                break;
            case R.id.skip:
                if (childrenArraySortedList.size()==0){
                    return;
                }else {
                    Intent intent = new Intent(this, ConfirmAttendanceActivity.class);
                    intent.putExtra("childrenArraySortedList", (Serializable) childrenArraySortedList);
                    intent.putExtra("isConfirmedMessage",false);
                    intent.putExtra("theChild", theChild);
                    intent.putExtra("pinCode", pinCode);
                    intent.putExtra("fromQrcode",fromQrcode);
                    startActivityForResult(intent, 9);
                    removePendingView();
                }
                break;
        }
    }

    /**
     * Concatenates every group's push messages in group order and skips groups whose list is null
     * or empty. Returns a new list, which is empty when no group has any messages.
     */
    public List<FamilyMessage> getPushMessage(){
        List<FamilyMessage> pushMessage = new ArrayList<>();
        for (FamilyParentMessage message:currentParentMessage) {
            if(message.getPushMessages()!=null && message.getPushMessages().size()!=0){
                List<FamilyMessage> messages = message.getPushMessages();
                for (FamilyMessage familyMessage:messages) {
                    pushMessage.add(familyMessage);
                }
            }
        }
        return pushMessage;
    }

    /**
     * Flattens the attendance records in the same way. The result is unsorted; onCreate sorts it
     * after this call.
     */
    public ArrayList<DateMessage> getAttendanceMessage(){
        ArrayList<DateMessage> attendanceMessage = new ArrayList<>();
        for (FamilyParentMessage message:currentParentMessage) {
            if(message.getAttendances()!=null && message.getAttendances().size()!=0){
                List<DateMessage> messages = message.getAttendances();
                for (DateMessage familyMessage:messages) {
                    attendanceMessage.add(familyMessage);
                }
            }
        }
        return attendanceMessage;
    }
    /**
     * Forwards codes 7, 8 and 9 from the confirmation screen to this activity's caller and closes,
     * so the caller gets the same code it would get from back(). Any other code leaves this screen
     * open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 9){
            setResult(9);
            finish();
        } else if (resultCode ==8){
            setResult(8);
            finish();
        } else if (resultCode==7){
            setResult(7);
            finish();
        }
    }

    /**
     * Section with one row per push message, inflated from the push item layout.
     */
    class PushMessaegSection extends StatelessSection {
        List<FamilyMessage> itemList;

        public PushMessaegSection() {
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.view_holder_message_push)
                    .build());

        }

        @Override
        public int getContentItemsTotal() {
            // itemList is rebuilt each time the count is queried, and onBindItemViewHolder indexes
            // into it. Binding therefore relies on the adapter having asked for the count first.
            itemList = getPushMessage();
            return itemList.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new PushMessageHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            FamilyMessage message = itemList.get(position);
            PushMessageHolder  pushMessageHolder = (PushMessageHolder)holder;
            pushMessageHolder.bindView(message);


        }
    }

    class PushMessageHolder extends RecyclerView.ViewHolder{
        ImageView image;
        TextView push_message;
        public PushMessageHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            push_message = itemView.findViewById(R.id.push_message);
        }

        /**
         * Only the text is set; the image keeps whatever the layout defines.
         */
        public void bindView(FamilyMessage message) {
            push_message.setText(message.getMessage());
        }
    }
    class AttendanceMessaegSection extends StatelessSection {
        ArrayList<DateMessage> itemList;
        public AttendanceMessaegSection() {
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.view_holder_message_attendance)
                    .build());
        }

        @Override
        public int getContentItemsTotal() {
            // Shares the activity's already-sorted list instead of copying it.
            itemList =  attendanceMessage;
            return itemList.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new AttendanceMessaegHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            DateMessage message = itemList.get(position);
            AttendanceMessaegHolder attendanceMessaegHolder = (AttendanceMessaegHolder)holder;
            // Only the first date row shows the no_push_messagge block. Later rows hide it
            // explicitly, so a recycled holder does not keep the first row's visibility.
            if(position ==0){
                attendanceMessaegHolder.bindView(message,true,position);
            } else {
                attendanceMessaegHolder.bindView(message,false,position);
            }

        }
    }

    class AttendanceMessaegHolder extends RecyclerView.ViewHolder{
        RecyclerView list_view;
        TextView date;
        LinearLayout mno_push_messagge;
        long totalTimeInterval=0;
        public AttendanceMessaegHolder(@NonNull View itemView) {
            super(itemView);
            list_view = itemView.findViewById(R.id.list_view);
            date = itemView.findViewById(R.id.date);
            mno_push_messagge = itemView.findViewById(R.id.no_push_messagge);
        }

        /**
         * Reformats the yyyy-MM-dd date as weekday, month, day and year. A new nested adapter and
         * layout manager are created on every bind, so a recycled holder always shows the children
         * of its current date.
         */
        public void bindView(DateMessage message, Boolean isFirst,int position) {
            Date dateF  = TimeUtils.timeStringToDateNoTimezone(message.getDate(),"yyyy-MM-dd");
            date.setText(TimeUtils.dateToString(dateF,"EEE, MMM dd yyyy"));
           if(isFirst){
               mno_push_messagge.setVisibility(View.VISIBLE);
           } else {
               mno_push_messagge.setVisibility(View.GONE);
           }
            list_view.setVisibility(View.VISIBLE);
            MessageAdapter adapter = new MessageAdapter(message.getChildren());
            list_view.setLayoutManager(new LinearLayoutManager(MessageActivity.this));
            list_view.setAdapter(adapter);
        }
    }

    class AttendanceMessaegItemHolder extends RecyclerView.ViewHolder{
        LinearLayout attendance_view;
        LinearLayout absent_view;
        TextView child_name;
        TextView name;
        TextView time;
        TextView sign_time;
        TextView excuse;
        long totalTimeInterval=0;
        public AttendanceMessaegItemHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            sign_time = itemView.findViewById(R.id.sign_time);
            attendance_view = itemView.findViewById(R.id.attendance_view);
            absent_view = itemView.findViewById(R.id.absent_view);
            child_name = itemView.findViewById(R.id.child_name);
            excuse = itemView.findViewById(R.id.excuse);
        }

        /**
         * The absence flag of the first entry decides the layout of the whole row, so the message
         * list must hold at least one entry.
         */
        public void bindView(ChildInFamilyMessage message) {
            List<FamilyMessage> messageList = message.getMessages();
            if (messageList.get(0).getAbsence()){
                absent_view.setVisibility(View.VISIBLE);
                attendance_view.setVisibility(View.GONE);
                child_name.setText(message.getFirstName()+" "+message.getLastName());
                excuse.setText(message.getMessages().get(0).getAbsenceComment());
            } else {
                attendance_view.setVisibility(View.VISIBLE);
                absent_view.setVisibility(View.GONE);
                name.setText(message.getFirstName()+" "+message.getLastName());
                String sign_time_string = "";
                // Reset on each bind because the holder is reused across children.
                totalTimeInterval = 0;
                // Builds one "in - out" line per entry, joined by newlines. An empty sign-in or
                // sign-out string is not parsed, so that side stays null and prints as blank.
                for (int i=0;i<=message.getMessages().size()-1;i++){
                    Date sign_in = null;
                    Date sign_out = null;
                    if (i==0){
                        if (!message.getMessages().get(i).getSignIn().equals("")){
                            sign_in = TimeUtils.timeStringToDateNoTimezone(message.getMessages().get(i).getSignIn(),"HHmmss");
                        }
                        if (!message.getMessages().get(i).getSignOut().equals("")){
                            sign_out = TimeUtils.timeStringToDateNoTimezone(message.getMessages().get(i).getSignOut(),"HHmmss");
                        }
                        // Adds a day when sign-out is not after sign-in. For example, in at
                        // 23:00:00 and out at 01:00:00 gives 1h + 24h - 23h = 2h = 7,200,000 ms.
                        // In at 08:00:00 and out at 10:30:00 gives 9,000,000 ms.
                        if (sign_in!=null&&sign_out!=null){
                            if(sign_out.compareTo(sign_in)>0){
                                totalTimeInterval = sign_out.getTime() - sign_in.getTime();
                            } else {
                                totalTimeInterval = sign_out.getTime() + 24*60*60*1000 - sign_in.getTime();
                            }
                            sign_time.setText(TimeUtils.stringFromTimeInterval(totalTimeInterval));
                        }
                        sign_time_string = (sign_in!=null&&sign_in!=null?TimeUtils.dateToString(sign_in,"hh:mm a"):"")+" - "+ (sign_out!=null&&sign_out!=null?TimeUtils.dateToString(sign_out,"hh:mm a"):"") ;
                    } else {
                        if (!message.getMessages().get(i).getSignIn().equals("")){
                            sign_in = TimeUtils.timeStringToDateNoTimezone(message.getMessages().get(i).getSignIn(),"HHmmss");
                        }
                        if (!message.getMessages().get(i).getSignOut().equals("")){
                            sign_out = TimeUtils.timeStringToDateNoTimezone(message.getMessages().get(i).getSignOut(),"HHmmss");
                        }
                        if (sign_in!=null&&sign_out!=null){
                            if(sign_out.compareTo(sign_in)>0){
                                // Later entries add to the running total. An entry missing either
                                // time adds nothing, but its line is still listed.
                                totalTimeInterval = totalTimeInterval+sign_out.getTime() - sign_in.getTime();
                            } else {
                                totalTimeInterval = totalTimeInterval+sign_out.getTime() + 24*60*60*1000 - sign_in.getTime();
                            }
                        }
                        sign_time_string = sign_time_string+"\n"+(sign_in!=null&&sign_in!=null?TimeUtils.dateToString(sign_in,"hh:mm a"):"")+" - "+ (sign_out!=null&&sign_out!=null?TimeUtils.dateToString(sign_out,"hh:mm a"):"") ;
                    }
                }
                sign_time.setText(sign_time_string);
                // The total is kept in milliseconds and divided by 1000 here, so 9,000,000 ms is
                // passed as 9000.
                time.setText(TimeUtils.stringFromTimeInterval(totalTimeInterval/1000));
            }

        }
    }
    /**
     * Plain adapter over the children recorded for one date; each row is inflated from the
     * attendance item layout and bound by AttendanceMessaegItemHolder.
     */
    class MessageAdapter extends RecyclerView.Adapter{
        List<ChildInFamilyMessage> list;
        public MessageAdapter(List<ChildInFamilyMessage> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(MessageActivity.this).inflate(R.layout.view_holder_message_attendance_item, parent, false);
            return new AttendanceMessaegItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ChildInFamilyMessage message = list.get(position);
            AttendanceMessaegItemHolder itemHolder = (AttendanceMessaegItemHolder)holder;
            itemHolder.bindView(message);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
