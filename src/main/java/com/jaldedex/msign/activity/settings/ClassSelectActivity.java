/*
 * Lets the user choose which classrooms of the current site are active. The choice is kept in
 * CacheUtils as a list of classroom object ids (activeClassrooms) plus an allClassOn flag.
 * onCreate seeds the selection, then loadData fills the list from the local classroom table when
 * offline or from the site classrooms service otherwise, building a new ClassroomAdapter whenever
 * a list arrives. Row taps and the select-all button write the cache. selectedChange and
 * allSelected keep the button label, and the flag, in step with how many ids are stored compared
 * with the classrooms shown.
 */
package com.jaldedex.msign.activity.settings;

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
import com.jaldedex.msign.base.BaseActivity;
import com.jaldedex.msign.base.MApplication;
import com.jaldedex.msign.dao.entity.DBClassroom;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassSelectActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView mback;
    @BindView(R.id.select_all)
    TextView mselect_all;
    @BindView(R.id.classroome_list)
    RecyclerView mclassroome_list;
    /**
     * Holds the classrooms currently shown. The server reply replaces this list wholesale, and it
     * is the count the select-all logic compares against.
     */
    List<Classroom> classrooms = new ArrayList<Classroom>();
    /**
     * Starts without items. It is replaced by an adapter built from the loaded list, and update
     * and onClick always act on whichever adapter is current.
     */
    ClassroomAdapter adapter = new ClassroomAdapter();
    /**
     * Working set of selected classroom ids, shared by the activity and its adapter. It is rebuilt
     * from the cache whenever an adapter is created or updated.
     */
    private List<String> selectedClassrooms;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mclassroome_list.setLayoutManager(new LinearLayoutManager(this));
        selectedClassrooms = new ArrayList<>();
        // When allClassOn is set, the selection is every id in
        // SiteDataInfoResponse.currentClassrooms instead of the stored activeClassrooms list.
        if (CacheUtils.getSiteDataBoolean("allClassOn")) {
            for (Classroom c : SiteDataInfoResponse.currentClassrooms) {
                selectedClassrooms.add(c.getObjectId());
            }
        } else {
            selectedClassrooms = CacheUtils.getSiteDataSet("activeClassrooms");
        }
        // This runs before anything is loaded, so classrooms is still empty. The label therefore
        // reads Deselect all only if currentClassrooms is empty too; with three current
        // classrooms, for example, it reads Select all.
        if (CacheUtils.getSiteDataBoolean("allClassOn")) {
            allSelected();
        }
        loadData();
    }

    public void loadData() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            // Offline: fall back to the classrooms stored in the local database
            List<DBClassroom> dbClassrooms = MApplication.getmApplication().getDaoSession().getDbClassroomDao().queryBuilder().list();

            // Each stored row becomes a Classroom. Rebuilding the adapter makes it reread the
            // selection from the cache before the rows draw.
            for (DBClassroom dbc : dbClassrooms) {
                classrooms.add(new Classroom(dbc));
            }

            adapter = new ClassroomAdapter(classrooms);
            mclassroome_list.setAdapter(adapter);
            // Sets the label again now that classrooms holds the real count.
            allSelected();

            return;
        }
        getClassrooms();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @OnClick({R.id.back, R.id.select_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                removePendingView();
                finish();
                break;
            case R.id.select_all:
                // The button's current label decides the action. While it reads Select all, every
                // shown classroom id is stored; otherwise the stored list is emptied and
                // allClassOn is cleared.
                if (mselect_all.getText().toString().equals(getString(R.string.select_all))) {
                    List<String> activeClassrooms = CacheUtils.getSiteDataSet("activeClassrooms");
                    // The list is cleared before it is refilled, so ids from an earlier selection
                    // are not added twice.
                    activeClassrooms.clear();
                    for (Classroom c : classrooms) {
                        activeClassrooms.add(c.getObjectId());
                    }
                    CacheUtils.setSiteDataSet("activeClassrooms", activeClassrooms);
                    // update rebuilds the adapter's selection from the cache, which is why the
                    // cache must be written first.
                    adapter.update();
                } else {
                    CacheUtils.setSiteDataBoolean("allClassOn", false);
                    List<String> activeClassrooms = CacheUtils.getSiteDataSet("activeClassrooms");
                    activeClassrooms.clear();
                    CacheUtils.setSiteDataSet("activeClassrooms", activeClassrooms);
                    adapter.update();
                }
                // selectedChange then derives allClassOn from the new count. For example,
                // selecting all 4 shown classrooms stores 4 ids; since 4 >= 4, the flag is set and
                // the label switches to Deselect all.
                selectedChange();
                break;
        }
    }

    @Override
    public int onLayout() {
        return R.layout.activity_class_select;
    }

    private void getClassrooms() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            return;
        }
        showLoadingDialog(getString(R.string.loading_site));
        HashMap<String, String> map = new HashMap<>();
        // The request body carries only the current site's id, read from the cache.
        map.put("siteid", CacheUtils.getSiteData("siteId"));
        RetrofitUtils.create(ISiteService.class).getSiteClassrooms(HostSetting.body(map)).enqueue(new Callback<GetSiteClassroomsResponse>() {
            @Override
            public void onResponse(Call<GetSiteClassroomsResponse> call, Response<GetSiteClassroomsResponse> response) {
                if (response.isSuccessful()) {
                    GetSiteClassroomsResponse msg = response.body();
                    // saveData runs first; then the returned classrooms replace the shown list,
                    // and the new adapter reads the selection from the cache.
                    msg.saveData();
                    classrooms = msg.getClassrooms();
                    adapter = new ClassroomAdapter(classrooms);
                    mclassroome_list.setAdapter(adapter);

                    allSelected();
                } else {
                    // On an error status the list stays as it was and the status message is shown.
                    // The loading dialog is closed in both branches.
                    Toast(response.message());
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<GetSiteClassroomsResponse> call, Throwable e) {
                dismissLoadingDialog();
                // String.valueOf turns a null message into the text "null" so contains can run.
                // Any message that mentions host is shown as the localized not-connected text.
                if (String.valueOf(e.getLocalizedMessage()).contains("host")) {
                    Toast(getString(R.string.str_net_not_connect));
                } else {
                    Toast(e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Sets the label only and writes nothing to the cache. With allClassOn, it reads Deselect all
     * when currentClassrooms and the shown list are the same size. Otherwise it reads Deselect all
     * once the stored ids are at least as many as the shown classrooms, for example 5 stored
     * against 5 shown.
     */
    private void allSelected() {
        if (CacheUtils.getSiteDataBoolean("allClassOn")) {
            if (SiteDataInfoResponse.currentClassrooms.size() == classrooms.size()) {
                mselect_all.setText(R.string.deselect_all);
            } else {
                mselect_all.setText(R.string.select_all);
            }
        } else {
            List<String> activeClassrooms = CacheUtils.getSiteDataSet("activeClassrooms");
            if (activeClassrooms.size() >= classrooms.size()) {
                mselect_all.setText(R.string.deselect_all);
            } else {
                mselect_all.setText(R.string.select_all);
            }
        }
    }

    /**
     * Unlike allSelected, this also writes allClassOn, so after each change the flag states
     * whether the stored count has reached the shown count.
     */
    private void selectedChange() {
        List<String> activeClassrooms = CacheUtils.getSiteDataSet("activeClassrooms");
        if (activeClassrooms.size() >= classrooms.size()) {
            mselect_all.setText(R.string.deselect_all);
            CacheUtils.setSiteDataBoolean("allClassOn", true);
        } else {
            mselect_all.setText(R.string.select_all);
            CacheUtils.setSiteDataBoolean("allClassOn", false);
        }
    }

    /**
     * Draws one row per classroom with its selected state, and toggles that state on tap.
     */
    class ClassroomAdapter extends RecyclerView.Adapter{
        List<Classroom> items ;

        public ClassroomAdapter(){}

        public ClassroomAdapter(List<Classroom> items) {
            this.items = items;
            // Building an adapter also resets the activity's selectedClassrooms from the cache, so
            // the rows show the stored choice as of the moment the list arrives.
            selectedClassrooms = new ArrayList<>();
            if (CacheUtils.getSiteDataBoolean("allClassOn")) {
                for (Classroom c : SiteDataInfoResponse.currentClassrooms) {
                    selectedClassrooms.add(c.getObjectId());
                }
            } else {
                selectedClassrooms = CacheUtils.getSiteDataSet("activeClassrooms");
            }
            notifyDataSetChanged();
        }

        public void update() {
            selectedClassrooms = new ArrayList<>();
            if (CacheUtils.getSiteDataBoolean("allClassOn")) {
                for (Classroom c : SiteDataInfoResponse.currentClassrooms) {
                    selectedClassrooms.add(c.getObjectId());
                }
            } else {
                selectedClassrooms = CacheUtils.getSiteDataSet("activeClassrooms");
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new TextViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_holder_site_select,viewGroup,false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
            TextViewHolder h = (TextViewHolder) viewHolder;
            // The listener is set on every bind because rows are recycled, and each one must
            // toggle the classroom at its current position.
            h.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Classroom classroom = items.get(position);
                    // A tap toggles the id and writes the whole list back to activeClassrooms. It
                    // sets allClassOn only when the count equals currentClassrooms' size: 3 of 3
                    // sets the flag, while 2 of 3 clears it.
                    if (selectedClassrooms.contains(classroom.getObjectId())) {
                        selectedClassrooms.remove(selectedClassrooms.indexOf(classroom.getObjectId()));
                    } else {
                        selectedClassrooms.add(classroom.getObjectId());
                    }
                    CacheUtils.setSiteDataSet("activeClassrooms",selectedClassrooms);
                    if (selectedClassrooms.size() == SiteDataInfoResponse.currentClassrooms.size()) {
                        CacheUtils.setSiteDataBoolean("allClassOn", true);
                    } else {
                        CacheUtils.setSiteDataBoolean("allClassOn", false);
                    }
                    // selectedChange then recomputes the flag against the shown list and fixes the
                    // label, and notifyDataSetChanged redraws the checked state of every row.
                    selectedChange();
                    notifyDataSetChanged();
                }
            });

            Classroom classroom = items.get(position);
            // A classroom counts as selected whenever its object id appears in the working list.
            if (selectedClassrooms.contains(classroom.getObjectId())) {
                h.bindView(items.get(position).getClassroomname(), true);
            } else {
                h.bindView(items.get(position).getClassroomname(), false);
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }

}
