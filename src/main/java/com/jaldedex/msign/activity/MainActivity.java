/*
 * Hosts the app's three-tab main screen: tabs for attendance, students and settings, with icon and
 * font sizes chosen from the device type and screen size. Only selecting the Students tab does
 * anything extra: it posts a StudentEvent on the default EventBus. When another activity returns
 * result code 2, getSiteDataInfo reloads the site data from the server. It caches the response and
 * rewrites the cached "activeClassrooms" list. showHelpCenter and showTab are public so other
 * screens can open the support Help Center or switch tabs.
 */
package com.jaldedex.msign.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.hjm.bottomtabbar.BottomTabBar;
import com.renraria.commonlibrary.net.RetrofitUtils;
import com.jaldedex.msign.R;
import com.jaldedex.msign.base.BaseActivity;
import com.jaldedex.msign.event.StudentEvent;
import com.jaldedex.msign.fragment.AttendanceFragment;
import com.jaldedex.msign.fragment.SettingsFragment;
import com.jaldedex.msign.fragment.SettingsTabletFragment;
import com.jaldedex.msign.fragment.StudentsFragment;
import com.jaldedex.msign.model.Classroom;
import com.jaldedex.msign.net.HostSetting;
import com.jaldedex.msign.net.response.SiteDataInfoResponse;
import com.jaldedex.msign.net.service.ISiteService;
import com.jaldedex.msign.util.CacheUtils;
import com.jaldedex.msign.util.DeviceUtils;
import com.jaldedex.msign.util.DisplayUtil;
import com.jaldedex.msign.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zendesk.configurations.Configuration;
import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;
import zendesk.core.Zendesk;
import zendesk.support.Support;
import zendesk.support.guide.HelpCenterActivity;
import zendesk.support.requestlist.RequestListActivity;

public class MainActivity extends BaseActivity {

    /**
     * Assigned by MainActivity_ViewBinding from R.id.bottom_tab_bar; onCreate configures it and
     * showTab switches it.
     */
    @BindView(R.id.bottom_tab_bar)
    BottomTabBar mbottom_tab_bar;

    @Override
    public int onLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets get 35-unit tab icons and phones 30. The same isPad check below also picks which
        // settings fragment the third tab shows.
        if (DeviceUtils.isPad(this)) {
            mbottom_tab_bar.setImgSize(35, 35);
        } else {
            mbottom_tab_bar.setImgSize(30, 30);
        }
        DisplayMetrics dm = DisplayUtil.getDisplayMetrics(this);
        // The font scales with the shorter screen side through adjustFontSize, so portrait and
        // landscape give the same size.
        mbottom_tab_bar.setFontSize(adjustFontSize(dm.widthPixels, dm.heightPixels));

        // Tab order fixes the positions used by onTabChange and showTab: 0 is attendance, 1 is
        // students and 2 is settings.
        if (DeviceUtils.isPad(this)) {
            mbottom_tab_bar.init(getSupportFragmentManager())
                    .addTabItem(getString(R.string.attendance), R.mipmap.attendance_tabbar,
                                AttendanceFragment.class)
                    .addTabItem(getString(R.string.students), R.mipmap.students_tabbar,
                                StudentsFragment.class)
                    .addTabItem(getString(R.string.settings), R.mipmap.settings_tabbar,
                                SettingsTabletFragment.class);
        } else {
            mbottom_tab_bar.init(getSupportFragmentManager())
                    .addTabItem(getString(R.string.attendance), R.mipmap.attendance_tabbar,
                                AttendanceFragment.class)
                    .addTabItem(getString(R.string.students), R.mipmap.students_tabbar,
                                StudentsFragment.class)
                    .addTabItem(getString(R.string.settings), R.mipmap.settings_tabbar,
                                SettingsFragment.class);
        }



