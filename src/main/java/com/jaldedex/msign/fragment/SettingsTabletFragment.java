/*
 * Drives the tablet settings screen: a column of rows (site, class, attendance mode, capture,
 * device, help, log out) beside a container that shows one child page at a time. Tapping a row
 * sets currentIndex, and showFragment then swaps the visible child page in one fragment
 * transaction and recolours the rows so the chosen one stands out. Row summaries are read from
 * CacheUtils and the local classroom database, and are refreshed on resume and whenever a
 * SettingEvent arrives over EventBus. EventBus registration starts in onCreate and ends in
 * onDestroy, and child pages are created the first time they are needed and later reused by hiding
 * and showing them.
 */
package com.jaldedex.msign.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldedex.msign.R;
import com.jaldedex.msign.activity.LoginActivity;
import com.jaldedex.msign.activity.MainActivity;
import com.jaldedex.msign.base.BaseFragment;
import com.jaldedex.msign.base.MApplication;
import com.jaldedex.msign.dao.entity.DBClassroom;
import com.jaldedex.msign.event.SettingEvent;
import com.jaldedex.msign.fragment.tablet.CaptureSelectFragment;
import com.jaldedex.msign.fragment.tablet.ClassSelectFragment;
import com.jaldedex.msign.fragment.tablet.DeviceInfoFragment;
import com.jaldedex.msign.fragment.tablet.ModeSelectFragment;
import com.jaldedex.msign.fragment.tablet.SiteSelectFragment;
import com.jaldedex.msign.model.Classroom;
import com.jaldedex.msign.net.response.SiteDataInfoResponse;
import com.jaldedex.msign.util.CacheUtils;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsTabletFragment extends BaseFragment {

    /**
     * Views bound by ButterKnife. Each settings row has a container layout, an icon, a label and
     * in some cases a value text, and showFragment recolours all of them whenever the selection
     * changes.
     */
    @BindView(R.id.site_line)
    RelativeLayout msite_line;
    @BindView(R.id.site_img)
    ImageView msite_img;
    @BindView(R.id.slct_site)
    TextView mslct_site;
    @BindView(R.id.site_name)
    TextView msite_name;
    @BindView(R.id.class_line)
    RelativeLayout mclass_line;
    @BindView(R.id.class_img)
    ImageView mclass_img;
    @BindView(R.id.slct_class)
    TextView mslct_class;
    @BindView(R.id.class_name)
    TextView mclass_name;
    @BindView(R.id.mode_line)
    RelativeLayout mmode_line;
    @BindView(R.id.mode_img)
    ImageView mmode_img;
    @BindView(R.id.slct_mode)
    TextView mslct_mode;
    @BindView(R.id.attendance_mode)
    TextView mattendance_mode;
    @BindView(R.id.capture_line)
    RelativeLayout mcapture_line;
    @BindView(R.id.capture_img)
    ImageView mcapture_img;
    @BindView(R.id.slct_capture)
    TextView mslct_capture;
    @BindView(R.id.device_line)
    RelativeLayout mdevice_line;
    @BindView(R.id.device_img)
    ImageView mdevice_img;
    @BindView(R.id.slct_device)
    TextView mslct_device;
    @BindView(R.id.help_line)
    RelativeLayout mhelp_line;
    @BindView(R.id.log_out)
    TextView mlog_out;

    /**
     * Host view for the child pages; every transaction in the show methods adds or shows a page
     * inside this id.
     */
    @BindView(R.id.fragment_container)
    FrameLayout mfragment_container;

    @BindView(R.id.user_email)
    TextView muser_email;

    /**
     * Its state is read and written only through UseQrcodeSwitch, on resume, after a site change
     * and when tapped.
     */
    @BindView(R.id.useQrcode)
    Switch useQrcode;

    /**
     * Each child page is null until it is first shown or recovered from the fragment manager in
     * onViewCreated; a non-null field means the page has already been added and only needs show
     * and hide.
     */
    private SiteSelectFragment siteSelectFragment;
    private ClassSelectFragment classSelectFragment;
    private ModeSelectFragment modeSelectFragment;
    private CaptureSelectFragment captureSelectFragment;
    private DeviceInfoFragment deviceInfoFragment;
    /**
     * Manager returned by getFragmentManager(), so the child pages are added to and looked up in
     * the same manager that holds this fragment.
     */
    private FragmentManager fManager;

    /**
     * Last value of the cached allClassOn flag seen by this fragment, kept so onMessageEvent can
     * detect when the flag turns from off to on.
     */
    Boolean allClassOn = false;
    /**
     * Selected row: 0 site, 1 class, 2 mode, 3 capture, 4 device. It starts at 0, so the site page
     * is shown when the view is first built.
     */
    int currentIndex = 0;

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_settings_tablet;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The flag snapshot is taken here, before any SettingEvent can arrive, so the first
        // capture event compares against the value cached at creation.
        super.onCreate(savedInstanceState);
        allClassOn = CacheUtils.getSiteDataBoolean("allClassOn");
        fManager = getFragmentManager();
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated onCreate on the same instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Class names and the QR switch are refreshed every time the screen returns to the
        // foreground, since child pages or other screens may have changed the cached values
        // meanwhile.
        updateClass();
        UseQrcodeSwitch.show(useQrcode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SettingEvent settingEvent) {
        String type = settingEvent.getType();
        if (type.equals("site")) {
            updateSite();
        } else if (type.equals("class")) {
            updateClass();
        } else if (type.equals("mode")) {
            updateMode();
        } else if (type.equals("capture")) {
            // Only the capture event can change allClassOn, so the transition is checked here
            // rather than in the class branch.
            Boolean newer = CacheUtils.getSiteDataBoolean("allClassOn");
            // When "all classes" gets switched on, mark every current classroom as active
            if (newer && allClassOn != newer) {
                List<String> activeClassrooms = new ArrayList<>();
                for (Classroom classroom : SiteDataInfoResponse.currentClassrooms) {
                    activeClassrooms.add(classroom.getObjectId());
                }
                CacheUtils.setSiteDataSet("activeClassrooms", activeClassrooms);
            }
            // Stored after the comparison so the next capture event compares against this value.
            allClassOn = newer;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any fragment that is not one of the five page types, including this one, is skipped by
        // the instanceof chain.
        for (int index = 0; index < fManager.getFragments().size(); index++) {
            Fragment fragment = fManager.getFragments().get(index);
            if (fragment instanceof SiteSelectFragment) {
                siteSelectFragment = (SiteSelectFragment) fragment;
            } else if (fragment instanceof ClassSelectFragment) {
                classSelectFragment = (ClassSelectFragment) fragment;
            } else if (fragment instanceof ModeSelectFragment) {
                modeSelectFragment = (ModeSelectFragment) fragment;
            } else if (fragment instanceof CaptureSelectFragment) {
                captureSelectFragment = (CaptureSelectFragment) fragment;
            } else if (fragment instanceof DeviceInfoFragment) {
                deviceInfoFragment = (DeviceInfoFragment) fragment;
            }
        }
        // The container is emptied of views before showFragment commits the transaction that adds
        // or shows the page for currentIndex.
        mfragment_container.removeAllViews();
        showFragment();
        String siteName = CacheUtils.getSiteData("siteName");
        msite_name.setText(siteName);
        // The attendance mode code comes from account data. An empty value is shown as PIN
        // validation, and any value outside empty, 1, 2 and 3 leaves the text as defined by the
        // layout.
        String use_mode = CacheUtils.getAccountData("attendanceMode");

        if (use_mode.equals("")) {
            mattendance_mode.setText(R.string.pin_validation);
        } else if (use_mode.equals("1")) {
            mattendance_mode.setText(getString(R.string.pin_validation));
        } else if (use_mode.equals("2")) {
            mattendance_mode.setText(getString(R.string.list_with_pin));
        } else if (use_mode.equals("3")) {
            mattendance_mode.setText(getString(R.string.list_without_pin));
        }
        // Fills the remaining row summaries: the signed-in email from the cache and the class list
        // built by setClassnames.
        muser_email.setText(CacheUtils.getUser_email());
        setClassnames();
    }

    /**
     * Maps the cached attendance mode code to its label: 1 PIN validation, 2 list with PIN, 3 list
     * without PIN. Any other value, including empty, keeps the text already shown.
     */
    public void updateMode() {
        String use_mode = CacheUtils.getAccountData("attendanceMode");
        if (use_mode.equals("1")) {
            mattendance_mode.setText(getString(R.string.pin_validation));
        } else if (use_mode.equals("2")) {
            mattendance_mode.setText(getString(R.string.list_with_pin));
        } else if (use_mode.equals("3")) {
            mattendance_mode.setText(getString(R.string.list_without_pin));
        }
    }

    /**
     * Kept as a separate entry point for the class event and onResume; the work is all in
     * setClassnames.
     */
    public void updateClass() {
        setClassnames();
    }

    /**
     * A site change also changes which classrooms exist, so the class names and the QR switch are
     * rebuilt together with the site name.
     */
    public void updateSite() {
        msite_name.setText(CacheUtils.getSiteData("siteName"));
        setClassnames();
        UseQrcodeSwitch.show(useQrcode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; after this no SettingEvent reaches the
        // fragment.
        EventBus.getDefault().unregister(this);
        // Logs the current user out of the Intercom client whenever this fragment is destroyed,
        // not only on an explicit sign out.
        Intercom.client().logout();
    }

    @OnClick({R.id.site_line, R.id.class_line, R.id.mode_line, R.id.capture_line, R.id.device_line, R.id.help_line, R.id.log_out, R.id.useQrcode})
    public void onClick(View view) {
        // The five page rows only set currentIndex and call showFragment. Help, log out and the QR
        // switch act directly without changing the selected page.
        int id = view.getId();
        if (id == R.id.site_line) {
            currentIndex = 0;
            showFragment();
        } else if (id == R.id.class_line) {
            currentIndex = 1;
            showFragment();
        } else if (id == R.id.mode_line) {
            currentIndex = 2;
            showFragment();
        } else if (id == R.id.capture_line) {
            currentIndex = 3;
            showFragment();
        } else if (id == R.id.device_line) {
            currentIndex = 4;
            showFragment();
        } else if (id == R.id.help_line) {
            ((MainActivity) getActivity()).showHelpCenter();
        } else if (id == R.id.log_out) {
            // Shows a confirmation with the sign-out title and hint; the listener below runs only
            // when the positive button is chosen.
            alert(getString(R.string.sign_out), getString(R.string.log_out_hint), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Sign-out order: Intercom logout, then all cached data cleared, then
                    // LoginActivity started before the hosting MainActivity removes its pending
                    // view and finishes, so the login screen replaces the main one.
                    Intercom.client().logout();
                    CacheUtils.clear();
                    Intent intent = new Intent(SettingsTabletFragment.this.getContext(), LoginActivity.class);
                    startActivity(intent);
                    ((MainActivity) getActivity()).removePendingView();
                    ((MainActivity) getActivity()).finish();
                }
            }, true);
        } else if (id == R.id.useQrcode) {
            // Hands the switch and this fragment to UseQrcodeSwitch, which handles the new switch
            // state.
            UseQrcodeSwitch.write(this, useQrcode);
        }
    }

    /**
     * Swaps the visible page and restyles all five rows in one pass. The selected row gets the
     * getColor() background, white text and the white icon; every other row gets a white
     * background, color_66 labels, color97 value text and the normal icon. Example: currentIndex 3
     * shows CaptureSelectFragment, paints the capture row with getColor() and resets the site,
     * class, mode and device rows. Any index outside 0 to 4 falls back to the site page, as in
     * case 0.
     */
    void showFragment() {
        switch (currentIndex) {
            case 0:
                showSiteFragment();
                msite_line.setBackgroundColor(getColor());
                mslct_site.setTextColor(getResources().getColor(R.color.white));
                msite_name.setTextColor(getResources().getColor(R.color.white));
                msite_img.setImageResource(R.mipmap.icon_select_site_white);
                mclass_line.setBackgroundColor(getResources().getColor(R.color.white));
                mslct_class.setTextColor(getResources().getColor(R.color.color_66));
                mclass_name.setTextColor(getResources().getColor(R.color.color97));
                mclass_img.setImageResource(R.mipmap.icon_class_selection);
                mmode_line.setBackgroundColor(getResources().getColor(R.color.white));
                mslct_mode.setTextColor(getResources().getColor(R.color.color_66));
                mattendance_mode.setTextColor(getResources().getColor(R.color.color97));
                mmode_img.setImageResource(R.mipmap.icon_attendance_mode);
                mcapture_line.setBackgroundColor(getResources().getColor(R.color.white));
                mslct_capture.setTextColor(getResources().getColor(R.color.color_66));
                mcapture_img.setImageResource(R.mipmap.icon_cam);
                mdevice_line.setBackgroundColor(getResources().getColor(R.color.white));
                mslct_device.setTextColor(getResources().getColor(R.color.color_66));
                mdevice_img.setImageResource(R.mipmap.icon_device);
                break;
            case 1:
                showClassFragment();
                msite_line.setBackgroundColor(getResources().getColor(R.color.white));
                mslct_site.setTextColor(getResources().getColor(R.color.color_66));
                msite_name.setTextColor(getResources().getColor(R.color.color97));
                msite_img.setImageResource(R.mipmap.icon_select_site);
                mclass_line.setBackgroundColor(getColor());
                mslct_class.setTextColor(getResources().getColor(R.color.white));
                mclass_name.setTextColor(getResources().getColor(R.color.white));
                mclass_img.setImageResource(R.mipmap.icon_class_selection_white);
                mmode_line.setBackgroundColor(getResources().getColor(R.color.white));
                mslct_mode.setTextColor(getResources().getColor(R.color.color_66));
                mattendance_mode.setTextColor(getResources().getColor(R.color.color97));
                mmode_img.setImageResource(R.mipmap.icon_attendance_mode);
                mcapture_line.setBackgroundColor(getResources().getColor(R.color.white));
                mslct_capture.setTextColor(getResources().getColor(R.color.color_66));
                mcapture_img.setImageResource(R.mipmap.icon_cam);
                mdevice_line.setBackgroundColor(getResources().getColor(R.color.white));
                mslct_device.setTextColor(getResources().getColor(R.color.color_66));
                mdevice_img.setImageResource(R.mipmap.icon_device);
                break;
            case 2:
                showModeFragment();
                msite_line.setBackgroundColor(getResources().getColor(R.color.white));
                mslct_site.setTextColor(getResources().getColor(R.color.color_66));
                msite_name.setTextColor(getResources().getColor(R.color.color97));
                msite_img.setImageResource(R.mipmap.icon_select_site);
                mclass_line.setBackgroundColor(getResources().getColor(R.color.white));
                mslct_class.setTextColor(getResources().getColor(R.color.color_66));
                mclass_name.setTextColor(getResources().getColor(R.color.color97));
                mclass_img.setImageResource(R.mipmap.icon_class_selection);
                mmode_line.setBackgroundColor(getColor());
                mslct_mode.setTextColor(getResources().getColor(R.color.white));
                mattendance_mode.setTextColor(getResources().getColor(R.color.white));
                mmode_img.setImageResource(R.mipmap.icon_attendance_mode_white);
                mcapture_line.setBackgroundColor(getResources().getColor(R.color.white));
                mslct_capture.setTextColor(getResources().getColor(R.color.color_66));
                mcapture_img.setImageResource(R.mipmap.icon_cam);
                mdevice_line.setBackgroundColor(getResources().getColor(R.color.white));
                mslct_device.setTextColor(getResources().getColor(R.color.color_66));
                mdevice_img.setImageResource(R.mipmap.icon_device);
                break;
            case 3:
                showCaptureFragment();
                msite_line.setBackgroundColor(getResources().getColor(R.color.white));
                mslct_site.setTextColor(getResources().getColor(R.color.color_66));
                msite_name.setTextColor(getResources().getColor(R.color.color97));
                msite_img.setImageResource(R.mipmap.icon_select_site);
                mclass_line.setBackgroundColor(getResources().getColor(R.color.white));
                mslct_class.setTextColor(getResources().getColor(R.color.color_66));
                mclass_name.setTextColor(getResources().getColor(R.color.color97));
                mclass_img.setImageResource(R.mipmap.icon_class_selection);
                mmode_line.setBackgroundColor(getResources().getColor(R.color.white));
                mslct_mode.setTextColor(getResources().getColor(R.color.color_66));
                mattendance_mode.setTextColor(getResources().getColor(R.color.color97));
                mmode_img.setImageResource(R.mipmap.icon_attendance_mode);
                mcapture_line.setBackgroundColor(getColor());
                mslct_capture.setTextColor(getResources().getColor(R.color.white));
                mcapture_img.setImageResource(R.mipmap.icon_cam_white);
                mdevice_line.setBackgroundColor(getResources().getColor(R.color.white));
                mslct_device.setTextColor(getResources().getColor(R.color.color_66));
                mdevice_img.setImageResource(R.mipmap.icon_device);
                break;
            case 4:
                showDeviceInfoFragment();
                msite_line.setBackgroundColor(getResources().getColor(R.color.white));
                mslct_site.setTextColor(getResources().getColor(R.color.color_66));
                msite_name.setTextColor(getResources().getColor(R.color.color97));
                msite_img.setImageResource(R.mipmap.icon_select_site);
                mclass_line.setBackgroundColor(getResources().getColor(R.color.white));
                mslct_class.setTextColor(getResources().getColor(R.color.color_66));
                mclass_name.setTextColor(getResources().getColor(R.color.color97));
                mclass_img.setImageResource(R.mipmap.icon_class_selection);
                mmode_line.setBackgroundColor(getResources().getColor(R.color.white));
                mslct_mode.setTextColor(getResources().getColor(R.color.color_66));
                mattendance_mode.setTextColor(getResources().getColor(R.color.color97));
                mmode_img.setImageResource(R.mipmap.icon_attendance_mode);
                mcapture_line.setBackgroundColor(getResources().getColor(R.color.white));
                mslct_capture.setTextColor(getResources().getColor(R.color.color_66));
                mcapture_img.setImageResource(R.mipmap.icon_cam);
                mdevice_line.setBackgroundColor(getColor());
                mslct_device.setTextColor(getResources().getColor(R.color.white));
                mdevice_img.setImageResource(R.mipmap.icon_device_white);
                break;
            default:
                showSiteFragment();
                msite_line.setBackgroundColor(getColor());
                mslct_site.setTextColor(getResources().getColor(R.color.white));
                msite_name.setTextColor(getResources().getColor(R.color.white));
                msite_img.setImageResource(R.mipmap.icon_select_site_white);
                mclass_line.setBackgroundColor(getResources().getColor(R.color.white));
                mslct_class.setTextColor(getResources().getColor(R.color.color_66));
                mclass_name.setTextColor(getResources().getColor(R.color.color97));
                mclass_img.setImageResource(R.mipmap.icon_class_selection);
                mmode_line.setBackgroundColor(getResources().getColor(R.color.white));
                mslct_mode.setTextColor(getResources().getColor(R.color.color_66));
                mattendance_mode.setTextColor(getResources().getColor(R.color.color97));
                mmode_img.setImageResource(R.mipmap.icon_attendance_mode);
                mcapture_line.setBackgroundColor(getResources().getColor(R.color.white));
                mslct_capture.setTextColor(getResources().getColor(R.color.color_66));
                mcapture_img.setImageResource(R.mipmap.icon_cam);
                mdevice_line.setBackgroundColor(getResources().getColor(R.color.white));
                mslct_device.setTextColor(getResources().getColor(R.color.color_66));
                mdevice_img.setImageResource(R.mipmap.icon_device);
        }
    }

    void showSiteFragment() {
        // Every show method follows the same pattern: hide all existing pages, then add the target
        // if it is new or show it if it already exists, and commit once. The site and class pages
        // are also told to refresh, since their data can change while hidden.
        FragmentTransaction transaction = fManager.beginTransaction();
        hideAllFragment(transaction);
        // First use creates and adds the page; its own lifecycle then loads data, so updateSite is
        // only called when the page is reused.
        if (siteSelectFragment == null) {
            siteSelectFragment = new SiteSelectFragment();
            transaction.add(R.id.fragment_container, siteSelectFragment);
        } else {
            transaction.show(siteSelectFragment);
            siteSelectFragment.updateSite();
        }
        // commit() schedules the transaction rather than running it at once, so the page's
        // visibility changes after this method returns.
        transaction.commit();
    }

    void showClassFragment() {
        FragmentTransaction transaction = fManager.beginTransaction();
        hideAllFragment(transaction);
        // Same lazy add-or-show logic as the site page; a reused class page is refreshed with
        // updateClass before it becomes visible.
        if (classSelectFragment == null) {
            classSelectFragment = new ClassSelectFragment();
            transaction.add(R.id.fragment_container, classSelectFragment);
        } else {
            transaction.show(classSelectFragment);
            classSelectFragment.updateClass();
        }
        transaction.commit();
    }

    void showModeFragment() {
        FragmentTransaction transaction = fManager.beginTransaction();
        hideAllFragment(transaction);
        // The mode page is shown again without a refresh call.
        if (modeSelectFragment == null) {
            modeSelectFragment = new ModeSelectFragment();
            transaction.add(R.id.fragment_container, modeSelectFragment);
        } else {
            transaction.show(modeSelectFragment);
        }
        transaction.commit();
    }

    void showCaptureFragment() {
        FragmentTransaction transaction = fManager.beginTransaction();
        hideAllFragment(transaction);
        // The capture page is likewise reused as it is; its changes reach this screen through the
        // capture SettingEvent.
        if (captureSelectFragment == null) {
            captureSelectFragment = new CaptureSelectFragment();
            transaction.add(R.id.fragment_container, captureSelectFragment);
        } else {
            transaction.show(captureSelectFragment);
        }
        transaction.commit();
    }

    void showDeviceInfoFragment() {
        FragmentTransaction transaction = fManager.beginTransaction();
        hideAllFragment(transaction);
        // Device info page, created on first selection and afterwards only shown again.
        if (deviceInfoFragment == null) {
            deviceInfoFragment = new DeviceInfoFragment();
            transaction.add(R.id.fragment_container, deviceInfoFragment);
        } else {
            transaction.show(deviceInfoFragment);
        }
        transaction.commit();
    }

    /**
     * Hides each page that has been created so only the one added or shown afterwards in the same
     * transaction stays visible; pages not yet created are skipped.
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        if (siteSelectFragment != null) {
            transaction.hide(siteSelectFragment);
        }
        if (classSelectFragment != null) {
            transaction.hide(classSelectFragment);
        }
        if (modeSelectFragment != null) {
            transaction.hide(modeSelectFragment);
        }
        if (captureSelectFragment != null) {
            transaction.hide(captureSelectFragment);
        }
        if (deviceInfoFragment != null) {
            transaction.hide(deviceInfoFragment);
        }
    }

    private void startOrientationChangeListener() {
        new OrientationEventListener(this.getContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
            }
        }.enable();
    }

    /**
     * Builds the comma-separated class summary for the class row. The local allClassOn reads the
     * cache each call and is independent of the field.
     */
    private void setClassnames() {
        Boolean allClassOn = CacheUtils.getSiteDataBoolean("allClassOn");
        String myclasses = "";
        // With all classes on, every current classroom is listed in its existing order. Example:
        // rooms A, B and C give "A, B, C", since the separator is added after every name except
        // the last.
        if (allClassOn) {
            int num = 0;
            for (Classroom classroom : SiteDataInfoResponse.currentClassrooms) {
                myclasses += classroom.getClassroomname();
                num++;
                if (num != SiteDataInfoResponse.currentClassrooms.size()) {
                    myclasses += ", ";
                }
            }
            mclass_name.setText(myclasses);
        } else {
            // Otherwise only classrooms whose object ids appear in the cached activeClassrooms
            // list are shown, taking names from the local DBClassroom table in the table's order.
            List<String> activeClassrooms = CacheUtils.getSiteDataSet("activeClassrooms");
            if (activeClassrooms.size() > 0) {

                // All stored classrooms are loaded and filtered in memory by membership in
                // activeClassrooms.
                List<DBClassroom> dbClassrooms = MApplication.getmApplication().getDaoSession().getDbClassroomDao().queryBuilder().list();
                int num = 0;
                for (DBClassroom classroom : dbClassrooms) {
                    if (activeClassrooms.contains(classroom.getObjectId())) {
                        myclasses += classroom.getClassroomname();
                        num++;
                        // A separator follows each matched name until the count reaches the size
                        // of the active list. Example: two active ids, both present in the table,
                        // give "A, B".
                        if (num != activeClassrooms.size()) {
                            myclasses += ", ";
                        }
                    }
                }
                mclass_name.setText(myclasses);
            } else {
                // An empty active list clears the row instead of leaving a stale summary.
                mclass_name.setText("");
            }

        }
    }
}
