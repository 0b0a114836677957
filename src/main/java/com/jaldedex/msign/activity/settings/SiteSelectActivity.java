/*
 * Lists the sites the user can access and lets them pick one; the choice is written to the site
 * cache and that site's data is downloaded. onCreate checks the network, then getUserSite fetches
 * the sites, saves them and attaches a new adapter that preselects the cached siteId. A row click
 * clears the site cache, stores the new site's id and name, and calls getSiteDataInfo. That call
 * saves the site data, rebuilds the "activeClassrooms" list and posts UpdateChildrenEvent so
 * subscribers reload. Back returns result code 2 and closes the screen.
 */
package com.jaldedex.msign.activity.settings;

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
import com.jaldedex.msign.base.BaseActivity;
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

public class SiteSelectActivity extends BaseActivity {
    @BindView(R.id.site_list)
    RecyclerView msite_list;
    @BindView(R.id.back)
    ImageView mback;

    /**
     * Replaced by a list-backed adapter once sites arrive; until then the RecyclerView has no
     * adapter set.
     */
    private SiteListAdapter mSiteListAdapter = new SiteListAdapter();
    /**
     * Set by a row click and read right after it to fill the site cache.
     */
    private Site currentSite;
    private List<Site> sites;

    @Override
    public int onLayout() {
        return R.layout.activity_site_select;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msite_list.setLayoutManager(new LinearLayoutManager(this));

        // When offline, an alert is shown and no request is made.
        if (!NetworkUtils.isNetworkConnected(this)) {
            alert(false, getString(R.string.str_net_not_connect));
            return;
        }
        getUserSite();
    }

    @OnClick({R.id.back})
    public void onClick(View view) {
        // Result code 2 is returned to the caller whether or not a site was changed here.
        setResult(2);
        removePendingView();
        finish();
    }

    class SiteListAdapter extends RecyclerView.Adapter {

        /**
         * -1 means no row is marked; it stays -1 when the cached siteId matches no site in the
         * list.
         */
        private int mCurrentSelectIndex = -1;

        List<Site> items;

        public SiteListAdapter() {
        }

        public SiteListAdapter(List<Site> items) {
            this.items = items;
            // preselect the site stored in the cache
            String siteId = CacheUtils.getSiteData("siteId");
            // The loop does not stop at the first match, so with ids [a, b, a] and a cached id of
            // a, row 2 is marked.
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i).getObjectId().equals(siteId))
                    mCurrentSelectIndex = i;
            }
            notifyDataSetChanged();
        }

        /**
         * mCurrentSelectIndex is kept as it is, so the mark stays on the same position even if the
         * new list is in a different order.
         */
        public void updateSite(List<Site> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_site_select, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextViewHolder mHolder = (TextViewHolder) holder;
            // The listener captures this bind's position; every click triggers
            // notifyDataSetChanged, so all rows are rebound and receive fresh listeners.
            mHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCurrentSelectIndex = position;
                    currentSite = items.get(position);
                    // Rebinding every row clears the old mark and shows the new one in a single
                    // pass.
                    notifyDataSetChanged();

                    // The whole site cache is cleared before the new id and name are written, so
                    // no data from the previous site remains. getSiteDataInfo then reads siteId
                    // back from this cache, so it must run after these writes.
                    CacheUtils.clearSite();
                    CacheUtils.setSiteData("siteId", currentSite.getObjectId());
                    CacheUtils.setSiteData("siteName", currentSite.getSitename());

                    getSiteDataInfo();
                }
            });
            // Only the row at mCurrentSelectIndex is bound with the selected flag set.
            if (position == mCurrentSelectIndex)
                mHolder.bindView(items.get(position).getSitename(), true);
            else
                mHolder.bindView(items.get(position).getSitename(), false);

        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public void getUserSite() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            return;
        }
        showLoadingDialog(getString(R.string.loading_site));
        ISiteService iSiteService = RetrofitUtils.create(ISiteService.class);
        iSiteService.getUserSite(HostSetting.header()).enqueue(new Callback<GetUserSitesResponse>() {
            @Override
            public void onResponse(Call<GetUserSitesResponse> call, Response<GetUserSitesResponse> response) {
                if (response.isSuccessful()) {
                    GetUserSitesResponse getUserSitesResponse = response.body();
                    // The site list is saved to the cache before it is displayed.
                    getUserSitesResponse.saveSite();

                    sites = getUserSitesResponse.getUserSiteList();
                    // A new adapter is built instead of calling updateSite, so the constructor's
                    // preselection runs against the newly saved data.
                    mSiteListAdapter = new SiteListAdapter(sites);
                    msite_list.setAdapter(mSiteListAdapter);
                } else {
                    // On an HTTP error status, the alert shows the response's status message.
                    alert(true, response.message());
                }
                // The loading dialog is dismissed on both the success and the error path.
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<GetUserSitesResponse> call, Throwable t) {
                dismissLoadingDialog();
                // String.valueOf turns a null message into "null", so contains cannot throw; any
                // message mentioning "host" is shown as the no-connection text.
                if (String.valueOf(t.getLocalizedMessage()).contains("host")) {
                    Toast(getString(R.string.str_net_not_connect));
                } else {
                    Toast(t.getLocalizedMessage());
                }
            }
        });
    }

    public void getSiteDataInfo() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            return;
        }
        HashMap<String, String> reqMap = new HashMap<>();
        // Uses the siteId that the row click has just written to the cache.
        reqMap.put("siteID", CacheUtils.getSiteData("siteId"));
        reqMap.put("datatype", "0");
        showLoadingDialog(getString(R.string.loading_site_data));
        ISiteService iSiteService = RetrofitUtils.create(ISiteService.class);
        iSiteService.getSiteDataInfo(HostSetting.header(), HostSetting.body(reqMap)).enqueue(new Callback<SiteDataInfoResponse>() {
            @Override
            public void onResponse(Call<SiteDataInfoResponse> call, Response<SiteDataInfoResponse> response) {
                if (response.isSuccessful()) {
                    SiteDataInfoResponse getSiteDataInfoResponse = response.body();
                    getSiteDataInfoResponse.saveData();

                    // with all classes on, every classroom of the site becomes active
                    if (CacheUtils.getSiteDataBoolean("allClassOn")) {
                        List<String> classroomIds = CacheUtils.getSiteDataSet("activeClassrooms");
                        // The stored list is emptied first, so ids from the previous site are not
                        // carried over.
                        classroomIds.clear();
                        for (Classroom classroom : getSiteDataInfoResponse.getClassrooms()) {
                            classroomIds.add(classroom.getObjectId());
                        }
                        CacheUtils.setSiteDataSet("activeClassrooms", classroomIds);
                    } else {
                        CacheUtils.setSiteDataSet("activeClassrooms", new ArrayList<String>());
                    }

                    // The event is posted only on success and only after the cache writes, so
                    // subscribers see the complete new site data.
                    EventBus.getDefault().post(new UpdateChildrenEvent());

                } else {
                    alert(true, response.message());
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
}
