/*
 * Shows one child's profile screen. The top is a header with name, notes, birthday, a
 * gender-coloured background, photo and tags. Below it, a single list switches between three tabs:
 * the family's pickup contacts, the child's active siblings with their care sites, and the child's
 * schedules. The child and family arrive as intent extras; getChildPicture then reloads them from
 * the server and redraws the header, and each tab handler builds a fresh adapter from whatever
 * family and familyChild hold at that moment. Tapping the photo checks camera and storage
 * permissions, opens CameraActivity, uploads the returned picture and reloads. Sibling and
 * schedule rows coordinate through EventBus: an expand tap posts a ProfileUpdateEvent that every
 * registered holder receives, and holders leave the bus when their adapter is detached from the
 * list.
 */
package com.jaldedex.msign.activity.students;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.library.flowlayout.FlowLayoutManager;
import com.renraria.commonlibrary.net.RetrofitUtils;
import com.renraria.commonlibrary.util.LogUtils;
import com.renraria.commonlibrary.util.glide.ImageUtil;
import com.jaldedex.msign.R;
import com.jaldedex.msign.activity.attendance.CameraActivity;
import com.jaldedex.msign.base.BaseActivity;
import com.jaldedex.msign.event.ProfileUpdateEvent;
import com.jaldedex.msign.model.Care;
import com.jaldedex.msign.model.Family;
import com.jaldedex.msign.model.FamilyChild;
import com.jaldedex.msign.model.PickUp;
import com.jaldedex.msign.model.Schedule;
import com.jaldedex.msign.net.HostSetting;
import com.jaldedex.msign.net.MBaseResponse;
import com.jaldedex.msign.net.response.GetChildPictureResponse;
import com.jaldedex.msign.net.service.IChildService;
import com.jaldedex.msign.util.CacheUtils;
import com.jaldedex.msign.util.DeviceUtils;
import com.jaldedex.msign.util.DisplayUtil;
import com.jaldedex.msign.util.ImageUtils;
import com.jaldedex.msign.util.TimeUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in fields shared by all nested adapters. The tab methods read family and
 * familyChild, the sibling rows call notifyDataSetChanged on the activity's contactAdapter, and
 * the phone rows call the activity's sendMessage, sendMail and callPhone helpers.
 */
public class ProfileActivity extends BaseActivity {

    /**
     * Header views. showChildData fills all of them and, through updateTagsView, refills the tag
     * container each time it runs.
     */
    @BindView(R.id.back)
    ImageView mback;
    @BindView(R.id.profile_image)
    ImageView mprofile_image;
    @BindView(R.id.name)
    TextView mname;
    @BindView(R.id.note)
    TextView mnote;
    @BindView(R.id.date)
    TextView mdate;
    @BindView(R.id.profile)
    LinearLayout mprofile;
    @BindView(R.id.tags_view)
    LinearLayout mtags_view;

    /**
     * Each tab is an icon, a label and a clickable row. initial and onClick recolour all three
     * sets on every switch, so exactly one tab shows the highlight colour.
     */
    @BindView(R.id.phone_image)
    ImageView mphone_image;
    @BindView(R.id.phone)
    RelativeLayout mphone;
    @BindView(R.id.phone_text)
    TextView mphone_text;

    @BindView(R.id.contact)
    RelativeLayout mcontact;
    @BindView(R.id.contact_image)
    ImageView mcontact_image;
    @BindView(R.id.contact_text)
    TextView mcontact_text;

    @BindView(R.id.schedual)
    RelativeLayout mschedual;
    @BindView(R.id.schedual_image)
    ImageView mschedual_image;
    @BindView(R.id.schedual_text)
    TextView mschedual_text;

    /**
     * The one list shared by all three tabs. Each tab swaps in its own adapter and, on a pad, its
     * own layout manager.
     */
    @BindView(R.id.list_view)
    RecyclerView mlist_view;

    /**
     * Read from the childId extra and sent as a request field to both picture endpoints.
     */
    String childId;
    /**
     * Starts as the currentFamily extra and is replaced by every successful getChildPicture
     * response; the phone tab reads its pickups and the sibling tab its children.
     */
    Family family;
    /**
     * Child being shown. Server data is matched to it by objectId, so that id must be non-null.
     */
    FamilyChild familyChild;
    /**
     * Request code for CameraActivity, matched again in onActivityResult.
     */
    private static final int TAKE_PHOTO = 7;
    List<List<Schedule>> familyChildCareList;

    /**
     * Empty placeholders until a tab opens. updateContact reassigns contactAdapter before
     * attaching it, which the sibling rows rely on when they rebind the whole tab.
     */
    ContactAdapter contactAdapter = new ContactAdapter(new ArrayList<>());
    PhoneAdapter phoneAdapter = new PhoneAdapter(new ArrayList<>());
    SchedualAdapter schedualAdapter = new SchedualAdapter(new ArrayList<>());
    /**
     * Created only when DeviceUtils.isPad is true in onCreate. The tab methods touch it only under
     * the same check, so on other devices it stays null.
     */
    GridSpacingItemDecoration itemDecoration;

    /**
     * Pickup the user last confirmed for texting or calling.
     */
    PickUp currentPickup;


    /**
     * Set after a successful upload; the back button then returns result code 1 to the caller.
     */
    Boolean updateImage = false;

    @Override
    public int onLayout() {
        return R.layout.activity_profile;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extras are read before anything else because getChildPicture and showChildData both
        // use childId and familyChild.
        childId = intent.getStringExtra("childId");
        family = (Family) intent.getSerializableExtra("currentFamily");
        familyChild = (FamilyChild) intent.getSerializableExtra("familyChild");


        // The request is asynchronous, so showChildData first draws the passed-in child and the
        // response redraws the header later.
        getChildPicture();
        showChildData();
        // On a pad the list starts as a two-column grid with the spacing decoration (10 pixels);
        // otherwise it is a plain vertical list.
        if (DeviceUtils.isPad(ProfileActivity.this)) {
            itemDecoration = new GridSpacingItemDecoration(2, 10, true);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
            mlist_view.setLayoutManager(gridLayoutManager);
            itemDecoration.needed=true;
            mlist_view.addItemDecoration(itemDecoration);
        } else {
            mlist_view.setLayoutManager(new LinearLayoutManager(this));
        }
        // Opens the phone tab, which needs the layout manager chosen just above.
        initial();
    }

    @Override
    protected void onDestroy() {
        // Dropping the adapter takes the shown tab's holders off the bus.
        mlist_view.setAdapter(null);
        super.onDestroy();
    }

