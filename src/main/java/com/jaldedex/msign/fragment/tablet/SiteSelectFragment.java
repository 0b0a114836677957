/*
 * Lists the sites available to the user and loads data for the one they pick. getUserSite fetches
 * the list through ISiteService, calls saveSite on the body and installs a new SiteListAdapter
 * that highlights the row matching the cached "siteId". Tapping a row clears cached site data,
 * caches the new id and name, calls getSiteDataInfo and posts SettingEvent("site").
 * getSiteDataInfo saves the returned data, rebuilds the cached "activeClassrooms" list and posts
 * UpdateChildrenEvent. The list is fetched only while `sites` is empty, and both requests return
 * early when there is no network.
 */
package com.jaldedex.msign.fragment.tablet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.jaldedex.msign.event.SettingEvent;
import com.jaldedex.msign.event.UpdateChildrenEvent;
import com.jaldedex.msign.model.Classroom;
import com.jaldedex.msign.model.Site;
import com.jaldedex.msign.net.HostSetting;
import com.jaldedex.msign.net.response.GetUserSitesResponse;
import com.jaldedex.msign.net.response.SiteDataInfoResponse;
import com.jaldedex.msign.net.service.ISiteService;
import com.jaldedex.msign.util.CacheUtils;
import com.jaldedex.msign.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SiteSelectFragment extends BaseFragment {

    @BindView(R.id.back)
    ImageView mback;
    @BindView(R.id.site_list)
    RecyclerView msite_list;
    /**
     * Set only when a row is tapped, and used for the id and name written to the cache.
     */
    private Site currentSite;
    /**
     * Starts with the no-argument constructor, so items is null; getUserSite replaces it before
     * anything is shown.
     */
    private SiteListAdapter mSiteListAdapter = new SiteListAdapter();

    /**
     * Empty means no site list has loaded yet, which is what makes onResume and updateSite fetch
     * it.
     */
    private List<Site> sites = new ArrayList<>();

    @Override
    public int getFragmentLayout() {
        return R.layout.activity_site_select;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once a non-empty list has loaded, returning to the fragment does not fetch it again.
        if (sites.size() == 0) {
            getUserSite();
        }
    }

    /**
     * Public entry point for refreshing from outside; it applies the same empty-list guard as
     * onResume.
     */
    public void updateSite() {
        if (sites.size() == 0) {
            getUserSite();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        msite_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // When offline the alert is shown and back stays visible; otherwise back is hidden.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            alert(getString(R.string.str_net_not_connect));
        } else {
            mback.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                break;
        }

    }

    /**
     * Offline, it returns silently without a dialog, so the list stays empty and the next onResume
     * or updateSite tries again.
     */
    public void getUserSite() {
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            return;
        }
        showLoadingDialog(getString(R.string.loading_site));
        RetrofitUtils.create(ISiteService.class).getUserSite(HostSetting.header()).enqueue(new Callback<GetUserSitesResponse>() {
            @Override
            public void onResponse(Call<GetUserSitesResponse> call, Response<GetUserSitesResponse> response) {
                if (response.isSuccessful()) {

                    GetUserSitesResponse getUserSitesResponse = response.body();
                    getUserSitesResponse.saveSite();
                    sites = getUserSitesResponse.getUserSiteList();
                    // A fresh adapter is built for every successful response, recomputing the
                    // highlighted row from the cached "siteId".
                    mSiteListAdapter = new SiteListAdapter(sites);
                    msite_list.setAdapter(mSiteListAdapter);
                } else {
                    alert(response.message());
                }
                // The dialog is dismissed in both branches, after the alert on failure.
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<GetUserSitesResponse> call, Throwable t) {
                dismissLoadingDialog();
                // String.valueOf turns a null message into "null", so contains cannot throw;
                // messages mentioning "host", such as an unresolved host name, are shown as the
                // not-connected string.
                if (String.valueOf(t.getLocalizedMessage()).contains("host")) {
                    Toast(getString(R.string.str_net_not_connect));
                } else {
                    Toast(t.getLocalizedMessage());
                }
            }
        });
    }

    public void getSiteDataInfo() {
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The row click caches "siteId" just before calling this method, so the request is for the
        // newly selected site.
        params.put("siteID", CacheUtils.getSiteData("siteId"));
        params.put("datatype", "0");
        showLoadingDialog(getString(R.string.loading_site_data));
        RetrofitUtils.create(ISiteService.class).getSiteDataInfo(HostSetting.header(), HostSetting.body(params)).enqueue(new Callback<SiteDataInfoResponse>() {
            @Override
            public void onResponse(Call<SiteDataInfoResponse> call, Response<SiteDataInfoResponse> response) {
                if (response.isSuccessful()) {
                    SiteDataInfoResponse siteDataInfoResponse = response.body();
                    siteDataInfoResponse.saveData();
                    // A single row click therefore posts SettingEvent("site") twice: once right
                    // after the request is enqueued, and again here on success.
                    EventBus.getDefault().post(new SettingEvent("site"));
                    // With allClassOn set, every classroom in the response becomes active; for
                    // example, three classrooms give a list of their three objectIds. Otherwise
                    // the cached list is emptied.
                    if (CacheUtils.getSiteDataBoolean("allClassOn")) {
                        List<String> activeClassrooms = CacheUtils.getSiteDataSet("activeClassrooms");
                        // Clearing first drops ids left from the previously selected site before
                        // the new ones are added.
                        activeClassrooms.clear();
                        for (Classroom classroom : siteDataInfoResponse.getClassrooms()) {
                            activeClassrooms.add(classroom.getObjectId());
                        }
                        CacheUtils.setSiteDataSet("activeClassrooms", activeClassrooms);
                    } else {
                        CacheUtils.setSiteDataSet("activeClassrooms", new ArrayList<>());
                    }
                    // Posted after "activeClassrooms" is written, so subscribers read the updated
                    // list.
                    EventBus.getDefault().post(new UpdateChildrenEvent());
                } else {
                    alert(response.message());
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<SiteDataInfoResponse> call, Throwable t) {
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
     * Holds the site list and the index of the highlighted row, where -1 means no row matches the
     * cached site.
     */
    class SiteListAdapter extends RecyclerView.Adapter {
        List<Site> items;
        private int mCurrentSelectIndex = -1;

        public SiteListAdapter() {

        }

        /**
         * Scans every item, so if several share the cached id the last one is highlighted; with no
         * match the index stays -1.
         */
        public SiteListAdapter(List<Site> items) {
            this.items = items;
            String currentSiteId = CacheUtils.getSiteData("siteId");
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i).getObjectId().equals(currentSiteId)) {
                    mCurrentSelectIndex = i;

                }
            }
            notifyDataSetChanged();
        }

        /**
         * Replaces the items but keeps mCurrentSelectIndex, so the highlight stays on the same
         * position, not the same site.
         */
        public void updateSite(List<Site> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The inflated view is not attached here; the RecyclerView adds it to the parent
            // itself.
            return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_site_select, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            // A new listener is set on each bind, replacing the one from the holder's previous
            // position.
            textViewHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a network the tap only shows an alert; selection and cache stay
                    // unchanged.
                    if (NetworkUtils.isNetworkConnected(getContext())) {
                        mCurrentSelectIndex = position;
                        currentSite = items.get(position);
                        // Rebinding all rows clears the old highlight and draws the new one.
                        notifyDataSetChanged();
                        // The cache is cleared before the new id and name are written, so data
                        // from the previous site does not remain alongside them.
                        CacheUtils.clearSite();
                        CacheUtils.setSiteData("siteId", currentSite.getObjectId());
                        CacheUtils.setSiteData("siteName", currentSite.getSitename());
                        getSiteDataInfo();
                        EventBus.getDefault().post(new SettingEvent("site"));
                    } else {
                        alert(getString(R.string.no_network));
                    }

                }
            });
            // Only the row at mCurrentSelectIndex is drawn as selected.
            if (position == mCurrentSelectIndex) {
                textViewHolder.bindView(items.get(position).getSitename(), true);
            } else {
                textViewHolder.bindView(items.get(position).getSitename(), false);
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
