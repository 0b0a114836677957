/*
 * Site picker the user must complete before reaching MainActivity. It loads the user's sites, lets
 * the user choose one row and, on Done, downloads that site's data and moves on. Selection lives
 * in two places, the adapter's highlighted index and the activity's currentSite. A row click sets
 * both, and the Done handler reads currentSite. getSiteDataInfo caches the site id and name, saves
 * the response and rebuilds the cached active classroom list before starting MainActivity.
 * Pull-to-refresh reruns the site load; load-more is turned off.
 */
package com.jaldedex.msign.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.jaldedex.msign.R;
import com.jaldedex.msign.ViewHolder.TextViewHolder;
import com.jaldedex.msign.base.BaseActivity;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirstSelectSiteActivity extends BaseActivity {
    @BindView(R.id.site_list)
    RecyclerView msite_list;
    @BindView(R.id.done)
    TextView mdone;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mrefresh_layout;
    /**
     * Last loaded site list; replaced on every successful load.
     */
    private List<Site> sites;
    /**
     * Starts with no items and is not attached to the list until the first successful load
     * replaces it.
     */
    private SiteListAdapter mSiteListAdapter = new SiteListAdapter();
    /**
     * Site picked by a row click; null until then. A reload builds a new adapter with no highlight
     * but leaves this value set.
     */
    private Site currentSite;
    /**
     *       the back key is swallowed so a site has to be chosen
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @OnClick(R.id.done)
    protected void OnClick(View v) {
        // Done does nothing until a site with a non-empty object id is picked. When offline, it
        // shows the not-connected alert instead of sending the request.
        if (currentSite != null) {
            if (currentSite.getObjectId().length() > 0) {
                if (!NetworkUtils.isNetworkConnected(FirstSelectSiteActivity.this)) {
                    alert(false, getString(R.string.str_net_not_connect));
                    return;
                }
                getSiteDataInfo();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        msite_list.setLayoutManager(new LinearLayoutManager(this));
        getUserSite();
        setRefresh();
    }

    public void setRefresh(){
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeColors(getColor());
        mrefresh_layout.setHeaderView(headerView);
        mrefresh_layout.setOverScrollBottomShow(false);
        mrefresh_layout.setEnableLoadmore(false);
        mrefresh_layout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                if (!NetworkUtils.isNetworkConnected(FirstSelectSiteActivity.this)) {
                    // The header closes as soon as the request is queued, not when it returns. The
                    // loading dialog from getUserSite shows progress instead.
                    mrefresh_layout.finishRefreshing();
                } else {
                    getUserSite();
                    mrefresh_layout.finishRefreshing();
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more is disabled above, so this only closes any load-more state.
                mrefresh_layout.finishLoadmore();
            }
        });
    }

    /**
     *          loads the user's sites and sets them to the adapter
     * */
    public void getUserSite() {
        // When offline, the method returns with no message and the current list stays as it is.
        if (!NetworkUtils.isNetworkConnected(FirstSelectSiteActivity.this)) {
            return;
        }
        showLoadingDialog(getString(R.string.loading_site));
        RetrofitUtils.create(ISiteService.class).getUserSite(HostSetting.header()).enqueue(new Callback<GetUserSitesResponse>() {
            @Override
            public void onResponse(Call<GetUserSitesResponse> call, Response<GetUserSitesResponse> response) {
                if (response.isSuccessful()) {
                    GetUserSitesResponse getUserSitesResponse = response.body();
                    // saveSite runs before the list is shown, so the sites are stored even if the
                    // user never picks one.
                    getUserSitesResponse.saveSite();
                    sites = getUserSitesResponse.getUserSiteList();
                    // A fresh adapter resets the highlight index to -1.
                    mSiteListAdapter = new SiteListAdapter(sites);
                    msite_list.setAdapter(mSiteListAdapter);
                } else {
                    alert(true, response.message());
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<GetUserSitesResponse> call, Throwable t) {
                dismissLoadingDialog();
                // String.valueOf turns a null message into "null", so contains cannot throw.
                // Messages that mention "host", such as an unresolved host, are shown as the
                // not-connected text.
                if (String.valueOf(t.getLocalizedMessage()).contains("host"))
                    Toast(getString(R.string.str_net_not_connect));
                else
                    Toast(t.getLocalizedMessage());
            }
        });
    }
    /**
     *            on success the site data is saved and MainActivity is opened
     * */
    private void getSiteDataInfo() {
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("siteID",currentSite.getObjectId());
        hashMap.put("datatype","0");
        showLoadingDialog(getString(R.string.loading_site_data));
        // The id and name are cached before the request, so they stay stored even if the request
        // fails.
        CacheUtils.setSiteData("siteId", currentSite.getObjectId());
        CacheUtils.setSiteData("siteName", currentSite.getSitename());
        RetrofitUtils.create(ISiteService.class).getSiteDataInfo(HostSetting.header(), HostSetting.body(hashMap)).enqueue(new Callback<SiteDataInfoResponse>() {
            @Override
            public void onResponse(Call<SiteDataInfoResponse> call, Response<SiteDataInfoResponse> response) {
                if (response.isSuccessful()) {
                    SiteDataInfoResponse siteDataInfoResponse = response.body();
                    // saveData runs before the allClassOn flag is read from the cache.
                    siteDataInfoResponse.saveData();
                    dismissLoadingDialog();
                    // With allClassOn, the cached active list is cleared and refilled with every
                    // classroom id in the response; three classrooms give three ids. Otherwise an
                    // empty list is stored, so no classroom is active.
                    if (CacheUtils.getSiteDataBoolean("allClassOn")) {
                        List<String> activeClassrooms = CacheUtils.getSiteDataSet("activeClassrooms");
                        activeClassrooms.clear();
                        for (Classroom classroom : siteDataInfoResponse.getClassrooms()) {
                            activeClassrooms.add(classroom.getObjectId());
                        }
                        CacheUtils.setSiteDataSet("activeClassrooms", activeClassrooms);
                    } else {
                        List<String> emptyClassroom = new ArrayList<>();
                        CacheUtils.setSiteDataSet("activeClassrooms", emptyClassroom);
                    }
                    Intent intent = new Intent(FirstSelectSiteActivity.this, MainActivity.class);
                    // This activity is not finished here, so it stays on the back stack below
                    // MainActivity.
                    startActivity(intent);
                } else {
                    dismissLoadingDialog();
                    Toast(response.message());
                }
            }

            @Override
            public void onFailure(Call<SiteDataInfoResponse> call, Throwable t) {
                dismissLoadingDialog();
                if (String.valueOf(t.getLocalizedMessage()).contains("host"))
                    Toast(getString(R.string.str_net_not_connect));
                else
                    Toast(t.getLocalizedMessage());
            }
        });
    }


    @Override
    public int onLayout() {
        return R.layout.activity_select_site;
    }

    class SiteListAdapter extends RecyclerView.Adapter {
        /**
         * -1 means no row is highlighted.
         */
        private int mCurrentSelectIndex = -1;
        List<Site> items;

        public SiteListAdapter() { }

        public SiteListAdapter(List<Site> sites) {
            items = sites;
            notifyDataSetChanged();
        }

        public void updateSite(List<Site> sites) {
            items = sites;
            notifyDataSetChanged();
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_site_select, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ((TextViewHolder) holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCurrentSelectIndex = position;
                    currentSite = items.get(position);
                    notifyDataSetChanged();
                }
            });

            if (position == mCurrentSelectIndex) {
                ((TextViewHolder) holder).bindView(FirstSelectSiteActivity.this,items.get(position).getSitename(),true);
            } else {
                ((TextViewHolder) holder).bindView(FirstSelectSiteActivity.this,items.get(position).getSitename(),false);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