    private void showChildData() {
        // The first name is shown alone when the last name is null or empty; otherwise first and
        // last are joined by one space.
        mname.setText(familyChild.getFirstName());
        if (familyChild.getLastName() != null && !familyChild.getLastName().equals("")) {
            mname.setText(familyChild.getFirstName() + " " + familyChild.getLastName());
        }
        mnote.setText(familyChild.getNotes());
        // The birthday is stored as yyyyMMdd and shown as MM/dd/yyyy. The formatted value
        // 01/01/0001 is treated as no birthday and leaves the field blank.
        String birthday = TimeUtils.dateToString(TimeUtils.timeStringToDateNoTimezone(familyChild.getBirthday(), "yyyyMMdd"), "MM/dd/yyyy");
        if (birthday.equals("01/01/0001")) {
            mdate.setText("");
        } else {
            mdate.setText(birthday);
        }
        // Only a gender of exactly M picks the male background; null, empty or any other value
        // falls through to the female colour.
        if (familyChild.getGender() != null && familyChild.getGender().equals("M") && !familyChild.getGender().equals("")) {
            mprofile.setBackgroundResource(R.color.color_male);
        } else {
            mprofile.setBackgroundResource(R.color.color_female);
        }
        // The placeholder avatar is set in both branches, so something shows until or unless the
        // remote image arrives. The load is skipped once the activity is destroyed, because
        // getChildPicture calls this method from a network callback that can land after the screen
        // is gone.
        if (familyChild.getPictureUrl() == null || familyChild.getPictureUrl().equals("")) {
            mprofile_image.setImageResource(R.mipmap.avatar_on);
        } else {
            mprofile_image.setImageResource(R.mipmap.avatar_on);
            if (!isDestroyed()) {
                ImageUtil.loadImage(this, ImageUtils.getImagePath(this, familyChild.getPictureUrl()), mprofile_image, true);
            }
        }
        updateTagsView();
    }

    private void initial() {
        // Same highlight as the phone branch of onClick: the phone tab takes getColor() and the
        // other two take grey.
        mphone_image.setImageResource(R.mipmap.phone_icon);
        mphone_text.setTextColor(getColor());
        mcontact_image.setImageResource(R.mipmap.sibling_tab_icon);
        mcontact_text.setTextColor(getResources().getColor(R.color.color97));
        mschedual_image.setImageResource(R.mipmap.schedule_tab_icon);
        mschedual_text.setTextColor(getResources().getColor(R.color.color97));

        updatePhone();
    }


    private void updatePhone() {
        // On a pad, turns the decoration flag back on and restores the two-column grid, which
        // updateSchedule may have replaced with a single column.
        if (DeviceUtils.isPad(ProfileActivity.this)) {
            itemDecoration.needed=true;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
            mlist_view.setLayoutManager(gridLayoutManager);
        }
        // A new adapter is built from the current family's pickups each time. Data reloaded by
        // getChildPicture therefore appears the next time this tab is opened.
        phoneAdapter = new PhoneAdapter(family.getPickups());
        mlist_view.setAdapter(phoneAdapter);
    }

    private void updateContact() {
        if (DeviceUtils.isPad(ProfileActivity.this)) {
            itemDecoration.needed=true;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
            mlist_view.setLayoutManager(gridLayoutManager);
        }
        // Siblings are the family's children other than the shown one, compared by objectId, whose
        // active flag is true. Inactive siblings never appear.
        List<FamilyChild> sibling = new ArrayList<>();
        for (FamilyChild familyChild : family.getChildren()) {
            if (!familyChild.getObjectId().equals(this.familyChild.getObjectId())) {
                if (familyChild.getActive()) {
                    sibling.add(familyChild);
                }
            }
        }
        // The field is reassigned before setAdapter, so the collapse path in ContactViewHolder
        // notifies this adapter rather than an older one.
        contactAdapter = new ContactAdapter(sibling);
        mlist_view.setAdapter(contactAdapter);
    }


    private void updateSchedule() {
        // Schedule cards use the full width. On a pad the decoration is switched off and removed,
        // and the list goes back to one column.
        if (DeviceUtils.isPad(ProfileActivity.this)) {
            itemDecoration.needed=false;
            mlist_view.removeItemDecoration(itemDecoration);
            mlist_view.setLayoutManager(new LinearLayoutManager(this));
        }
        // Builds one card per non-empty school or vacation list of each care. For example, two
        // cares, one with both lists and one with only a vacation list, give three cards.
        List<List<Schedule>> scheduleList = new ArrayList<>();
        List<Care> careList = familyChild.getCares();
        for (Care care : careList) {
            care.getScheduleList();
            List<Schedule> schoolScheduleList = care.getSchoolScheduleList();
            List<Schedule> vacationScheduleList = care.getVacationScheduleList();
            if (schoolScheduleList.size() != 0) {
                scheduleList.add(schoolScheduleList);
            }
            if (vacationScheduleList.size() != 0) {
                scheduleList.add(vacationScheduleList);
            }
        }
        // Cards are ordered by the start date of their first schedule, earliest first. A card
        // whose first schedule has a null or empty start date compares as equal to any other card.
        Collections.sort(scheduleList, new Comparator<List<Schedule>>() {
            @Override
            public int compare(List<Schedule> o1, List<Schedule> o2) {
                int result = 0;
                // get(0) cannot fail here because only non-empty lists were added above.
                Schedule schedule = o1.get(0);
                Schedule schedule1 = o2.get(0);
                if (schedule.getStartDate() == null || schedule1.getStartDate() == null) {
                    return result;
                }
                if (schedule.getStartDate().equals("") || schedule1.getStartDate().equals("")) {
                    return result;
                }
                Date date = TimeUtils.timeStringToDateNoTimezone(schedule.getStartDate(), "yyyyMMdd");
                Date date1 = TimeUtils.timeStringToDateNoTimezone(schedule1.getStartDate(), "yyyyMMdd");
                if (date.before(date1)) {
                    result = -1;
                } else if (date.after(date1)) {
                    result = 1;
                } else {
                    result = 0;
                }
                return result;
            }
        });
        schedualAdapter = new SchedualAdapter(scheduleList);
        mlist_view.setAdapter(schedualAdapter);
    }


    private void updateTagsView() {
        // Clears the container first because this runs on every showChildData, including each
        // reload from getChildPicture; without it, tags would pile up.
        mtags_view.removeAllViews();
        if (familyChild.getTags() != null) {
            for (String string : familyChild.getTags()) {
                View bindView = LayoutInflater.from(this).inflate(R.layout.view_tag_holder, mtags_view, false);
                TextView mtag = bindView.findViewById(R.id.tag);
                mtag.setText(string);
                // Tag text colour follows the same gender rule as the header background.
                if (familyChild.getGender() != null && familyChild.getGender().equals("M") && !familyChild.getGender().equals("")) {
                    mtag.setTextColor(getResources().getColor(R.color.color_male_text));
                } else {
                    mtag.setTextColor(getResources().getColor(R.color.color_female_text));
                }
                mtag.setBackgroundResource(R.drawable.circle_view);
                mtags_view.addView(bindView);
            }
        }
    }


