/*
 * Lists a site's classrooms as selectable rows and keeps the selection in CacheUtils under
 * activeClassrooms, with allClassOn as the all-selected flag. Classrooms come from the server, or
 * from the local DBClassroom table when offline, and each load replaces the adapter. Row clicks
 * and the select-all label change the ids, write the cache, recompute flag and label in
 * selectedChange, and post "classroom" and "class" SettingEvents. "capture" and "site" events from
 * elsewhere make it rebuild the selection or refetch, and selectedClassrooms, shared with the
 * adapter, decides which rows show as selected.
 */
package com.jaldedex.msign.fragment.tablet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renraria.commonlibrary.net.RetrofitUtils;
import com.jaldedex.msign.R;
import com.jaldedex.msign.ViewHolder.TextViewHolder;
import com.jaldedex.msign.base.BaseFragment;
import com.jaldedex.msign.base.MApplication;
import com.jaldedex.msign.dao.entity.DBClassroom;
import com.jaldedex.msign.event.SettingEvent;
import com.jaldedex.msign.model.Classroom;
import com.jaldedex.msign.net.HostSetting;
import com.jaldedex.msign.net.response.GetSiteClassroomsResponse;
import com.jaldedex.msign.net.response.SiteDataInfoResponse;
import com.jaldedex.msign.net.service.ISiteService;
import com.jaldedex.msign.util.CacheUtils;
import com.jaldedex.msign.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassSelectFragment extends BaseFragment {

    @BindView(R.id.classroome_list)
    RecyclerView mclassroome_list;

    List<Classroom> classrooms = new ArrayList<>();

    /**
     * Starts as a placeholder that is never attached to the list; loadData and getClassrooms each
     * build a new one from the loaded classrooms.
     */
    ClassroomAdapter adapter = new ClassroomAdapter();

    @BindView(R.id.back)
    ImageView mback;
    @BindView(R.id.select_all)
    TextView mselect_all;

    /**
     * Ids drawn as selected. It is rebuilt from the cache in onMessageEvent, onClick and the
     * adapter constructor, and edited in place by row clicks.
     */
    private List<String> selectedClassrooms;



    @Override
    public int getFragmentLayout() {
        return R.layout.activity_class_select;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribed from onCreate to onDestroy, so the subscription spans the whole fragment
        // lifetime rather than the view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void updateClass(){
        // Fetches, with the loading dialog, only when nothing has been loaded yet; an already
        // filled list is kept as is.
        if(classrooms.size() == 0){
            getClassrooms(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SettingEvent event){

        // "capture" comes from the by-classroom switch. The selection becomes every id in
        // SiteDataInfoResponse.currentClassrooms when allClassOn is set, else the cached active
        // list, and then rows and label are refreshed.
        if(event.getType().equals("capture")) {
            if(adapter!= null){
                selectedClassrooms = new ArrayList<>();
                if(CacheUtils.getSiteDataBoolean("allClassOn")){
                    for(Classroom classroom: SiteDataInfoResponse.currentClassrooms){
                        selectedClassrooms.add(classroom.getObjectId());
                    }
                }else{
                    selectedClassrooms = CacheUtils.getSiteDataSet("activeClassrooms");
                }
                adapter.update();
                allSelected();
            }

        }
        if(event.getType().equals("site")){
            getClassrooms(false);
        }
    }


    public void loadData(){
        // Offline, the rows come from every stored DBClassroom converted to Classroom, and the
        // label isn't recomputed on this path. Online, the server fetch supplies them instead.
        if(!NetworkUtils.isNetworkConnected(getContext())){
            List<DBClassroom> cls = MApplication.getmApplication().getDaoSession().getDbClassroomDao().queryBuilder()
                    .list();
            classrooms = new ArrayList<>();
            for(DBClassroom classroom: cls){
                classrooms.add(new Classroom(classroom));
            }
            adapter = new ClassroomAdapter(classrooms);
            mclassroome_list.setAdapter(adapter);
        }else{
            getClassrooms(true);
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before any load, so the label uses whatever classrooms already holds; getClassrooms
        // calls allSelected again once the server list arrives.
        if(CacheUtils.getSiteDataBoolean("allClassOn")){
            allSelected();
        }

        mclassroome_list.setLayoutManager(new LinearLayoutManager(getContext()));
        mback.setVisibility(View.GONE);
        loadData();
    }

    @OnClick({R.id.back, R.id.select_all})
    public void onClick(View view) {
        switch (view.getId()){
            // The back view is hidden in onViewCreated, and its click does nothing here.
            case R.id.back:
                break;
            case R.id.select_all:
                // The label's current text decides the direction. While it reads select_all, the
                // click selects every loaded classroom; otherwise it clears the selection.
                if(mselect_all.getText().toString().equals(getString(R.string.select_all))){
                    //全选
                    CacheUtils.setSiteDataBoolean("allClassOn", true);

                    List<String> classIds = CacheUtils.getSiteDataSet("activeClassrooms");
                    classIds.clear();
                    for(Classroom classroom: classrooms){
                        classIds.add(classroom.getObjectId());
                    }
                    CacheUtils.setSiteDataSet("activeClassrooms", classIds);
                    // Posted after the cache is written, because CaptureSelectFragment reads
                    // allClassOn and activeClassrooms while handling it to set its switch.
                    EventBus.getDefault().post(new SettingEvent("classroom"));
                    selectedClassrooms = new ArrayList<>();
                    if(CacheUtils.getSiteDataBoolean("allClassOn")){
                        for(Classroom classroom: SiteDataInfoResponse.currentClassrooms){
                            selectedClassrooms.add(classroom.getObjectId());
                        }
                    }else{
                        selectedClassrooms = CacheUtils.getSiteDataSet("activeClassrooms");
                    }
                    adapter.update();

                }else {
                    //全不选
                    CacheUtils.setSiteDataBoolean("allClassOn", false);
                    // Clears both the flag and the stored list, so the capture switch handler sees
                    // an empty selection and turns off.
                    List<String> classIds = CacheUtils.getSiteDataSet("activeClassrooms");
                    classIds.clear();
                    CacheUtils.setSiteDataSet("activeClassrooms", classIds);
                    EventBus.getDefault().post(new SettingEvent("classroom"));
                    selectedClassrooms = new ArrayList<>();
                    if(CacheUtils.getSiteDataBoolean("allClassOn")){
                        for(Classroom classroom: SiteDataInfoResponse.currentClassrooms){
                            selectedClassrooms.add(classroom.getObjectId());
                        }
                    }else{
                        selectedClassrooms = CacheUtils.getSiteDataSet("activeClassrooms");
                    }
                    adapter.update();
                }
                // Recomputes the flag from the list size in both directions. For example, with
                // three loaded classrooms, selecting gives a list of three and the label
                // deselect_all, and clearing gives zero and select_all.
                selectedChange();
                break;
        }
    }

    /**
     * Binds each classroom to a TextViewHolder row, marked selected when its id is in the
     * fragment's selectedClassrooms.
     */
    class ClassroomAdapter extends RecyclerView.Adapter{

        List<Classroom> items;

        public ClassroomAdapter() {
        }

        /**
         * Sets the fragment's selection as well as the items, by the same rule as the "capture"
         * event, so a freshly loaded list starts with the cached selection.
         */
        public ClassroomAdapter(List<Classroom> list) {
            items = list;
            selectedClassrooms = new ArrayList<>();
            if(CacheUtils.getSiteDataBoolean("allClassOn")){
                for(Classroom classroom: SiteDataInfoResponse.currentClassrooms){
                    selectedClassrooms.add(classroom.getObjectId());
                }
            }else{
                selectedClassrooms = CacheUtils.getSiteDataSet("activeClassrooms");
            }
            notifyDataSetChanged();
        }

        public void update(){
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new TextViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_holder_site_select, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            ((TextViewHolder)viewHolder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Classroom classroom = items.get(i);
                    if(selectedClassrooms.contains(classroom.getObjectId())){
                        selectedClassrooms.remove(selectedClassrooms.indexOf(classroom.getObjectId()));
                    }else{
                        selectedClassrooms.add(classroom.getObjectId());
                    }
                    // Order matters here. The list is saved first, selectedChange then updates
                    // allClassOn and the label, and only then is "classroom" posted, so the
                    // capture switch reads the updated cache. notifyDataSetChanged redraws every
                    // row with the new marks.
                    CacheUtils.setSiteDataSet("activeClassrooms", selectedClassrooms);
                    selectedChange();
                    EventBus.getDefault().post(new SettingEvent("classroom"));
                    notifyDataSetChanged();
                }
            });
            Classroom classroom = items.get(i);
            if(selectedClassrooms.contains(classroom.getObjectId())){
                ((TextViewHolder)viewHolder).bindView(items.get(i).getClassroomname(), true);
            }else{
                ((TextViewHolder)viewHolder).bindView(items.get(i).getClassroomname(), false);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }


    /**
     * showLoading controls the loading dialog. With no network the call returns without a
     * request or a message.
     */
    private void getClassrooms(Boolean showLoading){
        if(!NetworkUtils.isNetworkConnected(getContext())){
            return;
        }
        if(showLoading){
            showLoadingDialog();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("siteid", CacheUtils.getSiteData("siteId"));

        // Posts the cached site id to the classrooms service. Retrofit delivers these callbacks on
        // the Android main thread, where they update the fragment's fields and views.
        RetrofitUtils.create(ISiteService.class).getSiteClassrooms(HostSetting.body(map)).enqueue(new Callback<GetSiteClassroomsResponse>() {
            @Override
            public void onResponse(Call<GetSiteClassroomsResponse> call, Response<GetSiteClassroomsResponse> response) {
                if(response.isSuccessful()){
                    GetSiteClassroomsResponse classroomsResponse = response.body();
                    // A successful response replaces classrooms and the adapter, then refreshes
                    // the label against the new count; an unsuccessful one only shows the HTTP
                    // message.
                    classroomsResponse.saveData();
                    classrooms = classroomsResponse.getClassrooms();
                    adapter = new ClassroomAdapter(classrooms);
                    mclassroome_list.setAdapter(adapter);
                    allSelected();
                }else{
                    Toast(response.message());
                }
                if(showLoading){
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<GetSiteClassroomsResponse> call, Throwable t) {
                if(showLoading){
                    dismissLoadingDialog();
                }
                // String.valueOf turns a null message into the text "null", so the check can't
                // throw. A message mentioning "host" shows the not-connected text instead of the
                // raw one.
                if(String.valueOf(t.getLocalizedMessage()).contains("host")){
                    Toast(getString(R.string.str_net_not_connect));
                } else{
                    Toast(t.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Picks the label without changing the cache. With allClassOn set, it compares the site's
     * currentClassrooms count with the loaded count. Otherwise the active list must hold at least
     * as many ids as there are loaded classrooms: 4 of 4 gives deselect_all, and 2 of 4 gives
     * select_all.
     */
    private void allSelected(){

        if(CacheUtils.getSiteDataBoolean("allClassOn")){
            if(SiteDataInfoResponse.currentClassrooms.size() == classrooms.size()){
                mselect_all.setText(R.string.deselect_all);
            }else{
                mselect_all.setText(R.string.select_all);
            }
        }else{
            if(CacheUtils.getSiteDataSet("activeClassrooms").size() >= classrooms.size()){
                mselect_all.setText(R.string.deselect_all);
            }else{
                mselect_all.setText(R.string.select_all);
            }
        }

    }

    /**
     * Unlike allSelected, this also writes allClassOn so the flag follows the count, then posts
     * "class". With no classrooms loaded, 0 >= 0 marks everything selected.
     */
    private void selectedChange(){
        if(CacheUtils.getSiteDataSet("activeClassrooms").size() >= classrooms.size()){
            mselect_all.setText(R.string.deselect_all);
            CacheUtils.setSiteDataBoolean("allClassOn", true);
        }else{
            mselect_all.setText(R.string.select_all);
            CacheUtils.setSiteDataBoolean("allClassOn", false);
        }
        EventBus.getDefault().post(new SettingEvent("class"));
    }



}
