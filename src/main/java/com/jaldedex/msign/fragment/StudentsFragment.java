/*
 * Shows a site's children as a letter-indexed list split into four segments: enrolled, attended
 * today, absent today and incomplete. The data lives in static lists on SiteDataInfoResponse and
 * GetAllAttendanceForDayResponse. A chain of network calls fills them: students, then site data,
 * then the day's attendance. Offline, they come from cache, and classrooms come from the local
 * database. Each segment builder narrows the children by the selected classrooms, then by
 * case-insensitive tag filters, then sorts them and feeds both the student adapter and the side
 * bar. Tablets edit the classroom selection in an inline panel; phones use a separate activity
 * whose result comes back here.
 */
package com.jaldedex.msign.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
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

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.renraria.commonlibrary.net.RetrofitUtils;
import com.renraria.commonlibrary.util.KeyboardUtils;
import com.jaldedex.msign.R;
import com.jaldedex.msign.ViewHolder.StudentsViewHolder;
import com.jaldedex.msign.ViewHolder.TextViewHolder;
import com.jaldedex.msign.activity.students.ClassFilterActivity;
import com.jaldedex.msign.activity.students.IndividualAttendanceActivity;
import com.jaldedex.msign.activity.students.ProfileActivity;
import com.jaldedex.msign.base.BaseFragment;
import com.jaldedex.msign.base.MApplication;
import com.jaldedex.msign.dao.entity.DBClassroom;
import com.jaldedex.msign.event.StudentEvent;
import com.jaldedex.msign.event.UpdateChildrenEvent;
import com.jaldedex.msign.model.Care;
import com.jaldedex.msign.model.Children;
import com.jaldedex.msign.model.Classroom;
import com.jaldedex.msign.model.FamilyChild;
import com.jaldedex.msign.net.HostSetting;
import com.jaldedex.msign.net.response.GetAllAttendanceForDayResponse;
import com.jaldedex.msign.net.response.GetSiteClassroomsResponse;
import com.jaldedex.msign.net.response.GetSiteStudentsResponse;
import com.jaldedex.msign.net.response.SiteDataInfoResponse;
import com.jaldedex.msign.net.service.ISiteService;
import com.jaldedex.msign.util.CacheUtils;
import com.jaldedex.msign.util.DeviceUtils;
import com.jaldedex.msign.util.FlowLayout;
import com.jaldedex.msign.util.NetworkUtils;
import com.jaldedex.msign.util.SortUtil;
import com.jaldedex.msign.util.TimeUtils;
import com.jaldedex.msign.view.WaveSideBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentsFragment extends BaseFragment {


    /**
     * Letters for the side bar, one per distinct first character of the listed children's names,
     * as returned by SortUtil for the sorted list.
     */
    List<String> chars = new ArrayList<>();
    /**
     * Starts empty; the constructor then adds a placeholder child, so the list has one row until
     * real data replaces the adapter or its items.
     */
    StudentAdapter adapter = new StudentAdapter(new ArrayList<Children>());
    @BindView(R.id.class_filter)
    RelativeLayout mclass_filter;
    @BindView(R.id.close)
    ImageView mclose;
    @BindView(R.id.classroome_list)
    RecyclerView mclassroome_list;
    @BindView(R.id.student_list)
    RecyclerView mstudent_list;
    @BindView(R.id.side_bar)
    WaveSideBar mside_bar;
    @BindView(R.id.segment)
    LinearLayout segment;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mrefresh_layout;
    /**
     * Children last fetched from the server, or taken from the static cache when offline; the
     * adapter is rebuilt from this list after each site data reply.
     */
    List<Children> childrenList=new ArrayList<>();
    /**
     * Ids of the site's active classrooms, read from the cache. An empty list means no
     * restriction, so every classroom counts as active.
     */
    List<String > activeClassrooms=new ArrayList<>();
    /**
     * Current classroom selection that the segment builders filter by. It may refer to the static
     * SiteDataInfoResponse.currentClassrooms list itself, so changes build a new list instead of
     * editing this one in place.
     */
    List<Classroom> selectedClassroom=new ArrayList<>();
    /**
     * Every classroom known for the site, from the server when online or from the local database
     * table when offline.
     */
    List<Classroom> classrooms=new ArrayList<>();
    @BindView(R.id.hide_class_filter)
    LinearLayout mhide_class_filter;
    @BindView(R.id.hide_tag)
    LinearLayout mhide_tag;
    /**
     * Adapter for the inline classroom panel. It is replaced whenever classrooms are reloaded.
     */
    ClassroomAdapter classroomAdapter =new ClassroomAdapter(new ArrayList<Classroom>());;
    @BindView(R.id.change_classes)
    LinearLayout mchange_classes;
    @BindView(R.id.selected_classes)
    TextView mselected_classes;
    @BindView(R.id.enrolled)
    TextView menrolled;
    @BindView(R.id.attended)
    TextView mattended;
    @BindView(R.id.absent)
    TextView mabsent;
    @BindView(R.id.incomplete)
    TextView mincomplete;
    @BindView(R.id.filter)
    LinearLayout mfilter;
    @BindView(R.id.tag_filter)
    RelativeLayout mtag_filter;
    @BindView(R.id.clear)
    TextView mclear;
    @BindView(R.id.apply)
    TextView mapply;
    @BindView(R.id.tag_input)
    EditText mtag_input;
    /**
     * Working lists, one per segment, that the update methods clear and refill before tag
     * filtering.
     */
    List<Children> enrolledChildrenList=new ArrayList<>();
    List<Children> attendedChildrenList=new ArrayList<>();
    List<Children> absentChildrenList=new ArrayList<>();
    List<Children> incompleteChildrenList=new ArrayList<>();

    /**
     * Free-text tag filters entered by the user. A child passes if any of its family-child tags
     * contains any filter, ignoring case.
     */
    List<String> tagFilters=new ArrayList<>();
    @BindView(R.id.filter_text)
    TextView mfilter_text;
    @BindView(R.id.tags_view)
    ScrollView mtags_view;
    /**
     * Children the day's attendance response marks as incomplete; only their ids are used to build
     * the incomplete segment.
     */
    List<Children> incompleteChidren=new ArrayList<>();
    /**
     * Request codes for startActivityForResult; onActivityResult tells the returning screens apart
     * by these values.
     */
    private  final int CLASS_FILTER_CODE = 1;
    private  final int TAG_FILTER_CODE = 2;
    private  final int INDIVIDULE_CODE = 3;
    private final int PROFILE_CODE=4;
    private int currentHeight=10;
    private int currentWidth=10;
    /**
     * Selected segment: 0 enrolled, 1 attended, 2 absent, 3 incomplete. Other values fall back to
     * enrolled in updateData and leave the buttons unchanged in updateSegment.
     */
    private int selectedIndex = 0;
    /**
     * Site id seen when this fragment last loaded; showView compares it to the cached value to
     * detect a site switch.
     */
    private String siteId="";
    /**
     * Controls whether getStudents and getSiteDataInfo show and dismiss the student loading
     * dialog.
     */
    private Boolean showLoading=true;

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_students;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroy keeps the event subscriptions alive
        // while the view is torn down and rebuilt. This lets events arrive before the views are
        // bound, which is why the handlers go through code that checks isAdded or the bound views.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        siteId = CacheUtils.getSiteData("siteId");
        // Seeds the classroom selection from the cached active ids before any view exists, so the
        // first segment build already has a selection.
        setSelectedClassroom();
        adapter=new StudentAdapter(new ArrayList<Children>());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bound views are null until onViewCreated runs, so the segment restyle and list
        // rebuild are skipped until then.
        if(menrolled!=null)
        updateSegment();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StudentEvent event) {
        if (event.getType()==null){
            selectSegment(selectedIndex);
        }else if (event.getType().equals("0")){
            selectSegment(0);
        }else if(event.getType().equals("1")){
            selectSegment(1);
        }else if(event.getType().equals("2")){
            selectSegment(2);
        }else if(event.getType().equals("3")){
            selectSegment(3);
        }
        adapter.notifyDataSetChanged();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateChildrenEvent event) {
        showView();
    }

    /**
     * Reconciles the classroom selection with the cache, then loads children: online through the
     * getStudents chain, offline from the static cache. Classrooms are reloaded at the end in both
     * cases.
     */
    private void showView(){
        // Network callbacks and events can arrive after the fragment is detached; touching views
        // then would fail.
        if (!isAdded()){
            return;
        }
        activeClassrooms  =CacheUtils.getSiteDataSet("activeClassrooms");
        String siteid= CacheUtils.getSiteData("siteId");
        // A different cached site id means a site switch, so the selection is rebuilt from scratch
        // for the new site.
        if(!siteId.equals(siteid)){
            siteId=CacheUtils.getSiteData("siteId");
            setSelectedClassroom();
            updateClass();
        }else if(activeClassrooms.size()!=0){
            List<Classroom> list=new ArrayList<>();
            for (Classroom classroom:selectedClassroom){
                if (activeClassrooms.contains(classroom.getObjectId())){
                    list.add(classroom);
                }
            }
            selectedClassroom=list;
            updateClass();
        }
        // Offline, the list is built at once from what is cached. When the static children list is
        // null, the current childrenList is reused, which may be empty or stale.
        if (!NetworkUtils.isNetworkConnected(getContext())){
            if (SiteDataInfoResponse.currentChildrens !=null){
                childrenList =SiteDataInfoResponse.currentChildrens;
                childrenList = SortUtil.sortChildren(childrenList);
                // A new adapter is made rather than updating items, so the placeholder rule in the
                // StudentAdapter constructor applies to an empty result.
                adapter = new StudentAdapter(childrenList);
                mstudent_list.setAdapter(adapter);
                chars = SortUtil.getChildrensFirstCharactor(childrenList);
                mside_bar.setIndexItems(chars);
                updateData();
            }else{
                adapter = new StudentAdapter(childrenList);
                mstudent_list.setAdapter(adapter);
                chars = SortUtil.getChildrensFirstCharactor(childrenList);
                mside_bar.setIndexItems(chars);
                updateData();
            }
        }else{
            // Online, the list is rebuilt later, in the getSiteDataInfo reply that getStudents
            // triggers.
            getStudents();
        }
        loadData();
    }

    /**
     * Configures pull-to-refresh with a themed progress header. Load-more and bottom overscroll
     * are turned off, because the whole list comes in one request.
     */
    public void setRefresh() {
        ProgressLayout header = new ProgressLayout(getContext());
        header.setColorSchemeColors(getColor());
        mrefresh_layout.setHeaderView(header);
        mrefresh_layout.setOverScrollBottomShow(false);
        mrefresh_layout.setEnableLoadmore(false);
        mrefresh_layout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Offline, the spinner is stopped and the cached list is kept.
                if (!NetworkUtils.isNetworkConnected(getContext())) {
                    mrefresh_layout.finishRefreshing();
                    return;
                }
                // The spinner is stopped at once. The loading dialog and the later
                // finishRefreshing calls in the callbacks show progress instead.
                mrefresh_layout.finishRefreshing();
                getStudents();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                mrefresh_layout.finishLoadmore();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the classroom fetch early so the classroom list can arrive while the rest of the
        // view is set up.
        loadData();
        // Per the WaveSideBar API, lazy respond reports the selected letter when the finger lifts
        // rather than on every move.
        mside_bar.setLazyRespond(true);

        mside_bar.setIndexItems(chars);
        mside_bar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String text) {
                // Jumps to the first child whose name starts with the chosen letter. This relies
                // on the adapter items being sorted by name, which every list passed to the
                // adapter here is.
                int position = adapter.getPositionForSection(text);
                ((LinearLayoutManager) mstudent_list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            }
        });
        // Touching the dimmed area outside the inline classroom panel closes it and applies the
        // selection changed in the panel. Returning true consumes the touch so nothing underneath
        // reacts.
        mhide_class_filter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId()==mhide_class_filter.getId()){
                    mclass_filter.setVisibility(View.GONE);
                    updateData();
                }
                return true;
            }
        });
        // Consumes every touch on the tag panel backdrop so taps do not fall through to the
        // student list behind it.
        mhide_tag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mstudent_list.setLayoutManager(new LinearLayoutManager(getContext()));
        mstudent_list.setAdapter(adapter);
        setRefresh();
        activeClassrooms  =CacheUtils.getSiteDataSet("activeClassrooms");
        // The result is discarded; the call only reads the cached flag.
        CacheUtils.getSiteDataBoolean("allClassOn");

        setSelectedClassroom();
        // The selection must exist before showView so that updateClass can label it and the
        // segment builders can filter by it.
        updateClass();
        selectedIndex=0;
        showView();
        // studentType is a one-shot instruction from elsewhere in the app to open on a given
        // segment. It is cleared to "" below, so it applies only to this view creation.
        String type=CacheUtils.getSiteData("studentType");
        if (type.equals("0")){
            selectSegment(0);
        }
        else  if(type.equals("1")){
            selectSegment(1);
        }else if(type.equals("2")){
            selectSegment(2);
        }
        else  if(type.equals("3")){
            selectSegment(3);
        }
        updateSegment();
        CacheUtils.setSiteData("studentType","");

        // On tablets the classroom list is shown inline in this screen, so it needs its own layout
        // manager. Phones use ClassFilterActivity instead.
        if (DeviceUtils.isPad(getContext())) {
            classroomAdapter = new ClassroomAdapter(new ArrayList<Classroom>());
            mclassroome_list.setAdapter(classroomAdapter);
            mclassroome_list.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Class filter result code 1 carries the edited selection, serialized as a List of
        // Classroom under "selectedClassroom".
        if (requestCode==CLASS_FILTER_CODE){
            if (resultCode==1){
                selectedClassroom = (List<Classroom>) data.getExtras().getSerializable("selectedClassroom");
                updateClass();
                updateData();
            }

        }else if(requestCode==TAG_FILTER_CODE){
            tagFilters=data.getStringArrayListExtra("selectedTag");
            if (tagFilters.size()>0){
                mfilter_text.setText(getString(R.string.filter)+"("+tagFilters.size()+")");
            }else{
                mfilter_text.setText(getString(R.string.filter));
            }
            updateData();
        }else if(resultCode==1){
            showLoading=true;
            showView();
        }
        else if (requestCode==INDIVIDULE_CODE){
            // reload the students after a short delay
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, and getStudents touches views, so
                    // it is posted back to the UI thread, unless the user has left the screen.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                getStudents();
                            }
                        }
                    });
                }
            }, 1500);
        }
    }

    /**
     * Fills classrooms and the classroom panel adapter. Offline this happens synchronously from
     * the database; online it happens later in the getClassrooms reply.
     */
    public void loadData() {
        // Offline, classrooms come from the local database and replace the classrooms field.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            List<DBClassroom> dbClassrooms = MApplication.getmApplication().getDaoSession().getDbClassroomDao().queryBuilder().list();
            classrooms = new ArrayList<>();
            for (DBClassroom classroom : dbClassrooms) {
                classrooms.add(new Classroom(classroom));
            }

            // Only classrooms in the cached active set are offered in the panel, or all of them
            // when no active set is cached.
            List<Classroom> classroomList=classFilter();
            classroomAdapter = new ClassroomAdapter(classroomList);
            mclassroome_list.setAdapter(classroomAdapter);
            return;
        }
        getClassrooms();
    }

    /**
     * One handler for the segment buttons, the class selector and the tag panel controls; each
     * case looks up the clicked view by its id.
     */
    @OnClick({R.id.change_classes,R.id.hide_class_filter,
            R.id.filter,R.id.close,R.id.clear,R.id.apply,
            R.id.enrolled,R.id.attended,R.id.absent,R.id.incomplete})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.change_classes:
                // On tablets the inline panel is shown and refilled. ClassroomAdapter.update adds
                // the select-all or deselect-all row at the top of the list it is given.
                if (DeviceUtils.isPad(getContext())) {
                    mclass_filter.requestFocus ();
                    mclass_filter.requestFocus ();
                    mclass_filter.setVisibility(View.VISIBLE);
                    List<Classroom> listClasses=classFilter();
                    classroomAdapter.update(listClasses);
                } else {
                    Intent intent=new Intent(getContext(), ClassFilterActivity.class);
                    // Sends the current selection to the phone class filter screen. The edited
                    // list comes back in onActivityResult under CLASS_FILTER_CODE.
                    intent.putExtra("classes",(Serializable)selectedClassroom);
                    startActivityForResult(intent,CLASS_FILTER_CODE);
                }

                break;

            case R.id.hide_class_filter:
                break;
            case R.id.filter:
                // Opens the tag panel with focus and the keyboard on the input, and rebuilds the
                // chips for the filters already entered.
                mtag_filter.setVisibility(View.VISIBLE);
                mtag_filter.requestFocus();
                mtag_input.requestFocus();
                KeyboardUtils.showSoftKeyboard(getContext(), mtag_input);
                updateTagScroll();
                break;
            case R.id.close:
                // Closing the panel keeps the filters as they are, updates the count on the
                // button, and reapplies them to the list.
                KeyboardUtils.hideSoftKeyboard(getContext(), mtag_input);
                mtag_filter.setVisibility(View.GONE);
                if (tagFilters.size()>0){
                    mfilter_text.setText(getString(R.string.filter)+"("+tagFilters.size()+")");
                }else{
                    mfilter_text.setText(getString(R.string.filter));
                }
                updateData();
                break;
            case R.id.clear:
                // Clears the filters and their chips only; the student list is not refiltered
                // until close or apply runs updateData.
                tagFilters.clear();
                updateTagScroll();
                break;
            case R.id.apply:
                mtag_filter.setVisibility(View.GONE);
                // Text still in the input when apply is pressed becomes one more tag, so typing a
                // tag and pressing apply at once works. Empty input adds nothing.
                if (mtag_input.getText() != null && !mtag_input.getText().toString().equals("")) {
                    tagFilters.add(mtag_input.getText().toString());
                }
                if (tagFilters.size()>0){
                    mfilter_text.setText(getString(R.string.filter)+"("+tagFilters.size()+")");
                }else{
                    mfilter_text.setText(getString(R.string.filter));
                }
                KeyboardUtils.hideSoftKeyboard(getContext(), mtag_input);
                updateData();
                break;
            case R.id.enrolled:
                // Segment taps set the index and restyle; updateSegment also rebuilds the list for
                // that segment.
                selectedIndex=  0;
                updateSegment();
                break;
            case R.id.attended:
                selectedIndex= 1;
                updateSegment();
                break;
            case R.id.absent:
                selectedIndex= 2;
                updateSegment();
                break;
            case R.id.incomplete:
                selectedIndex= 3;
                updateSegment();
                break;
        }
    }


    /**
     * Refreshes the selected-classes label, then rebuilds whichever segment is selected. Any index
     * outside 0 to 3 shows the enrolled segment.
     */
    private void updateData() {
        updateClass();
        if (selectedIndex==0){
            updateEnrolledChildren();
        }
        else if (selectedIndex==1){
            updateAttendedChildren();
        }else  if(selectedIndex==2){
            updateAbsentChildren();
        }
        else  if(selectedIndex==3){
            updateIncompleteChildren();
        }else{
            updateEnrolledChildren();
        }
    }

    /**
     * Rebuilds the tag chips in a flow layout and clears the input. With no filters the scroll
     * view is left empty.
     */
    private void updateTagScroll() {
        mtags_view.removeAllViews();
        mtag_input.setText("");
        if (tagFilters.size()!=0){
            FlowLayout flowLayout = new FlowLayout(getContext());
            flowLayout.setPadding(10, 10, 10, 10);
            flowLayout.setHorizontalSpacing(12);
            flowLayout.setVerticalSpacing(12);

            mtags_view.addView(flowLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // one extra hidden item is added after the tags
            for (int i = 0; i < tagFilters.size() + 1; i++) {
                String value = "";
                if (i != tagFilters.size()) {
                    value = tagFilters.get(i);
                }
                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tag_filter, null);

                ((TextView) view.findViewById(R.id.tagName)).setText(value);
                ImageView deleteTagBtn = (ImageView) view.findViewById(R.id.delete);
                // Each delete button carries its chip's index. Casting the tag to int makes
                // remove(int) delete by position. The whole chip set is then rebuilt, so the
                // remaining indexes stay in sync: deleting index 0 from ["a","b"] leaves ["b"] at
                // index 0.
                deleteTagBtn.setTag(i);
                deleteTagBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int tag = (int) view.getTag();
                        tagFilters.remove(tag);
                        updateTagScroll();
                    }
                });
                if (i == tagFilters.size()) {
                    view.setVisibility(View.GONE);
                }
                flowLayout.addView(view);
            }
        }
    }
    /**
     * Measures the pixel width of the text as the text view's paint would draw it, from the tight
     * glyph bounds.
     */
    private int getStringWidth(TextView textView, String text) {
        Rect bounds = new Rect();
        Paint textPaint = textView.getPaint();
        textPaint.getTextBounds(text,0,text.length(),bounds);
        return bounds.width();
    }

    /**
     * Public entry used by the event handlers: restyles the buttons through updateSegment, then
     * refreshes the class label and rebuilds the list through updateData.
     */
    public void selectSegment(int index) {
        selectedIndex=index;
        updateSegment();
        updateData();
    }

    /**
     * Gives the selected button the filled drawable and white text, and the others the outlined
     * drawable in the theme color. It then rebuilds that segment's list. Index values outside 0 to
     * 3 change nothing.
     */
    public void updateSegment() {
        if (selectedIndex==0){
            menrolled.setBackgroundResource(R.drawable.segment_left_selected);
            menrolled.setTextColor(getContext().getResources().getColor(R.color.white));
            mattended.setBackgroundResource(R.drawable.segment_center);
            mattended.setTextColor(getColor());
            mabsent.setBackgroundResource(R.drawable.segment_center);
            mabsent.setTextColor(getColor());
            mincomplete.setBackgroundResource(R.drawable.segment_right);
            mincomplete.setTextColor(getColor());
            updateEnrolledChildren();
        }
        else if (selectedIndex==1){
            menrolled.setBackgroundResource(R.drawable.segment_left);
            menrolled.setTextColor(getColor());
            mattended.setBackgroundResource(R.drawable.segment_center_selected);
            mattended.setTextColor(getContext().getResources().getColor(R.color.white));
            mabsent.setBackgroundResource(R.drawable.segment_center);
            mabsent.setTextColor(getColor());
            mincomplete.setBackgroundResource(R.drawable.segment_right);
            mincomplete.setTextColor(getColor());
            updateAttendedChildren();
        }else  if(selectedIndex==2){
            menrolled.setBackgroundResource(R.drawable.segment_left);
            menrolled.setTextColor(getColor());
            mattended.setBackgroundResource(R.drawable.segment_center);
            mattended.setTextColor(getColor());
            mabsent.setBackgroundResource(R.drawable.segment_center_selected);
            mabsent.setTextColor(getContext().getResources().getColor(R.color.white));
            mincomplete.setBackgroundResource(R.drawable.segment_right);
            mincomplete.setTextColor(getColor());
            updateAbsentChildren();
        }
        else  if(selectedIndex==3){
            menrolled.setBackgroundResource(R.drawable.segment_left);
            menrolled.setTextColor(getColor());
            mattended.setBackgroundResource(R.drawable.segment_center);
            mattended.setTextColor(getColor());
            mabsent.setBackgroundResource(R.drawable.segment_center);
            mabsent.setTextColor(getColor());
            mincomplete.setBackgroundResource(R.drawable.segment_right_selected);
            mincomplete.setTextColor(getContext().getResources().getColor(R.color.white));
            updateIncompleteChildren();
        }
    }

    /**
     * Enrolled = every child in the selected classrooms, after tag filtering. There are two
     * routes. When the selection covers as many classrooms as the site has, membership is read
     * from each child's own class ids against the cached active set. Otherwise it goes through
     * family-child care records for each selected classroom.
     */
    private void updateEnrolledChildren() {
        if (selectedClassroom.size()!=0){
            // Equal sizes are taken to mean that all classrooms are selected. An empty cached
            // active set then lets every child through.
            if (selectedClassroom.size() == SiteDataInfoResponse.currentClassrooms.size()) {
                List<Children> allChildren=SiteDataInfoResponse.currentChildrens;
                enrolledChildrenList.clear();
                List<String> classIds=CacheUtils.getSiteDataSet("activeClassrooms");
                for (Children children:allChildren){
                    // With active ids set, a child is kept if any of its class ids is active. A
                    // child with no class ids is dropped.
                    if (classIds.size()==0) enrolledChildrenList.add(children);
                    else {
                        List<String> childclasses=children.getChildClassObjectID();
                        if (childclasses.size()!=0){
                            Boolean contain=false;
                            for (String item:childclasses){
                                if (classIds.contains(item)){
                                    contain=true;
                                }
                            }
                            if (contain){
                                enrolledChildrenList.add(children);
                            }
                        }

                    }
                }
            } else {
                // Partial selection: a child is enrolled in a classroom when one of its family
                // child's cares names that classroom id. The child record is then found by
                // matching objectId. For example, with classrooms A and B selected, a child with a
                // care in B is added once; containedChild stops a second add when the child also
                // has a care in A.
                enrolledChildrenList.clear();
                for (Classroom classroom : selectedClassroom) {
                    for (FamilyChild familyChild : SiteDataInfoResponse.currentFamilyChildList) {
                        if (familyChild.getCares().size()!=0){
                            Boolean contain=false;
                            for (Care care:familyChild.getCares()){
                                if (care.getClassroomId().equals(classroom.getObjectId())){
                                    contain=true;
                                    break;
                                }
                            }
                            if (contain){
                                for (Children children:SiteDataInfoResponse.currentChildrens){
                                    if (children.getObjectId().equals(familyChild.getObjectId())){
                                        if (!containedChild(enrolledChildrenList,children)) {
                                            enrolledChildrenList.add(children);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        else {
            // With no classroom selected, the segment is empty whatever the tags.
            enrolledChildrenList.clear();
        }

        List<Children> filteredChildren =tagFilter(enrolledChildrenList);
        // Copies each family child's picture URL onto the matching child so the row can show it.
        // The Children objects are shared with the static list, so the change shows everywhere
        // they are used.
        for (Children children:filteredChildren){
            for (FamilyChild fchild:SiteDataInfoResponse.currentFamilyChildList){
                if (fchild.getObjectId().equals(children.getObjectId())){
                    children.setChildpicture(fchild.getPictureUrl());
                    break;
                }
            }
        }
        // Sorting once for the adapter and again for the side bar letters keeps both in the same
        // order, which getPositionForSection relies on.
        adapter.updateStudents(SortUtil.sortChildren(filteredChildren));
        chars = SortUtil.getChildrensFirstCharactor(SortUtil.sortChildren(filteredChildren));
        mside_bar.setIndexItems(chars);
    }

    /**
     * Linear search by objectId; the same child can reach the working list from several
     * classrooms, and this keeps it to one entry.
     */
    private Boolean containedChild(List<Children> array,Children child){
        Boolean flag=false;
        for ( Children children:array){
            if (children.getObjectId().equals(child.getObjectId())){
                flag=true;
                break;
            }
        }
        return flag;
    }
    /**
     * Attended = children in the selected classrooms who signed today with a sign type other than
     * "3". It uses the same two classroom routes as the enrolled segment, then the per-child tag
     * check.
     */
    private void updateAttendedChildren() {

        if (selectedClassroom.size()!=0){
            if (selectedClassroom.size() == SiteDataInfoResponse.currentClassrooms.size()) {
                List<Children> allChildren=SiteDataInfoResponse.currentChildrens;
                attendedChildrenList.clear();
                List<String> classIds=CacheUtils.getSiteDataSet("activeClassrooms");
                for (Children children:allChildren){
                    if (classIds.size()==0) attendedChildrenList.add(children);
                    else {
                        List<String> childclasses=children.getChildClassObjectID();
                        if (childclasses.size()!=0){
                            Boolean contain=false;
                            for (String item:childclasses){
                                if (classIds.contains(item)){
                                    contain=true;
                                }
                            }
                            if (contain){
                                attendedChildrenList.add(children);
                            }
                        }

                    }
                }
            } else {
                attendedChildrenList.clear();
                for (Classroom classroom : selectedClassroom) {
                    for (FamilyChild familyChild : SiteDataInfoResponse.currentFamilyChildList) {
                        if (familyChild.getCares().size()!=0){
                            Boolean contain=false;
                            for (Care care:familyChild.getCares()){
                                if (care.getClassroomId().equals(classroom.getObjectId())){
                                    contain=true;
                                    break;
                                }
                            }
                            if (contain){
                                for (Children children:SiteDataInfoResponse.currentChildrens){
                                    if (children.getObjectId().equals(familyChild.getObjectId())){
                                        if (!containedChild(attendedChildrenList,children)) {
                                            attendedChildrenList.add(children);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        else {
            attendedChildrenList.clear();
        }
        List<Children> filteredChildren=new ArrayList<>();
        // signed in today and not marked absent
        for (Children children : attendedChildrenList){
            // A missing sign time counts as one day ago, so children who never signed are left
            // out.
            int days=children.getLastsigntime()!=null?  TimeUtils.daysSinceNow(children.getLastsigntime()):1;
            // The per-child tagFilter returns the child itself on a match. Otherwise it returns a
            // new Children, which this objectId check is there to reject, so only matching
            // children pass.
            if ((days == 0 && children.getLastsigntype()!=null && !children.getLastsigntype().equals("3"))&& tagFilter(children).getObjectId()!=null&& !tagFilter(children).getObjectId().equals(""))
                filteredChildren.add(tagFilter(children));
        }

        for (Children children:filteredChildren){
            for (FamilyChild fchild:SiteDataInfoResponse.currentFamilyChildList){
                if (fchild.getObjectId().equals(children.getObjectId())){
                    children.setChildpicture(fchild.getPictureUrl());
                    break;
                }
            }
        }
        adapter.updateStudents(SortUtil.sortChildren(filteredChildren));
        chars = SortUtil.getChildrensFirstCharactor(SortUtil.sortChildren(filteredChildren));
        mside_bar.setIndexItems(chars);
    }

    /**
     * Absent uses the same classroom narrowing as the attended segment; only the sign type test is
     * reversed.
     */
    private void updateAbsentChildren() {

        if (selectedClassroom.size()!=0){
            if (selectedClassroom.size() == SiteDataInfoResponse.currentClassrooms.size()) {
                List<Children> allChildren=SiteDataInfoResponse.currentChildrens;
                absentChildrenList.clear();
                List<String> classIds=CacheUtils.getSiteDataSet("activeClassrooms");
                for (Children children:allChildren){
                    if (classIds.size()==0) absentChildrenList.add(children);
                    else {
                        List<String> childclasses=children.getChildClassObjectID();
                        if (childclasses.size()!=0){
                            Boolean contain=false;
                            for (String item:childclasses){
                                if (classIds.contains(item)){
                                    contain=true;
                                }
                            }
                            if (contain){
                                absentChildrenList.add(children);
                            }
                        }

                    }
                }
            } else {
                absentChildrenList.clear();
                for (Classroom classroom : selectedClassroom) {
                    for (FamilyChild familyChild : SiteDataInfoResponse.currentFamilyChildList) {
                        if (familyChild.getCares().size()!=0){
                            Boolean contain=false;
                            for (Care care:familyChild.getCares()){
                                if (care.getClassroomId().equals(classroom.getObjectId())){
                                    contain=true;
                                    break;
                                }
                            }
                            if (contain){
                                for (Children children:SiteDataInfoResponse.currentChildrens){
                                    if (children.getObjectId().equals(familyChild.getObjectId())){
                                        if (!containedChild(absentChildrenList,children)) {
                                            absentChildrenList.add(children);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        else {
            absentChildrenList.clear();
        }
        List<Children> filteredChildren=new ArrayList<>();
        for (Children children : absentChildrenList){
            // Absent means the last sign type is "3", recorded today, as on the attendance tab.
            int days=children.getLastsigntime()!=null?  TimeUtils.daysSinceNow(children.getLastsigntime()):1;
            if ((days == 0 && children.getLastsigntype()!=null && children.getLastsigntype().equals("3")) && tagFilter(children).getObjectId()!=null&& !tagFilter(children).getObjectId().equals(""))
                filteredChildren.add(tagFilter(children));
        }

        for (Children children:filteredChildren){
            for (FamilyChild fchild:SiteDataInfoResponse.currentFamilyChildList){
                if (fchild.getObjectId().equals(children.getObjectId())){
                    children.setChildpicture(fchild.getPictureUrl());
                    break;
                }
            }
        }
        adapter.updateStudents(SortUtil.sortChildren(filteredChildren));
        chars = SortUtil.getChildrensFirstCharactor(SortUtil.sortChildren(filteredChildren));
        mside_bar.setIndexItems(chars);
    }

    /**
     * Incomplete = children that the day's attendance response lists as incomplete, limited to the
     * selected classrooms and then the tag filters. With no attendance response yet, nothing is
     * listed.
     */
    private void updateIncompleteChildren() {
        List<String> incompleteChildid=new ArrayList<>();
        incompleteChidren.clear();
        if (GetAllAttendanceForDayResponse.currentAttendanceResponse!=null) {
            incompleteChidren = GetAllAttendanceForDayResponse.currentAttendanceResponse.getIncompleteChildList();
        }
        // Only ids are kept, because the attendance response's child objects may not be the same
        // instances as those in the static children list.
        for (Children children:incompleteChidren){
            incompleteChildid.add(children.getObjectId());
        }

        if (selectedClassroom.size()!=0){
            if (selectedClassroom.size() == SiteDataInfoResponse.currentClassrooms.size()) {
                List<Children> allChildren=SiteDataInfoResponse.currentChildrens;
                incompleteChildrenList.clear();
                List<String> classIds=CacheUtils.getSiteDataSet("activeClassrooms");
                for (Children children:allChildren){
                    if (classIds.size()==0){
                        if (incompleteChildid.contains(children.getObjectId())) {
                            incompleteChildrenList.add(children);
                        }
                    }
                    else {
                        List<String> childclasses=children.getChildClassObjectID();
                        if (childclasses.size()!=0){
                            Boolean contain=false;
                            for (String item:childclasses){
                                if (classIds.contains(item)){
                                    contain=true;
                                }
                            }
                            // With active classrooms, a child needs both an active class and a
                            // place in the incomplete list.
                            if (contain && incompleteChildid.contains(children.getObjectId())){
                                incompleteChildrenList.add(children);
                            }
                        }

                    }
                }
            } else {
                incompleteChildrenList.clear();
                for (Classroom classroom : selectedClassroom) {
                    for (FamilyChild familyChild : SiteDataInfoResponse.currentFamilyChildList) {
                        if (familyChild.getCares().size()!=0){
                            Boolean contain=false;
                            for (Care care:familyChild.getCares()){
                                if (care.getClassroomId().equals(classroom.getObjectId())){
                                    contain=true;
                                    break;
                                }
                            }
                            if (contain){
                                for (Children children:SiteDataInfoResponse.currentChildrens){
                                    if (children.getObjectId().equals(familyChild.getObjectId())){
                                        // The incomplete test sits inside the dedupe check, so a
                                        // child with cares in several selected classrooms is still
                                        // added once.
                                        if (!containedChild(incompleteChildrenList,children) && incompleteChildid.contains(children.getObjectId())) {
                                            incompleteChildrenList.add(children);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        else {
            incompleteChildrenList.clear();
        }

        List<Children> filteredChildren =tagFilter(incompleteChildrenList);
        for (Children children:filteredChildren){
            for (FamilyChild fchild:SiteDataInfoResponse.currentFamilyChildList){
                if (fchild.getObjectId().equals(children.getObjectId())){
                    children.setChildpicture(fchild.getPictureUrl());
                    break;
                }
            }
        }
        adapter.updateStudents(SortUtil.sortChildren(filteredChildren));
        chars = SortUtil.getChildrensFirstCharactor(SortUtil.sortChildren(filteredChildren));
        mside_bar.setIndexItems(chars);
    }

    /**
     * Returns the children from the given list whose family child has a tag containing any filter,
     * ignoring case. For example, filter "red" matches the tag "Red Room". Results follow the
     * order of the family-child list, and the callers sort them afterwards. With no filters, the
     * input list itself is returned unchanged.
     */
    private List<Children> tagFilter(List<Children> childrenList) {
        List<Children> tagfilterchildren=new ArrayList<>();
        if (tagFilters.size()!=0) {
            for (FamilyChild familyChild:SiteDataInfoResponse.currentFamilyChildList){
                    if (familyChild.getTags()!=null){
                        for (String tag :familyChild.getTags()){
                            for (String filtertag:tagFilters){
                                if (tag.toLowerCase().contains(filtertag.toLowerCase()) ){
                                    // A family child whose several tags match, or that matches
                                    // several filters, is added only once.
                                    Boolean contain=false;
                                    for (Children children:tagfilterchildren){
                                        if (children.getObjectId().equals(familyChild.getObjectId())){
                                            contain=true;
                                            break;
                                        }
                                    }
                                    if (!contain){
                                        for (Children children:childrenList){
                                            if (children.getObjectId().equals(familyChild.getObjectId())) {
                                                tagfilterchildren.add(children);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
            }
            return tagfilterchildren;
        }
        return childrenList;
    }

    // returns an empty child when tag filters are set and none matches
    private Children tagFilter(Children student) {
        // Same match rule as the list version, for one child. The first tag match on a family
        // child with the same objectId returns the child itself.
        if (tagFilters.size()!=0) {
            for (FamilyChild familyChild:SiteDataInfoResponse.currentFamilyChildList){
                if (familyChild.getTags()!=null){
                    for (String tag :familyChild.getTags()){
                        for (String filtertag:tagFilters){
                            if (tag.toLowerCase().contains(filtertag.toLowerCase()) ){
                                if (student.getObjectId().equals(familyChild.getObjectId())){
                                    return student;
                                }
                            }
                        }
                    }
                }
            }
            return new Children();
        }
        return student;
    }

    /**
     * Rebuilds the selection when the cached active classrooms differ from the copy held here,
     * then sets the selected-classes label. Only classrooms whose id is longer than 20 characters
     * are considered for the rebuilt selection.
     */
    private void updateClass() {
        List<String> remoteActiveClassrooms=CacheUtils.getSiteDataSet("activeClassrooms");
        // The sets differ when their sizes differ or the cached list lacks an id held here. For
        // example, held {A, B} and cached {A, C} differ.
        if (activeClassrooms.size() != remoteActiveClassrooms.size() || !remoteActiveClassrooms.containsAll(activeClassrooms)){
            selectedClassroom=new ArrayList<>();
            for (Classroom classroom:classrooms){
                if (classroom.getObjectId().length()>20) {
                    // An empty cached active set selects every qualifying classroom; otherwise
                    // only those listed as active.
                    if (remoteActiveClassrooms.size()==0 || ( remoteActiveClassrooms!=null && remoteActiveClassrooms.contains(classroom.getObjectId()))){
                        selectedClassroom.add(classroom);
                    }
                }
            }
            activeClassrooms= new ArrayList<>( remoteActiveClassrooms);
        }
        activeClassrooms=CacheUtils.getSiteDataSet("activeClassrooms");
        // Label rules: none selected gives the no-classes string, and one gives that classroom's
        // name. A selection at least as large as the reference gives the all-classes string, and
        // anything else gives the count plus the classes string. The reference is all site
        // classrooms when no active set is cached, or the active set otherwise. With 2 of 5 active
        // selected, the label is "2" and the classes string.
        if(activeClassrooms.size()==0){
            if (selectedClassroom.size() == 0) {
                mselected_classes.setText(R.string.no_classes);
            } else if (selectedClassroom.size() == 1) {
                mselected_classes.setText(selectedClassroom.get(0).getClassroomname());
            }else if(selectedClassroom.size() >=SiteDataInfoResponse.currentClassrooms.size() ){
                mselected_classes.setText(R.string.all_classes);
            }
            else {
                mselected_classes.setText(selectedClassroom.size() +" "+getString(R.string.classes));
            }
        }
        else{
            if (selectedClassroom.size() == 0) {
                mselected_classes.setText(R.string.no_classes);
            } else if (selectedClassroom.size() == 1) {
                mselected_classes.setText(selectedClassroom.get(0).getClassroomname());
            }else if(selectedClassroom.size() >= activeClassrooms.size() ){
                mselected_classes.setText(R.string.all_classes);
            }
            else {
                mselected_classes.setText(selectedClassroom.size() +" "+getString(R.string.classes));
            }
        }
    }

    /**
     * Selects every active classroom from the site's static classroom list, or that whole list
     * itself when no active ids are cached.
     */
    private void setSelectedClassroom(){
        activeClassrooms  =CacheUtils.getSiteDataSet("activeClassrooms");
        if (activeClassrooms.size()==0){
            selectedClassroom= SiteDataInfoResponse.currentClassrooms;
        }
        else {
            selectedClassroom=new ArrayList<>();
            for (String activieid:activeClassrooms){
                for (Classroom classroom:SiteDataInfoResponse.currentClassrooms){
                    // Matches when the active id contains the classroom id as a substring, which
                    // includes an exact match.
                    if (activieid.contains(classroom.getObjectId())){
                        selectedClassroom.add(classroom);
                    }
                }
            }
        }
    }

    /**
     * Shows children in rows laid out for tablet or phone. It opens the profile or individual
     * attendance screen for a row, and maps side bar letters to list positions.
     */
    private class StudentAdapter extends RecyclerView.Adapter {

        List<Children> items;

        /**
         * An empty list gets a placeholder child named "child 1" with id "1". It is added to the
         * caller's list, so that list holds the placeholder too.
         */
        public StudentAdapter(List<Children> items) {
            this.items = items;
            if (items.size()==0){
                Children children=new Children();
                children.setChildname("child 1");
                children.setObjectId("1");
                this.items.add(children);
            }
        }

        /**
         * Swaps in a new list without the placeholder rule, so an empty result shows no rows.
         */
        public void updateStudents(List<Children> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (DeviceUtils.isPad(getContext())){
                return new StudentsViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.view_holder_students_pad, parent, false));
            } else {
                return new StudentsViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.view_holder_students, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            StudentsViewHolder studentsViewHolder = (StudentsViewHolder) holder;
            // The child is captured in the listeners below, so a click acts on the child bound at
            // that moment even after the view is reused.
            Children children = items.get(position);
            studentsViewHolder.bindView(children, getContext(),true);
            studentsViewHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), ProfileActivity.class);
                    intent.putExtra("childId", children.getObjectId());
                    // Passes the matching family child and its family along when one exists; if
                    // none matches, the profile screen gets only the child id.
                    for (FamilyChild familyChild:SiteDataInfoResponse.currentFamilyChildList){
                        if (familyChild.getObjectId().equals(children.getObjectId())){
                            intent.putExtra("familyChild", familyChild);
                            intent.putExtra("currentFamily",familyChild.getFamily());
                            break;
                        }
                    }
                    startActivityForResult(intent,PROFILE_CODE);
                }
            });
            studentsViewHolder.setAttendanceOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), IndividualAttendanceActivity.class);
                    // The individual attendance result, under INDIVIDULE_CODE, schedules a delayed
                    // reload of students in onActivityResult.
                    intent.putExtra("child",children);
                    startActivityForResult(intent,INDIVIDULE_CODE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public int getSectionForPosition(int position) {
            // Returns the character code of the name's first character, for example 65 for a name
            // starting with "A". Names must be non-empty.
            return items.get(position).getChildname().substring(0, 1).charAt(0);
        }

        /**
         * Returns the index of the first child whose name starts with the given upper-case letter,
         * or -1 when none does. In sorted order this first index is the start of that letter's
         * section.
         */
        public int getPositionForSection(String section) {
            for (int i = 0; i < items.size(); i++) {
                String sortStr = items.get(i).getChildname().substring(0, 1).toUpperCase();
                if (sortStr.substring(0, 1).equals(section)) {
                    return i;
                }
            }
            return -1;
        }
    }
    /**
     * Lists classrooms as checkable rows for the tablet panel. An optional first pseudo-row
     * toggles all of them; it is recognized because its objectId equals the localized select-all
     * or deselect-all string.
     */
    class ClassroomAdapter extends RecyclerView.Adapter{

        List<Classroom> items;

        /**
         * True when the list already holds the select-all or deselect-all pseudo-row, so update
         * does not insert a second one.
         */
        private Boolean  containDeselect(List<Classroom> classList){
            Boolean contain=false;
            for (Classroom item:classList){
                if (item.getObjectId().equals(getResources ().getString (R.string.deselect_all))||
                        item.getObjectId().equals(getResources ().getString (R.string.select_all)) ){
                    contain=true;
                    break;
                }
            }
            return contain;
        }

        public ClassroomAdapter(List<Classroom> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Replaces the items. On tablets it also makes sure the pseudo-row is first and shows the
         * right action. The pseudo-row is inserted into the list passed in, so a caller's list,
         * such as classrooms when classFilter returns it directly, gains that row.
         */
        public void update(List<Classroom> items) {
            this.items = items;
            if (DeviceUtils.isPad(getContext())){
                if (!containDeselect(this.items)){
                    Classroom aclass=new Classroom();
                    // Java binds && before ||. So the row offers deselect-all when there are
                    // active ids and the selection matches their count, or when the selection
                    // matches the number of site classrooms. For example, 3 of 3 active selected
                    // shows deselect-all, and 2 of 3 shows select-all.
                    if (activeClassrooms.size()!=0  && selectedClassroom.size()==activeClassrooms.size() ||
                            (selectedClassroom.size()==SiteDataInfoResponse.currentClassrooms.size()) ){
                        aclass.setClassroomname(getResources ().getString (R.string.deselect_all));
                        aclass.setObjectId(getResources ().getString (R.string.deselect_all));
                    }
                    else{
                        aclass.setClassroomname(getResources ().getString (R.string.select_all));
                        aclass.setObjectId(getResources ().getString (R.string.select_all));
                    }


                    this.items.add(0,aclass);
                }else{
                    // The pseudo-row already exists, so only its label and id are switched to
                    // match the current selection.
                    for (Classroom item:this.items){
                        if (item.getObjectId().equals(getResources ().getString (R.string.deselect_all)) ||
                                item.getObjectId().equals(getResources ().getString (R.string.select_all)) ){
                            if (activeClassrooms.size()!=0  && selectedClassroom.size()==activeClassrooms.size() ||
                                    (selectedClassroom.size()==SiteDataInfoResponse.currentClassrooms.size()) ){
                                item.setObjectId(getResources ().getString (R.string.deselect_all));
                                item.setClassroomname(getResources ().getString (R.string.deselect_all));
                            }
                            else {
                                item.setObjectId(getResources ().getString (R.string.select_all));
                                item.setClassroomname(getResources ().getString (R.string.select_all));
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
            return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_site_select, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;

            textViewHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time; every change ends with
                    // notifyDataSetChanged, which rebinds all rows with fresh positions.
                    Classroom selectedObject=items.get(position);
                    // Deselect-all empties the selection, and the row turns into select-all.
                    // Select-all restores the cached active selection through
                    // setSelectedClassroom.
                    if (selectedObject.getObjectId().equals(getResources ().getString (R.string.deselect_all))){
                        selectedObject.setClassroomname(getResources ().getString (R.string.select_all));
                        selectedObject.setObjectId(getResources ().getString (R.string.select_all));
                        selectedClassroom=new ArrayList<>();
                    } else if(selectedObject.getObjectId().equals(getResources ().getString (R.string.select_all))){
                        selectedObject.setClassroomname(getResources ().getString (R.string.deselect_all));
                        selectedObject.setObjectId(getResources ().getString (R.string.deselect_all));
                        setSelectedClassroom();
                    }
                    else {
                        // A normal row toggles that classroom in a copy of the selection, matched
                        // by objectId. The copy is then assigned back, so a shared list is never
                        // edited.
                        Boolean contain =isContain(selectedObject,selectedClassroom);

                        List<Classroom> list=new ArrayList<>(selectedClassroom);
                        if (contain){
                            for (Classroom classroom:selectedClassroom){
                                if (classroom.getObjectId().equals(selectedObject.getObjectId())){
                                    list.remove(classroom);
                                    break;
                                }
                            }
                        }else{
                            list.add(selectedObject);
                        }

                        selectedClassroom=list;

                        // After a single toggle, the pseudo-row label is recomputed with the same
                        // rule used in update.
                        for (Classroom item:items){
                            if (item.getObjectId().equals(getResources ().getString (R.string.deselect_all))||
                                    item.getObjectId().equals(getResources ().getString (R.string.select_all)) ){
                                if (activeClassrooms.size()!=0  && selectedClassroom.size()==activeClassrooms.size() ||
                                        (selectedClassroom.size()==SiteDataInfoResponse.currentClassrooms.size()) ){
                                    item.setObjectId(getResources ().getString (R.string.deselect_all));
                                    item.setClassroomname(getResources ().getString (R.string.deselect_all));
                                } else {
                                    item.setObjectId(getResources ().getString (R.string.select_all));
                                    item.setClassroomname(getResources ().getString (R.string.select_all));
                                }
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            Classroom selectedObject=items.get(position);
            // Rows are checked by objectId, so a pseudo-row never appears checked: its id is a
            // label string, not a classroom id.
            Boolean contain =isContain(selectedObject,selectedClassroom);
            if (contain){
                textViewHolder.bindView(items.get(position).getClassroomname(),true);
            }else{
                textViewHolder.bindView(items.get(position).getClassroomname(),false);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * First step of the online reload: fetches the site's students and stores them in the static
     * list and childrenList. It then calls getSiteDataInfo, which rebuilds the list and goes on to
     * the day's attendance. Offline it does nothing.
     */
    private void getStudents() {
        if (!NetworkUtils.isNetworkConnected(getContext())){
            return;
        }
        HashMap params = new HashMap();
        params.put("siteid", CacheUtils.getSiteData("siteId"));
        if (showLoading)
        showLoadingDialog(getString(R.string.loading_child_data));
        RetrofitUtils.create(ISiteService.class)
                .getSiteStudents(HostSetting.header(),HostSetting.body(params))
                .enqueue(new Callback<GetSiteStudentsResponse>() {
                    @Override
                    public void onResponse(Call<GetSiteStudentsResponse> call, Response<GetSiteStudentsResponse> response) {
                        if (response.isSuccessful()){
                            GetSiteStudentsResponse sitedata=response.body();
                            // The static list is set before saveData so the later lookups see the
                            // new children.
                            SiteDataInfoResponse.currentChildrens =sitedata.getData();
                            sitedata.saveData();
                            childrenList= sitedata.getData();
                            // When the fetched list and the static list differ in size after
                            // saveData, site data type "48" is requested. Otherwise type "0" is
                            // requested and pictures are copied from family children right away.
                            if (childrenList.size()!=SiteDataInfoResponse.currentChildrens.size()){
                                getSiteDataInfo("48");
                            }else{
                                getSiteDataInfo("0");
                                for (Children children:childrenList){
                                    for (FamilyChild fchild:SiteDataInfoResponse.currentFamilyChildList){
                                        if (fchild.getObjectId().equals(children.getObjectId())){
                                            children.setChildpicture(fchild.getPictureUrl());
                                        }
                                    }
                                }
                            }
                        }else{
                            // On an unsuccessful reply the chain stops here, so no later step
                            // dismisses the dialog; it is dismissed here instead.
                            alert(response.message());
                            if (showLoading)
                            dismissLoadingDialog();
                        }
                    }
                    @Override
                    public void onFailure(Call<GetSiteStudentsResponse> call, Throwable t) {
                        if (showLoading) {
                            dismissLoadingDialog();
                        }
                        // The fragment may have been detached while the request was in flight;
                        // then views and strings are left alone.
                        if (getContext()!=null) {
                            mrefresh_layout.finishRefreshing();
                            // A failure message that mentions "host" gets the not-connected
                            // message; any other failure shows the raw message.
                            if (String.valueOf(t.getLocalizedMessage()).contains("host")) {
                                Toast(getString(R.string.str_net_not_connect));
                            } else
                                Toast(t.getLocalizedMessage());
                        }
                    }
                });
    }

    /**
     * Second step of the reload: fetches site data of the given type, saves it, then rebuilds the
     * student adapter and the current segment. It also starts the day's attendance fetch.
     */
    public void getSiteDataInfo(String datatype) {
        if (!NetworkUtils.isNetworkConnected(getContext())){
            if (showLoading) {
                dismissLoadingDialog();
            }
            return;
        }
        HashMap params = new HashMap();
        params.put("siteID", CacheUtils.getSiteData("siteId"));
        params.put("datatype", datatype);
        RetrofitUtils.create(ISiteService.class)
                .getSiteDataInfo(HostSetting.header(),HostSetting.body(params))
                .enqueue(new Callback<SiteDataInfoResponse>() {
                    @Override
                    public void onResponse(Call<SiteDataInfoResponse> call, Response<SiteDataInfoResponse> response) {
                        // The attendance fetch starts before the reply is checked, so it runs even
                        // when this request returns an error.
                        getAllAttendanceForDay();
                        if (response.isSuccessful()){
                            SiteDataInfoResponse siteData=response.body();
                            // Type "0" saves the full site data; any other type, such as "48" from
                            // getStudents, goes through savePartData.
                            if (datatype.equals("0")){
                                siteData.saveData();
                            }
                            else {
                                siteData.savePartData();
                            }
                            // The adapter is rebuilt from childrenList, then updateData replaces
                            // its items with the selected segment's filtered list.
                            childrenList= SortUtil.sortChildren(childrenList);
                            adapter=new StudentAdapter(childrenList);
                            mstudent_list.setAdapter(adapter);
                            chars = SortUtil.getChildrensFirstCharactor(childrenList);
                            mside_bar.setIndexItems(chars);
                            updateData();
                        }else{
                            Toast(response.message());
                        }
                        if (showLoading) {
                            dismissLoadingDialog();
                        }
                        mrefresh_layout.finishRefreshing();
                    }
                    @Override
                    public void onFailure(Call<SiteDataInfoResponse> call, Throwable t) {
                        if (showLoading) {
                            dismissLoadingDialog();
                        }
                        mrefresh_layout.finishRefreshing();
                        if (String.valueOf(t.getLocalizedMessage()).contains("host")) {
                            Toast(getString(R.string.str_net_not_connect));
                        } else
                            Toast(t.getLocalizedMessage());
                    }
                });
    }



    /**
     * Last step: fetches today's attendance and stores the response in its static field, which the
     * incomplete segment reads. The date is sent as year, month and day digits in the form
     * yyyyMMdd. This dialog is shown whatever showLoading says.
     */
    private void getAllAttendanceForDay() {
        if (!NetworkUtils.isNetworkConnected(getContext())){
            return;
        }
        HashMap params = new HashMap();
        params.put("siteid", CacheUtils.getSiteData("siteId"));
        params.put("attendancedate", TimeUtils.dateToString(new Date(),"yyyyMMdd"));
        showLoadingDialog(getString(R.string.loading_class));
        RetrofitUtils.create(ISiteService.class)
                .getAllAttendanceForDay(HostSetting.body(params))
                .enqueue(new Callback<GetAllAttendanceForDayResponse>() {
                    @Override
                    public void onResponse(Call<GetAllAttendanceForDayResponse> call, Response<GetAllAttendanceForDayResponse> response) {
                        if (response.isSuccessful()) {
                            GetAllAttendanceForDayResponse rsp = response.body();
                            GetAllAttendanceForDayResponse.currentAttendanceResponse=rsp;
                            incompleteChidren.clear();
                            incompleteChidren = rsp.getIncompleteChildList();
                            // Only the incomplete segment depends on this reply, so only it is
                            // rebuilt here.
                            if (selectedIndex==3)
                        updateIncompleteChildren();
                        } else {
                            Toast(response.message());
                        }
                        dismissLoadingDialog();
                    }
                    @Override
                    public void onFailure(Call<GetAllAttendanceForDayResponse> call, Throwable t) {
                        dismissLoadingDialog();
                        if (String.valueOf(t.getLocalizedMessage()).contains("host")) {
                            Toast(getString(R.string.str_net_not_connect));
                        } else
                        Toast(t.getLocalizedMessage());
                    }
                });
    }

    /**
     * Fetches the site's classrooms, saves them, and sets them as the panel's list. Offline it
     * returns at once and loadData reads the database instead.
     */
    private void getClassrooms() {
        if (!NetworkUtils.isNetworkConnected(getContext())){
            return;
        }
        HashMap params = new HashMap();
        params.put("siteid", CacheUtils.getSiteData("siteId"));
        RetrofitUtils.create(ISiteService.class)
                .getSiteClassrooms(HostSetting.body(params))
                .enqueue(new Callback<GetSiteClassroomsResponse>() {
                    @Override
                    public void onResponse(Call<GetSiteClassroomsResponse> call, Response<GetSiteClassroomsResponse> response) {
                        if (response.isSuccessful()) {
                            GetSiteClassroomsResponse sitedata = response.body();
                            sitedata.saveData();
                            classrooms = sitedata.getClassrooms();
                            List<Classroom> classroomList=classFilter();
                            classroomAdapter = new ClassroomAdapter(classrooms);
                            mclassroome_list.setAdapter(classroomAdapter);
                        } else {
                            Toast(response.message());
                        }
                    }
                    @Override
                    public void onFailure(Call<GetSiteClassroomsResponse> call, Throwable t) {
                        if (String.valueOf(t.getLocalizedMessage()).contains("host")) {
                            Toast(getString(R.string.str_net_not_connect));
                        } else
                        Toast(t.getLocalizedMessage());
                    }
                });
    }



    /**
     * True when the list holds a classroom with the same objectId; objects are compared by id, not
     * by identity.
     */
    private boolean isContain(Classroom classroom,List<Classroom> selectedArray){
        Boolean contain = false;

        for (Classroom selectedObject:selectedArray){
            if (selectedObject.getObjectId().equals(classroom.getObjectId())){
                contain=true;
                break;
            }
        }
        return contain;
    }
    /**
     * Returns the classrooms whose ids are in the cached active set. With no active ids cached, it
     * returns the classrooms field itself rather than a copy.
     */
    private List<Classroom> classFilter(){
        List<Classroom> classroomList=new ArrayList<>();
       List<String> classIds=CacheUtils.getSiteDataSet("activeClassrooms");
       if (classIds.size()!=0){
           for (Classroom classroom:classrooms){
               if (classIds.contains(classroom.getObjectId())){
                   classroomList.add(classroom);
               }
           }
       }else { classroomList=classrooms;}
       return classroomList;
    }
}
