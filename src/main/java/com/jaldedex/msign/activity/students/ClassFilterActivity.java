/*
 * Lets the user pick classrooms from a list and returns the picked set to the caller. On start it
 * reads the caller's current selection from the launching intent. It then fills the list from the
 * local database when offline, or from the site service when online. Both paths narrow the list to
 * the ids cached under "activeClassrooms" before building the adapter. Row taps and the select-all
 * label change selectedClassrooms, which the adapter reads to mark rows, and leaving by the back
 * key or back button returns that list with result code 1.
 */
package com.jaldedex.msign.activity.students;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.jaldedex.msign.net.service.ISiteService;
import com.jaldedex.msign.util.CacheUtils;
import com.jaldedex.msign.util.NetworkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassFilterActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView mback;
    @BindView(R.id.classroome_list)
    RecyclerView mclassroome_list;
    @BindView(R.id.select_all)
    TextView mselect_all;
    /**
     * Classrooms on screen. classFilter and the network response both replace this list as a
     * whole, so the adapter only sees the new list after update runs or a new adapter is set.
     */
    List<Classroom> classrooms = new ArrayList<>();
    /**
     * Starts with no items. Once data arrives it is replaced by an adapter built on the filtered
     * list, and only that one is attached to the RecyclerView.
     */
    ClassroomAdapter adapter = new ClassroomAdapter();

    /**
     * The chosen classrooms, matched by object id rather than by instance (see isContain). This
     * list is what the screen hands back to the caller.
     */
    private List<Classroom> selectedClassrooms = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mclassroome_list.setLayoutManager(new LinearLayoutManager(this));
        Intent intent = getIntent();
        // The caller passes its current selection under "classes", which replaces the empty list
        // created above.
        selectedClassrooms = (List<Classroom>) intent.getSerializableExtra("classes");

        loadData();
    }

    public void loadData() {
        // Offline, the list is rebuilt from every stored DBClassroom, filtered and attached here.
        // Online, getClassrooms does the same once the request returns.
        if (!NetworkUtils.isNetworkConnected(this)) {
            for (DBClassroom dbclassroom : MApplication.getmApplication().getDaoSession().getDbClassroomDao().queryBuilder().list()) {
                classrooms.add(new Classroom(dbclassroom));
            }
            // Filtering must happen before the adapter is built, or the adapter would keep the
            // unfiltered list.
            classFilter();
            adapter = new ClassroomAdapter(classrooms);
            mclassroome_list.setAdapter(adapter);
        } else {
            getClassrooms();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as the back button: it returns the selection under
        // "selectedClassroom" with code 1 and finishes. Any other key returns false and is
        // reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("selectedClassroom", (Serializable) selectedClassrooms);
            Intent intent = getIntent();
            // The launching intent is reused, so the original "classes" extra goes back along with
            // the new one.
            intent.putExtras(bundle);
            setResult(1, intent);
            removePendingView();
            finish();
            return true;
        }
        return false;
    }

    @OnClick({R.id.back, R.id.select_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                Bundle bundle = new Bundle();
                bundle.putSerializable("selectedClassroom", (Serializable) selectedClassrooms);
                Intent intent = getIntent();
                intent.putExtras(bundle);
                setResult(1, intent);
                removePendingView();
                finish();
                break;
            case R.id.select_all:
                // The label's current text decides the action. If it reads the select-all string,
                // every shown classroom is selected; otherwise the selection is emptied.
                // selectedChange then flips the label.
                if (mselect_all.getText().toString().equals(getString(R.string.select_all))) {
                    // A copy is taken, so later removals from the selection leave the shown list
                    // untouched.
                    selectedClassrooms = new ArrayList<>(classrooms);
                    classFilter();
                    adapter.update();
                } else {
                    selectedClassrooms.clear();
                    classFilter();
                    adapter.update();
                }
                selectedChange();
                break;
        }
    }

    /**
     * Keeps only classrooms whose object id is in the cached "activeClassrooms" set, and an empty
     * set means no restriction. For example, ids [A, C] with classrooms A, B, C leaves A and C in
     * their original order. The selection itself is not filtered.
     */
    private void classFilter() {
        List<Classroom> tempclassrooms = new ArrayList<>();
        List<String> classroomIDs = CacheUtils.getSiteDataSet("activeClassrooms");
        if(classroomIDs.size()!=0){
            for (Classroom classroom : classrooms) {
                if(classroomIDs.contains(classroom.getObjectId())){
                    tempclassrooms.add(classroom);
                }
            }
        }else {
            // This is the same list object, not a copy.
            tempclassrooms=classrooms;
        }
        classrooms = tempclassrooms;
    }

    private void getClassrooms() {
        // The same network check runs again here, so a direct call while offline does nothing and
        // the list stays unfilled.
        if (!NetworkUtils.isNetworkConnected(this)) {
            return;
        }

        // The dialog is shown before the request is queued, and both onResponse and onFailure
        // dismiss it.
        showLoadingDialog(getString(R.string.loading_class));
        HashMap<String, String> params = new HashMap<>();
        // The request body holds only the cached site id, wrapped by HostSetting.body.
        params.put("siteid", CacheUtils.getSiteData("siteId"));
        RetrofitUtils.create(ISiteService.class).getSiteClassrooms(HostSetting.body(params)).enqueue(new Callback<GetSiteClassroomsResponse>() {
            @Override
            public void onResponse(Call<GetSiteClassroomsResponse> call, Response<GetSiteClassroomsResponse> response) {
                if (response.isSuccessful()) {
                    GetSiteClassroomsResponse res = response.body();
                    // The response's saveData runs before its classroom list is taken and
                    // filtered.
                    res.saveData();
                    classrooms = res.getClassrooms();
                    classFilter();
                    adapter = new ClassroomAdapter(classrooms);
                    mclassroome_list.setAdapter(adapter);
                    // Sets the select-all label from the passed-in selection against the filtered
                    // list.
                    allSelected();

                } else {
                    Toast(response.message());
                }

                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<GetSiteClassroomsResponse> call, Throwable t) {
                dismissLoadingDialog();
                // Messages that mention "host" are shown as the no-connection string.
                // String.valueOf turns a null message into "null", so this check cannot throw.
                if (String.valueOf(t.getLocalizedMessage()).contains("host")) {
                    Toast(getString(R.string.str_net_not_connect));
                } else {
                    Toast(t.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Uses >= where selectedChange uses ==. A passed-in selection larger than the filtered list
     * still shows deselect-all: for example, 5 selected and 3 shown gives deselect-all.
     */
    private void allSelected() {
        CacheUtils.getSiteDataSet("activeClassrooms");
        if (selectedClassrooms.size() >= classrooms.size()) {
            mselect_all.setText(R.string.deselect_all);
        } else {
            mselect_all.setText(R.string.select_all);
        }
    }

    /**
     * Linear scan by object id, so two different Classroom instances with the same id count as
     * one.
     */
    private boolean isContain(Classroom classroom) {
        for (Classroom tempClassroom : selectedClassrooms) {
            if (tempClassroom.getObjectId().equals(classroom.getObjectId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares counts only, not contents. With 3 shown and 3 selected the label reads
     * deselect-all; with 2 selected it reads select-all.
     */
    private void selectedChange() {
        if (selectedClassrooms.size() == classrooms.size()) {
            mselect_all.setText(R.string.deselect_all);
        } else {
            mselect_all.setText(R.string.select_all);
        }
    }

    /**
     * Shows each classroom name in a TextViewHolder, marked selected when isContain finds its id
     * in the selection.
     */
    class ClassroomAdapter extends RecyclerView.Adapter {

        List<Classroom> items;

        public ClassroomAdapter() {
        }

        /**
         * The given list is used as-is; the same list object is not copied.
         */
        public ClassroomAdapter(List<Classroom> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Repoints the adapter at the activity's current list, which classFilter may have replaced
         * since the adapter was built.
         */
        public void update() {
            items = classrooms;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_site_select, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            textViewHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the position captured when the row was bound. The full
                    // notifyDataSetChanged after each tap rebinds every row, so listeners keep
                    // current positions.
                    Classroom item = items.get(position);
                    if (isContain(item)) {
                        // Remove the first selected entry with the same id
                        for (Classroom classroom : selectedClassrooms) {
                            if (classroom.getObjectId().equals(item.getObjectId())) {
                                selectedClassrooms.remove(classroom);
                                // Leaving the loop right after the removal avoids the
                                // ConcurrentModificationException that continuing a for-each over
                                // the changed list would raise.
                                break;
                            }
                        }
                    } else {
                        selectedClassrooms.add(item);
                    }
                    selectedChange();
                    // Every row is rebound so the check marks match the new selection.
                    ClassroomAdapter.this.notifyDataSetChanged();
                }
            });
            Classroom classroom = items.get(position);
            if (isContain(classroom)) {
                // bindView takes the name and whether that classroom is currently selected.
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
     * Supplies this screen's layout resource to the base activity.
     */
    @Override
    public int onLayout() {
        return R.layout.activity_class_filter;
    }

}