        mbottom_tab_bar.setOnTabChangeListener(new BottomTabBar.OnTabChangeListener() {
            @Override
            public void onTabChange(int position, String name, View view) {
                // Positions 0 and 2 fall through without action. Only position 1 notifies
                // listeners, through a new StudentEvent, that the Students tab was shown.
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        EventBus.getDefault().post(new StudentEvent());
                        break;
                    case 2:
                        break;
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so pressing back never finishes this activity. Every
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with result code 2 triggers a site data reload. Other result codes are
        // ignored.
        if (resultCode == 2) {
            getSiteDataInfo();
        }
    }

    // get SiteDataInfo
    public void getSiteDataInfo() {
        // With no connection the reload is skipped silently, and the cached site data stays as it
        // was.
        if (!NetworkUtils.isNetworkConnected(this)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The site ID comes from the cached site data. The request asks for datatype "0".
        params.put("siteID", CacheUtils.getSiteData("siteId"));
        params.put("datatype", "0");

        RetrofitUtils.create(ISiteService.class).getSiteDataInfo(HostSetting.header(),
                                                                 HostSetting.body(params))
                .enqueue(new Callback<SiteDataInfoResponse>() {
                    @Override
                    public void onResponse(Call<SiteDataInfoResponse> call,
                                           Response<SiteDataInfoResponse> response) {
                        if (response.isSuccessful()) {
                            SiteDataInfoResponse responseObject = response.body();
                            // The response's saveData is called first, so the cached site data is
                            // refreshed before the classroom list below is rebuilt.
                            responseObject.saveData();

                            // When allClassOn is set, every classroom in the response becomes
                            // active. Otherwise the stored active list is emptied.
                            if (CacheUtils.getSiteDataBoolean("allClassOn")) {
                                List<String> activeClassroomIDs =
                                        CacheUtils.getSiteDataSet("activeClassrooms");
                                // The cached list is cleared before refilling, so IDs of
                                // classrooms that are no longer returned are dropped instead of
                                // kept.
                                activeClassroomIDs.clear();
                                for (Classroom c : responseObject.getClassrooms()) {
                                    activeClassroomIDs.add(c.getObjectId());
                                }
                                CacheUtils.setSiteDataSet("activeClassrooms", activeClassroomIDs);
                            } else {
                                CacheUtils.setSiteDataSet("activeClassrooms", new ArrayList<>());
                            }
                        } else {
                            // A non-2xx HTTP status shows the status message in an alert.
                            alert(true, response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<SiteDataInfoResponse> call, Throwable t) {
                        // String.valueOf turns a null message into "null", so contains never
                        // throws. Errors whose text mentions "host" show the generic no-connection
                        // string.
                        if (String.valueOf(t.getLocalizedMessage()).contains("host")) {
                            Toast(getString(R.string.str_net_not_connect));
                        } else {
                            Toast(t.getLocalizedMessage());
                        }
                    }
                });

    }


    public void showHelpCenter() {
        // The Help Center identity uses the cached user email both as the email and inside the
        // display name.
        String user_name = "mSign user - " + CacheUtils.getUser_email();
        Identity identity = new AnonymousIdentity.Builder()
                .withEmailIdentifier(CacheUtils.getUser_email())
                .withNameIdentifier(user_name).build();

        // The identity is set before Support is initialised and the Help Center opened, so
        // requests raised there carry this user's email.
        Zendesk.INSTANCE.setIdentity(identity);
        Support.INSTANCE.init(Zendesk.INSTANCE);
        Configuration requestListConfig = RequestListActivity.builder().config();
        HelpCenterActivity.builder().show(this, requestListConfig);

    }

    public void showTab(int index) {
        // Index follows the tab order added in onCreate: 0 is attendance, 1 is students and 2 is
        // settings.
        mbottom_tab_bar.setCurrentTab(index);
    }

    /**
     * Returns about 4 units per 320 pixels of the shorter side, capped at 16. For example,
     * 1080x1920 gives 4*1080/320 = 13.5, which truncates to 13.
     */
    public static int adjustFontSize(int width, int height) {
        final float designWidth = 320;
        int fontSize = (int) (4 * (width < height ? width : height) / designWidth);
        if (fontSize > 16) {
            fontSize = 16;
        }
        if (fontSize < 8) {
            // Sizes under 8 become 0 rather than 8. For example, a 480x800 screen gives 4*480/320
            // = 6, so 0 is returned.
            fontSize = 0;
        }
        return fontSize;
    }
}