    /**
     * Downloads the image at url on a new thread, decodes it at reduced size, and posts a rounded
     * version into the header image on the UI thread. Any exception is only printed and leaves the
     * current image in place.
     */
    public void setImageUrl(Context context, final String url) {
        LogUtils.e(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL myFileUrl = new URL(ImageUtils.getImagePath(context, url));
                    // This connection's stream supplies the pixels. The second stream from
                    // openStream below is read only for the dimensions, because the bounds-only
                    // decode consumes the stream it reads.
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    conn.setConnectTimeout(6000);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    InputStream is = conn.getInputStream();
                    final int IMAGE_MAX_SIZE = 360;
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    // inJustDecodeBounds makes the first decode read only width and height without
                    // allocating a bitmap.
                    o.inJustDecodeBounds = true;
                    InputStream s = myFileUrl.openStream();
                    BitmapFactory.decodeStream(s, null, o);
                    int width = o.outWidth;
                    int height = o.outHeight;
                    int max = width > height ? width : height;
                    int scale = 1;
                    // Doubles the sample size while the longest side is at least 360, so larger
                    // images end with a longest side between 180 and 359. For example, 1500 halves
                    // to 750, 375 and 187, giving scale 8. Images under 360, or a failed bounds
                    // read that gives -1, keep scale 1.
                    while (true) {
                        if (max / 2 >= IMAGE_MAX_SIZE / 2) {
                            max /= 2;
                            scale *= 2;
                        } else {
                            break;
                        }
                    }
                    BitmapFactory.Options o2 = new BitmapFactory.Options();
                    o2.inSampleSize = scale;
                    final Bitmap bmImg = BitmapFactory.decodeStream(is, null, o2);
                    is.close();
                    s.close();
                    // post hands the work to the view's UI thread, since views may not be changed
                    // from this worker. A null bitmap from a failed decode leaves the image
                    // unchanged.
                    mprofile_image.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bmImg != null) {
                                mprofile_image.setImageDrawable(ImageUtils.roundBitmap(context, bmImg));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Adapter for the schedule tab. Each item is one school or vacation list from updateSchedule,
     * shown as a card with its own nested list of weekly times.
     */
    class SchedualAdapter extends RecyclerView.Adapter {
        List<List<Schedule>> items;
        /**
         * Every holder made for this adapter; they stay on the bus until the list drops the
         * adapter.
         */
        List<SchedualViewHolder> holders = new ArrayList<>();

        public SchedualAdapter(List<List<Schedule>> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            final View view = LayoutInflater.from(ProfileActivity.this).inflate(R.layout.view_holder_profile_schedual, viewGroup, false);
            return new SchedualViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ((SchedualViewHolder) viewHolder).bindView(items.get(i));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            for (SchedualViewHolder holder : holders) {
                EventBus.getDefault().unregister(holder);
            }
        }

        /**
         * One schedule card. expanded is this card's own toggle: the expand row of its nested time
         * list flips it, and onMessageEvent reads it.
         */
        class SchedualViewHolder extends RecyclerView.ViewHolder {

            List<Schedule> item;
            TextView school;
            TextView school_name;
            TextView date;
            TextView class_name;
            RecyclerView list_view;
            Boolean expandable = false;
            Boolean expanded = false;

            public SchedualViewHolder(View itemView) {
                super(itemView);
                school = itemView.findViewById(R.id.school);
                school_name = itemView.findViewById(R.id.school_name);
                date = itemView.findViewById(R.id.date);
                class_name = itemView.findViewById(R.id.class_name);
                list_view = itemView.findViewById(R.id.list_view);
                list_view.setLayoutManager(new LinearLayoutManager(ProfileActivity.this));
                // Registration happens once per created holder, not per bind. RecyclerView may
                // reuse this holder for other cards, and item always holds the list from the
                // latest bind.
                EventBus.getDefault().register(this);
                holders.add(this);
            }

            public void bindView(List<Schedule> item) {
                this.item = item;
                Schedule schedule = this.item.get(0);
                // Calendar type S labels the card as school; every other value gets the normal
                // label.
                if (schedule.getCalendarType().equals("S")) {
                    school.setText(R.string.school);
                } else {
                    school.setText(R.string.normal);
                }
                // A missing site name falls back to the cached name of the current site.
                if (schedule.getSiteName() == null || schedule.getSiteName().equals("")) {
                    school_name.setText(CacheUtils.getSiteData("siteName"));
                } else {
                    school_name.setText(schedule.getSiteName());
                }
                class_name.setText(schedule.getScheduleClassName());
                String startDate = "";
                // A null date leaves an empty string rather than the 01/01/0001 marker, so its
                // side of the dash simply prints empty.
                if (schedule.getStartDate() != null) {
                    startDate = TimeUtils.dateToString(TimeUtils.timeStringToDateNoTimezone(schedule.getStartDate(), "yyyyMMdd"), "MM/dd/yyyy");
                }
                String endDate = "";
                if (schedule.getEndDate() != null) {
                    endDate = TimeUtils.dateToString(TimeUtils.timeStringToDateNoTimezone(schedule.getEndDate(), "yyyyMMdd"), "MM/dd/yyyy");
                }
                // 01/01/0001 counts as unset. Both unset shows nothing, an unset start shows " -
                // end", and an unset end shows "start - ".
                if (startDate.equals("01/01/0001") && endDate.equals("01/01/0001")) {
                    date.setText("");
                } else if (startDate.equals("01/01/0001")) {
                    date.setText(" - " + endDate);
                } else if (endDate.equals("01/01/0001")) {
                    date.setText(startDate + " - ");
                } else {
                    date.setText(startDate + " - " + endDate);
                }

                // Cards open collapsed with only the first schedule. expandable records whether
                // more than one exists, so the time rows know whether to offer the expand control.
                List<Schedule> items = new ArrayList<>();
                items.add(this.item.get(0));
                SchedualTimeAdapter schedualTimeAdapter = new SchedualTimeAdapter(items);
                if (this.item.size() > 1) {
                    expandable = true;
                    schedualTimeAdapter.more = true;
                } else {
                    expandable = false;
                    schedualTimeAdapter.more = false;
                }
                list_view.setAdapter(schedualTimeAdapter);
                schedualTimeAdapter.index = SchedualAdapter.this.items.indexOf(item);

                // Resets the nested list to full width and content height every time a card is
                // bound.
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                list_view.setLayoutParams(linearParams);

            }


            /**
             * Every registered schedule holder receives each schedule event, not only the tapped
             * one. Each rebuilds its nested list from its own expanded flag: all schedules with
             * the expand row on the last, or only the first schedule.
             */
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(ProfileUpdateEvent event) {
                if (event.getType().equals("schedule")) {
                    if (expanded) {
                        SchedualTimeAdapter schedualTimeAdapter = new SchedualTimeAdapter(this.item);
                        schedualTimeAdapter.more = true;
                        list_view.setAdapter(schedualTimeAdapter);
                    } else {
                        List<Schedule> items = new ArrayList<>();
                        items.add(this.item.get(0));
                        SchedualTimeAdapter schedualTimeAdapter = new SchedualTimeAdapter(items);
                        schedualTimeAdapter.more = false;
                        list_view.setAdapter(schedualTimeAdapter);
                    }
                }
            }

            /**
             * Lists the weekly in and out times of one or more schedules; more decides which row
             * may carry the expand control.
             */
            class SchedualTimeAdapter extends RecyclerView.Adapter {
                List<Schedule> items;
                SchedualTimeViewHolder schedualTimeViewHolder;
                Boolean more = false;
                int index = 0;

                public SchedualTimeAdapter(List<Schedule> items) {
                    this.items = items;
                    notifyDataSetChanged();
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                    final View view = LayoutInflater.from(ProfileActivity.this).inflate(R.layout.view_holder_schedule_time, viewGroup, false);
                    return new SchedualTimeViewHolder(view);
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
                    schedualTimeViewHolder = (SchedualTimeViewHolder) viewHolder;
                    if (more) {
                        if (i == items.size() - 1) {
                            schedualTimeViewHolder.bindView(items.get(i), true);
                        } else {
                            schedualTimeViewHolder.bindView(items.get(i), false);
                        }
                    } else {
                        schedualTimeViewHolder.bindView(items.get(i), true);
                    }
                }

                @Override
                public int getItemCount() {
                    return items.size();
                }


                class SchedualTimeViewHolder extends RecyclerView.ViewHolder {
                    Schedule schedule;
                    TextView sun_in;
                    TextView sun_out;
                    TextView mon_in;
                    TextView mon_out;
                    TextView tue_in;
                    TextView tue_out;
                    TextView wed_in;
                    TextView wed_out;
                    TextView thu_in;
                    TextView thu_out;
                    TextView fri_in;
                    TextView fri_out;
                    TextView sat_in;
                    TextView sat_out;
                    RelativeLayout expand;
                    TextView more;
                    ImageView expand_arrow;

                    public SchedualTimeViewHolder(View itemView) {
                        super(itemView);
                        sun_in = itemView.findViewById(R.id.sun_in);
                        sun_out = itemView.findViewById(R.id.sun_out);
                        mon_in = itemView.findViewById(R.id.mon_in);
                        mon_out = itemView.findViewById(R.id.mon_out);
                        tue_in = itemView.findViewById(R.id.tue_in);
                        tue_out = itemView.findViewById(R.id.tue_out);
                        wed_in = itemView.findViewById(R.id.wed_in);
                        wed_out = itemView.findViewById(R.id.wed_out);
                        thu_in = itemView.findViewById(R.id.thu_in);
                        thu_out = itemView.findViewById(R.id.thu_out);
                        fri_in = itemView.findViewById(R.id.fri_in);
                        fri_out = itemView.findViewById(R.id.fri_out);
                        sat_in = itemView.findViewById(R.id.sat_in);
                        sat_out = itemView.findViewById(R.id.sat_out);
                        expand = itemView.findViewById(R.id.expand);
                        // expanded here is the enclosing card's field. The posted event then makes
                        // every schedule holder rebuild, so this card redraws with its new state.
                        expand.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                expanded = !expanded;
                                EventBus.getDefault().post(new ProfileUpdateEvent("schedule", 0));
                            }
                        });
                        more = itemView.findViewById(R.id.more);
                        expand_arrow = itemView.findViewById(R.id.expand_arrow);
                    }

                    /**
                     * Each day's in and out value is read as 24-hour HHmm and written as hh:mm a,
                     * for example 1430 as 02:30 PM. A null or empty value shows blank.
                     */
                    public void bindView(Schedule schedule, Boolean lastPosition) {
                        this.schedule = schedule;
                        if (this.schedule.getSunIn() == null || this.schedule.getSunIn().equals("")) {
                            sun_in.setText("");
                        } else {
                            sun_in.setText(TimeUtils.dateToString(TimeUtils.timeStringToDateNoTimezone(this.schedule.getSunIn(), "HHmm"), "hh:mm a"));
                        }
                        if (this.schedule.getSunOut() == null || this.schedule.getSunOut().equals("")) {
                            sun_out.setText("");
                        } else {
                            sun_out.setText(TimeUtils.dateToString(TimeUtils.timeStringToDateNoTimezone(this.schedule.getSunOut(), "HHmm"), "hh:mm a"));
                        }
                        if (this.schedule.getMonIn() == null || this.schedule.getMonIn().equals("")) {
                            mon_in.setText("");
                        } else {
                            mon_in.setText(TimeUtils.dateToString(TimeUtils.timeStringToDateNoTimezone(this.schedule.getMonIn(), "HHmm"), "hh:mm a"));
                        }
                        if (this.schedule.getMonOut() == null || this.schedule.getMonOut().equals("")) {
                            mon_out.setText("");
                        } else {
                            mon_out.setText(TimeUtils.dateToString(TimeUtils.timeStringToDateNoTimezone(this.schedule.getMonOut(), "HHmm"), "hh:mm a"));
                        }
                        if (this.schedule.getTueIn() == null || this.schedule.getTueIn().equals("")) {
                            tue_in.setText("");
                        } else {
                            tue_in.setText(TimeUtils.dateToString(TimeUtils.timeStringToDateNoTimezone(this.schedule.getTueIn(), "HHmm"), "hh:mm a"));
                        }
                        if (this.schedule.getTueOut() == null || this.schedule.getTueOut().equals("")) {
                            tue_out.setText("");
                        } else {
                            tue_out.setText(TimeUtils.dateToString(TimeUtils.timeStringToDateNoTimezone(this.schedule.getTueOut(), "HHmm"), "hh:mm a"));
                        }
                        if (this.schedule.getWedIn() == null || this.schedule.getWedIn().equals("")) {
                            wed_in.setText("");
                        } else {
                            wed_in.setText(TimeUtils.dateToString(TimeUtils.timeStringToDateNoTimezone(this.schedule.getWedIn(), "HHmm"), "hh:mm a"));
                        }
                        if (this.schedule.getWedOut() == null || this.schedule.getWedOut().equals("")) {
                            wed_out.setText("");
                        } else {
                            wed_out.setText(TimeUtils.dateToString(TimeUtils.timeStringToDateNoTimezone(this.schedule.getWedOut(), "HHmm"), "hh:mm a"));
                        }
                        if (this.schedule.getThuIn() == null || this.schedule.getThuIn().equals("")) {
                            thu_in.setText("");
                        } else {
                            thu_in.setText(TimeUtils.dateToString(TimeUtils.timeStringToDateNoTimezone(this.schedule.getThuIn(), "HHmm"), "hh:mm a"));
                        }
                        if (this.schedule.getThuOut() == null || this.schedule.getThuOut().equals("")) {
                            thu_out.setText("");
                        } else {
                            thu_out.setText(TimeUtils.dateToString(TimeUtils.timeStringToDateNoTimezone(this.schedule.getThuOut(), "HHmm"), "hh:mm a"));
                        }
                        if (this.schedule.getFriIn() == null || this.schedule.getFriIn().equals("")) {
                            fri_in.setText("");
                        } else {
                            fri_in.setText(TimeUtils.dateToString(TimeUtils.timeStringToDateNoTimezone(this.schedule.getFriIn(), "HHmm"), "hh:mm a"));
                        }
                        if (this.schedule.getFriOut() == null || this.schedule.getFriOut().equals("")) {
                            fri_out.setText("");
                        } else {
                            fri_out.setText(TimeUtils.dateToString(TimeUtils.timeStringToDateNoTimezone(this.schedule.getFriOut(), "HHmm"), "hh:mm a"));
                        }
                        if (this.schedule.getSatIn() == null || this.schedule.getSatIn().equals("")) {
                            sat_in.setText("");
                        } else {
                            sat_in.setText(TimeUtils.dateToString(TimeUtils.timeStringToDateNoTimezone(this.schedule.getSatIn(), "HHmm"), "hh:mm a"));
                        }
                        if (this.schedule.getSatOut() == null || this.schedule.getSatOut().equals("")) {
                            sat_out.setText("");
                        } else {
                            sat_out.setText(TimeUtils.dateToString(TimeUtils.timeStringToDateNoTimezone(this.schedule.getSatOut(), "HHmm"), "hh:mm a"));
                        }

                        // The expand row shows only on the last row of a card with several
                        // schedules. It reads hide with the collapse arrow while expanded, and
                        // show with the expand arrow otherwise.
                        if (expandable) {
                            if (lastPosition) {
                                expand.setVisibility(View.VISIBLE);
                                if (expanded) {
                                    expand_arrow.setImageResource(R.mipmap.collapse);
                                    more.setText(getString(R.string.hide));
                                } else {
                                    expand_arrow.setImageResource(R.mipmap.expand);
                                    more.setText(getString(R.string.show));
                                }
                            } else {
                                expand.setVisibility(View.GONE);
                            }
                        } else {
                            expand.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adapter for the siblings tab. Each row shows a sibling's name, birthday and gender icon,
     * plus a nested list of care sites.
     */
    class ContactAdapter extends RecyclerView.Adapter {
        List<FamilyChild> items;
        /**
         * Every holder made for this adapter; they stay on the bus until the list drops the
         * adapter.
         */
        List<ContactViewHolder> holders = new ArrayList<>();

        public ContactAdapter(List<FamilyChild> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            final View view = LayoutInflater.from(ProfileActivity.this).inflate(R.layout.view_holder_profile_contact, viewGroup, false);
            return new ContactViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ((ContactViewHolder) viewHolder).bindView(items.get(i));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            for (ContactViewHolder holder : holders) {
                EventBus.getDefault().unregister(holder);
            }
        }

        /**
         * expanded is this row's toggle. done makes the row ignore further contact events until
         * its own expand tap clears the flag.
         */
        class ContactViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            ImageView sex;
            TextView birthday;
            List<Care> cares = new ArrayList<>();
            RecyclerView list_view;
            FamilyChild familyChild;
            Boolean expandable = false;
            Boolean expanded = false;
            Boolean done = false;

            public ContactViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
                sex = itemView.findViewById(R.id.sex);
                birthday = itemView.findViewById(R.id.birthday);
                list_view = itemView.findViewById(R.id.list_view);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ProfileActivity.this);
                list_view.setHasFixedSize(false);
                list_view.setLayoutManager(linearLayoutManager);

                // Registered once per created holder; the holders list lets the adapter unregister
                // them all on detach.
                EventBus.getDefault().register(this);
                holders.add(this);
            }

            public void bindView(FamilyChild familyChild) {
                this.familyChild = familyChild;
                name.setText(this.familyChild.getFirstName() + " " + this.familyChild.getLastName());
                // The birthday is shown as MM/dd/yyyy and left blank for the 01/01/0001 marker, as
                // in the header.
                String date = TimeUtils.dateToString(TimeUtils.timeStringToDateNoTimezone(this.familyChild.getBirthday(), "yyyyMMdd"), "MM/dd/yyyy");
                if (date.equals("01/01/0001")) {
                    birthday.setText("");
                } else {
                    birthday.setText(date);
                }
                // The male icon is used only for gender M; every other value gets the female icon.
                if (this.familyChild.getGender() != null && this.familyChild.getGender().equals("M") && !this.familyChild.getGender().equals("")) {
                    sex.setImageResource(R.mipmap.male_icon);
                } else {
                    sex.setImageResource(R.mipmap.female_icon);
                }
                // Sorts the sibling's own care list in place by start date, earliest first, so the
                // single care shown while collapsed is the earliest. The order stays on the
                // FamilyChild for later binds.
                Collections.sort(this.familyChild.getCares(), new Comparator<Care>() {
                    @Override
                    public int compare(Care care1, Care care2) {
                        Date o1 = TimeUtils.timeStringToDateNoTimezone(care1.getStartDate(), "yyyyMMdd");
                        Date o2 = TimeUtils.timeStringToDateNoTimezone(care2.getStartDate(), "yyyyMMdd");
                        return o1.after(o2) ? 1 : -1;
                    }
                });
                List<Care> items = new ArrayList<>();
                // A sibling with no cares gets no new nested adapter. Otherwise the stored expend
                // flag chooses between the first care and all cares, so a rebind after
                // notifyDataSetChanged keeps the state set by the expand tap.
                if (this.familyChild.getCares().size() != 0) {
                    if (!this.familyChild.getExpend()) {
                        items.add(this.familyChild.getCares().get(0));
                    } else {
                        items = this.familyChild.getCares();
                    }
                    ContactSiblingAdapter contactSiblingAdapter = new ContactSiblingAdapter(items);
                    // expandable uses the full care count, not the shown count, so a collapsed row
                    // with two cares still offers the expand control.
                    if (familyChild.getCares().size() > 1) {
                        expandable = true;
                        contactSiblingAdapter.more = true;
                    } else {
                        expandable = false;
                        contactSiblingAdapter.more = false;
                    }
                    list_view.setAdapter(contactSiblingAdapter);
                    contactSiblingAdapter.index = ContactAdapter.this.items.indexOf(this.familyChild);
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    list_view.setLayoutParams(linearParams);
                }
            }


            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(ProfileUpdateEvent event) {
                if (!done) {
                    if (event.getType().equals("contact")) {
                        done = true;
                        if (expanded) {
                            ContactSiblingAdapter contactSiblingAdapter = new ContactSiblingAdapter(this.familyChild.getCares());
                            contactSiblingAdapter.index = ContactAdapter.this.items.indexOf(this.familyChild);
                            contactSiblingAdapter.more = true;
                            list_view.setAdapter(contactSiblingAdapter);
                        } else {
                            contactAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }


            /**
             * Lists the care sites for one sibling; more marks that the expand control belongs on
             * the last row.
             */
            class ContactSiblingAdapter extends RecyclerView.Adapter {
                List<Care> items;
                ContactSiblingViewHolder contactSiblingViewHolder;
                int index = 0;
                Boolean more = false;

                public ContactSiblingAdapter(List<Care> items) {
                    this.items = items;
                    notifyDataSetChanged();
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                    final View view = LayoutInflater.from(ProfileActivity.this).inflate(R.layout.view_holder_contact_sibling, viewGroup, false);
                    return new ContactSiblingViewHolder(view);
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
                    // Same last-row rule as the schedule times: with more set only the final care
                    // is flagged, otherwise each row is flagged.
                    contactSiblingViewHolder = (ContactSiblingViewHolder) viewHolder;
                    Care care = items.get(i);
                    if (more) {
                        if (i == items.size() - 1) {
                            contactSiblingViewHolder.bindView(care, true);
                        } else {
                            contactSiblingViewHolder.bindView(care, false);
                        }
                    } else {
                        contactSiblingViewHolder.bindView(items.get(i), true);
                    }
                }

                @Override
                public int getItemCount() {
                    return items.size();
                }


                class ContactSiblingViewHolder extends RecyclerView.ViewHolder {
                    TextView school;
                    RelativeLayout expand;
                    TextView more;
                    ImageView expand_arrow;

                    public ContactSiblingViewHolder(View itemView) {
                        super(itemView);
                        school = itemView.findViewById(R.id.school);
                        expand = itemView.findViewById(R.id.expand);
                        // Flips the row's expanded flag, clears done so this row handles the next
                        // event, and stores the state on the FamilyChild through setExpend before
                        // posting.
                        expand.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                expanded = !expanded;
                                done = false;
                                familyChild.setExpend(expanded);
                                EventBus.getDefault().post(new ProfileUpdateEvent("contact", index));
                            }
                        });
                        more = itemView.findViewById(R.id.more);
                        expand_arrow = itemView.findViewById(R.id.expand_arrow);
                    }

                    public void bindView(Care care, Boolean lastPosition) {
                        // The text is the site name, " - ", then the classroom. The cached site
                        // name stands in for a missing site, and a null classroom or the literal
                        // text null leaves the text ending in " - ".
                        if (care.getSiteName() == null || care.getSiteName().equals("")) {

                            if (care.getClassroom() == null || care.getClassroom().equals("null")) {
                                school.setText(CacheUtils.getSiteData("siteName") + " - " );
                            } else {
                                school.setText(CacheUtils.getSiteData("siteName") + " - " + care.getClassroom());
                            }
                        } else {
                            if (care.getClassroom() == null || care.getClassroom().equals("null")) {
                                school.setText(care.getSiteName() + " - ");
                            } else {
                                school.setText(care.getSiteName() + " - " + care.getClassroom());

                            }
                        }
                        // Same expand-row rule as the schedule times: visible only on the last row
                        // of an expandable list.
                        if (expandable) {
                            if (lastPosition) {
                                expand.setVisibility(View.VISIBLE);
                                if (expanded) {
                                    expand_arrow.setImageResource(R.mipmap.collapse);
                                    more.setText(getString(R.string.hide));

                                } else {
                                    expand_arrow.setImageResource(R.mipmap.expand);
                                    more.setText(getString(R.string.show));

                                }
                            } else {
                                expand.setVisibility(View.GONE);
                            }
                        } else {
                            expand.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }


    /**
     * Adapter for the phone tab, with one row per pickup contact and buttons for revealing the
     * PIN, texting, emailing and dialling.
     */
    class PhoneAdapter extends RecyclerView.Adapter {
        List<PickUp> items;

        public PhoneAdapter(List<PickUp> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            final View view = LayoutInflater.from(ProfileActivity.this).inflate(R.layout.view_holder_profile_phone, viewGroup, false);
            return new PhoneViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ((PhoneViewHolder) viewHolder).bindView(items.get(i));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class PhoneViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            TextView relation;
            TextView pin;
            TextView phone;
            TextView email;
            TextView note;
            RecyclerView tags_list;
            ImageView send_button;
            ImageView message_button;
            ImageView email_button;
            ImageView eye_button;
            ImageView phone_button;
            PickUp pickup;

            public PhoneViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
                relation = itemView.findViewById(R.id.relation);
                pin = itemView.findViewById(R.id.pin);
                phone = itemView.findViewById(R.id.phone);
                email = itemView.findViewById(R.id.email);
                note = itemView.findViewById(R.id.note);
                tags_list = itemView.findViewById(R.id.tags_list);
                send_button = itemView.findViewById(R.id.send_button);
                message_button = itemView.findViewById(R.id.message_button);
                email_button = itemView.findViewById(R.id.email_button);
                eye_button = itemView.findViewById(R.id.eye_button);
                phone_button = itemView.findViewById(R.id.phone_button);
            }

            public void bindView(PickUp pickup) {
                this.pickup = pickup;
                name.setText(this.pickup.getFirstName() + " " + this.pickup.getLastName());
                relation.setText(this.pickup.getReleationship());
                // A set PIN is masked as four dots; eye_button toggles between that mask and the
                // real PIN.
                if (this.pickup.getPinCode() != null && !this.pickup.getPinCode().equals("")) {
                    pin.setText("....");
                } else {
                    pin.setText("");
                }
                phone.setText(this.pickup.getPhone());
                email.setText(this.pickup.getEmail());
                note.setText(this.pickup.getNotes());
                // The spacing is 10 scaled by display density, for example 20 pixels at density
                // 2.0. Tags flow into wrapped lines through FlowLayoutManager.
                tags_list.addItemDecoration(new GridSpacingItemDecoration(1, (int) (DisplayUtil.getDisplayMetrics(ProfileActivity.this).density * 10), false));
                tags_list.setLayoutManager(new FlowLayoutManager());
                TagAdapter tagAdapter = new TagAdapter(this.pickup.getTags());
                tags_list.setAdapter(tagAdapter);
                // Listeners are reattached on every bind. They read the pickup field when clicked,
                // so they act on whichever pickup this holder shows at that moment.
                setClick();
            }

            public void setClick() {
                eye_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (pickup.getPinCode() != null && !pickup.getPinCode().equals("")) {
                            // The displayed text decides the toggle: the mask switches to the PIN
                            // and anything else switches back to the mask. A pickup without a PIN
                            // stays blank.
                            if (pin.getText().toString().equals("....")) {
                                pin.setText(pickup.getPinCode());
                            } else {
                                pin.setText("....");
                            }
                        } else {
                            pin.setText("");
                        }
                    }
                });

                send_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The send button offers text or email in a bottom sheet, and each choice
                        // dismisses the sheet before acting.
                        View v = LayoutInflater.from(ProfileActivity.this).inflate(R.layout.view_profile_send_type, null, false);
                        final BottomSheetDialog dialog = new BottomSheetDialog(ProfileActivity.this);
                        dialog.setContentView(v);
                        dialog.setCancelable(true);
                        dialog.show();

                        TextView message = v.findViewById(R.id.message);
                        TextView mail = v.findViewById(R.id.mail);

                        message.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                sendMessage(pickup);
                            }
                        });

                        mail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                sendMail(pickup);
                            }
                        });

                        // The cancel entry is wired only when DeviceUtils.isPad is false; the
                        // sheet is cancelable either way.
                        if (!DeviceUtils.isPad(ProfileActivity.this)) {
                            TextView cancel = v.findViewById(R.id.cancel);

                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });

                // Texting goes straight to sendMessage, which does its own SIM check and
                // confirmation. Email asks for confirmation here because sendMail does not.
                message_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendMessage(pickup);
                    }
                });
                email_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert(getString(R.string.msign_email), getString(R.string.send_email_hint), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendMail(pickup);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
                phone_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callPhone(pickup);
                    }
                });
            }
        }

    }

    /**
     * Shows a pickup's tag strings; update swaps in a new list and redraws.
     */
    class TagAdapter extends RecyclerView.Adapter {
        List<String> items = new ArrayList<>();

        public TagAdapter(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void update(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            final View view = LayoutInflater.from(ProfileActivity.this).inflate(R.layout.view_holder_tag, viewGroup, false);
            return new TagViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            ((TagViewHolder) viewHolder).bindView(items.get(i), i);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        class TagViewHolder extends RecyclerView.ViewHolder {
            TextView tag;

            public TagViewHolder(View itemView) {
                super(itemView);
                tag = itemView.findViewById(R.id.tag);
            }

            public void bindView(String string, int position) {
                tag.setText(string);
            }
        }
    }


    /**
     * One ButterKnife handler for the back button, the three tabs and the header photo.
     */
    @OnClick({R.id.back, R.id.phone, R.id.contact, R.id.schedual, R.id.profile_image})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Result code 1 tells the caller the photo changed; otherwise no result is set
                // before finishing.
                if (updateImage) {
                    setResult(1);
                }
                removePendingView();
                finish();
                break;
            case R.id.phone:
                // Each tab branch highlights its own icon and label, greys the other two, then
                // rebuilds the list.
                mphone_image.setImageResource(R.mipmap.phone_icon);
                mphone_text.setTextColor(getColor());
                mcontact_image.setImageResource(R.mipmap.sibling_tab_icon);
                mcontact_text.setTextColor(getResources().getColor(R.color.color97));
                mschedual_image.setImageResource(R.mipmap.schedule_tab_icon);
                mschedual_text.setTextColor(getResources().getColor(R.color.color97));
                updatePhone();
                break;
            case R.id.contact:
                mphone_image.setImageResource(R.mipmap.phone_tab_icon);
                mphone_text.setTextColor(getResources().getColor(R.color.color97));
                mcontact_image.setImageResource(R.mipmap.sibling_tab_on);
                mcontact_text.setTextColor(getColor());
                mschedual_image.setImageResource(R.mipmap.schedule_tab_icon);
                mschedual_text.setTextColor(getResources().getColor(R.color.color97));
                updateContact();
                break;
            case R.id.schedual:
                mphone_image.setImageResource(R.mipmap.phone_tab_icon);
                mphone_text.setTextColor(getResources().getColor(R.color.color97));
                mcontact_image.setImageResource(R.mipmap.sibling_tab_icon);
                mcontact_text.setTextColor(getResources().getColor(R.color.color97));
                mschedual_image.setImageResource(R.mipmap.shcedule_tab_on);
                mschedual_text.setTextColor(getColor());
                updateSchedule();
                break;
            case R.id.profile_image:
                // With all permissions granted the camera opens at once. Otherwise hasPermission
                // has already requested them, and onRequestPermissionsResult opens the camera
                // later if they are granted.
                if (hasPermission()) {
                    Intent carema = new Intent(this, CameraActivity.class);
                    carema.putExtra("change", true);
                    startActivityForResult(carema, TAKE_PHOTO);
                }
                break;
        }
    }

    /**
     * Returns true only when camera, write-storage and read-storage are all granted. If any is
     * missing, it requests all three with request code 1 and returns false. API 23 and above
     * checks through PackageManager, older versions through ContextCompat, with the same outcome.
     */
    private Boolean hasPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            PackageManager pm = this.getPackageManager();
            boolean CameraPermission = false, WritePermission = false, ReadPermission = false;
            if (pm.checkPermission(Manifest.permission.CAMERA, this.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                CameraPermission = true;
            } else {
                CameraPermission = false;
            }
            if (pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, this.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                WritePermission = true;
            } else {
                WritePermission = false;
            }
            if (pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, this.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                ReadPermission = true;
            } else {
                ReadPermission = false;
            }
            if (CameraPermission && WritePermission && ReadPermission) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            Boolean CameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            Boolean WritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            Boolean ReadPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (CameraPermission && WritePermission && ReadPermission) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }

    }

    /**
     * Ignores grantResults and re-reads the current state of all three permissions, so the outcome
     * reflects the whole set. With all granted the camera opens. Camera granted with either
     * storage permission denied shows the storage message; camera denied with both storage
     * permissions granted shows the camera message; any other mix asks for all of them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean CameraPermission = false, WritePermission = false, ReadPermission = false;
        if (Build.VERSION.SDK_INT >= 23) {
            PackageManager pm = this.getPackageManager();
            if (pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, this.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                WritePermission = true;
            } else {
                WritePermission = false;
            }
            if (pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, this.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                ReadPermission = true;
            } else {
                ReadPermission = false;
            }
            if (pm.checkPermission(Manifest.permission.CAMERA, this.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                CameraPermission = true;
            } else {
                CameraPermission = false;
            }
        } else {
            CameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            WritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            ReadPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        switch (requestCode) {
            case 1:
                if (CameraPermission && WritePermission && ReadPermission) {
                    Intent carema = new Intent(this, CameraActivity.class);
                    carema.putExtra("change", true);
                    startActivityForResult(carema, TAKE_PHOTO);
                } else if (CameraPermission && (!(WritePermission && ReadPermission))) {
                    alert("Please open Storage permission");
                } else if ((!CameraPermission) && WritePermission && ReadPermission) {
                    alert("Please open Camera permission");
                } else {
                    alert("Please open permissions(Camera,Storage)");
                }
                break;
        }
    }

    /**
     * The camera result counts only with result code 1, and its picture extra holds the path
     * passed to updateChildPicture. Any other code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PHOTO:
                if (resultCode == 1) {
                    String mImagePath = data.getStringExtra("picture");
                    updateChildPicture(mImagePath);
                }
                break;
        }
    }

    /**
     * Uploads the picture path with the child id, site id and the picture name child.jpg, and
     * shows the loading dialog until the reload finishes.
     */
    private void updateChildPicture(String picPath) {
        HashMap<String, String> map = new HashMap<>();
        map.put("childid", childId);
        map.put("siteid", CacheUtils.getSiteData("siteId"));
        map.put("ChildPicture", picPath);
        map.put("picturename", "child.jpg");
        showLoadingDialog();
        RetrofitUtils.create(IChildService.class).updateChildPicture(HostSetting.body(map)).enqueue(new Callback<MBaseResponse>() {
            @Override
            public void onResponse(Call<MBaseResponse> call, Response<MBaseResponse> response) {
                // On success the dialog stays up, because getChildPicture reloads the child and
                // dismisses it when its own response arrives.
                if (response.isSuccessful()) {
                    updateImage = true;
                    getChildPicture();
                } else {
                    dismissLoadingDialog();
                    Toast(response.message());
                }
            }

            @Override
            public void onFailure(Call<MBaseResponse> call, Throwable t) {
                dismissLoadingDialog();
                // Errors whose message contains host are not toasted; String.valueOf lets a null
                // message be tested without an exception.
                if (!String.valueOf(t.getLocalizedMessage()).contains("host")) {
                    Toast(t.getLocalizedMessage());
                }
            }
        });
    }


    /**
     * Loads the family and its children for childId and the current site. On success it replaces
     * family and, if a child with the same objectId is found, replaces familyChild and redraws the
     * header. The open tab's adapter is not rebuilt, so new pickup or sibling data appears when a
     * tab is next selected.
     */
    private void getChildPicture() {
        HashMap<String, String> map = new HashMap<>();
        map.put("childid", childId);
        map.put("siteid", CacheUtils.getSiteData("siteId"));
        RetrofitUtils.create(IChildService.class).getChildPicture(HostSetting.body(map)).enqueue(new Callback<GetChildPictureResponse>() {
            @Override
            public void onResponse(Call<GetChildPictureResponse> call, Response<GetChildPictureResponse> response) {
                if (response.isSuccessful()) {
                    GetChildPictureResponse getChildPictureResponse = response.body();
                    // getData supplies the family, while getChildren supplies the list searched
                    // below. If no child matches, familyChild and the header stay as they were.
                    family = getChildPictureResponse.getData();
                    List<FamilyChild> Children = getChildPictureResponse.getChildren();
                    if (Children != null) {
                        for (FamilyChild familyChild1 : Children) {
                            if (familyChild1.getObjectId().equals(familyChild.getObjectId())) {
                                familyChild = familyChild1;
                                showChildData();
                                break;
                            }
                        }
                    }
                } else {
                    Toast(response.message());
                }
                // Dismissed for both success and error, which closes the dialog opened by
                // updateChildPicture; at start-up no dialog was shown.
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<GetChildPictureResponse> call, Throwable t) {
                dismissLoadingDialog();
                if (!String.valueOf(t.getLocalizedMessage()).contains("host")) {
                    Toast(t.getLocalizedMessage());
                }
            }
        });
    }


    /**
     * Adds spacing to list items only while needed is true. Every item then gets spacing on its
     * right and top and none on its left, whatever its column.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;
        Boolean needed=true;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // updateSchedule clears needed and removes this decoration; updatePhone and
            // updateContact set needed back to true.
            if (needed) {
                int position = parent.getChildAdapterPosition(view); // item position
                int column = position % spanCount; // item column
                outRect.left = 0;
                outRect.right = spacing;
                outRect.top = spacing;
            }

        }

    }


    /**
     * Without a SIM card, only a warning appears. Otherwise, after confirmation, it opens a
     * chooser of SMS apps addressed to the pickup's phone with an empty body.
     */
    private void sendMessage(PickUp pickup) {
        Boolean hasSimCard = DeviceUtils.ishasSimCard(this);
        if (hasSimCard) {
            alert(getString(R.string.msign_message), getString(R.string.send_message_hint), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    currentPickup = pickup;
                    // The smsto scheme addresses the message to the number that follows it.
                    Uri smsToUri = Uri.parse("smsto:" + currentPickup.getPhone());
                    Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                    intent.putExtra("sms_body", "");
                    startActivity(Intent.createChooser(intent, getString(R.string.msign_message)));
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            alert(getString(R.string.warning), getString(R.string.message_unavailable));
        }


    }


    /**
     * Builds an ACTION_SEND email with the rfc822 type so the chooser offers mail apps. It is
     * addressed to the pickup, uses the app's email title as subject, and carries the pickup's PIN
     * in the body; a null PIN is written as the text null.
     */
    private void sendMail(PickUp pickup) {
        String mailTo = pickup.getEmail();
        String[] reciver = new String[]{mailTo};
        Uri uri = Uri.parse("mailto:" + mailTo);
        Intent intent = new Intent(Intent.ACTION_SEND, uri);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, reciver);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.msign_email));
        intent.putExtra(Intent.EXTRA_TEXT, "The Pin is " + pickup.getPinCode());
        startActivity(Intent.createChooser(intent, getString(R.string.msign_email)));
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, and the user still places the
     * call. Without a SIM card, a warning is shown instead.
     */
    private void callPhone(PickUp pickup) {
        String phone = pickup.getPhone();
        Boolean hasSimCard = DeviceUtils.ishasSimCard(this);
        if (hasSimCard) {
            alert(getString(R.string.msign_call), getString(R.string.call_phone_hint), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    currentPickup = pickup;
                    Uri uri = Uri.parse("tel:" + phone);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            alert(getString(R.string.warning), getString(R.string.phone_unavailable));
        }


    }
}
