/*
 * Shows and edits the settings for the current site, the selected classrooms, the attendance mode
 * and the capture option, plus the signed-in user's email, reading every value from CacheUtils.
 * Each settings row opens a picker activity with its own request code. When the picker returns,
 * onActivityResult re-reads the cache and refreshes the matching label, and a SettingEvent
 * arriving through EventBus triggers the same refreshes. The allClassOn field holds the last seen
 * "all classes" flag; when that flag turns on, every classroom in
 * SiteDataInfoResponse.currentClassrooms is written to the cached active list. The fragment
 * registers on the bus in onCreate and unregisters in onDestroy.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldedex.msign.R;
import com.jaldedex.msign.activity.LoginActivity;
import com.jaldedex.msign.activity.MainActivity;
import com.jaldedex.msign.activity.settings.CaptureSelectActivity;
import com.jaldedex.msign.activity.settings.ClassSelectActivity;
import com.jaldedex.msign.activity.settings.DeviceInfoActivity;
import com.jaldedex.msign.activity.settings.ModeSelectActivity;
import com.jaldedex.msign.activity.settings.SiteSelectActivity;
import com.jaldedex.msign.base.BaseFragment;
import com.jaldedex.msign.base.MApplication;
import com.jaldedex.msign.dao.entity.DBClassroom;
import com.jaldedex.msign.event.SettingEvent;
import com.jaldedex.msign.model.Classroom;
import com.jaldedex.msign.net.response.SiteDataInfoResponse;
import com.jaldedex.msign.util.CacheUtils;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsFragment extends BaseFragment {

    /**
     * These four request codes are passed to startActivityForResult, and onActivityResult branches
     * on them, so each must stay distinct. The device row has no code because nothing is refreshed
     * when it returns.
     */
    private final int SELECT_SITE_CODE = 1;
    private final int SELECT_CLASS_CODE = 2;
    private final int SELECT_MODE_CODE = 3;
    private final int SELECT_CAPTURE_CODE = 4;
    @BindView(R.id.site_line)
    RelativeLayout msite_line;
    @BindView(R.id.class_line)
    RelativeLayout mclass_line;
    @BindView(R.id.mode_line)
    RelativeLayout mmode_line;
    @BindView(R.id.capture_line)
    RelativeLayout mcapture_line;
    @BindView(R.id.device_line)
    RelativeLayout mdevice_line;
    @BindView(R.id.help_line)
    RelativeLayout mhelp_line;
    @BindView(R.id.site_name)
    TextView msite_name;
    @BindView(R.id.class_name)
    TextView mclass_name;
    @BindView(R.id.attendance_mode)
    TextView mattendance_mode;
    @BindView(R.id.user_email)
    TextView muser_email;
    @BindView(R.id.log_out)
    TextView mlog_out;
    @BindView(R.id.slct_site)
    TextView mslct_site;
    @BindView(R.id.slct_class)
    TextView mslct_class;
    @BindView(R.id.slct_mode)
    TextView mslct_mode;
    @BindView(R.id.slct_capture)
    TextView mslct_capture;
    @BindView(R.id.slct_device)
    TextView mslct_device;
    @BindView(R.id.site_img)
    ImageView msite_img;
    @BindView(R.id.class_img)
    ImageView mclass_img;
    @BindView(R.id.mode_img)
    ImageView mmode_img;
    @BindView(R.id.capture_img)
    ImageView mcapture_img;
    @BindView(R.id.useQrcode)
    Switch useQrcode;
    @BindView(R.id.device_img)
    ImageView mdevice_img;
    @BindView(R.id.fragment_container)
    FrameLayout mfragment_container;

    /**
     * The last known value of the cached allClassOn flag. After a capture change it is compared
     * with the fresh value to detect a switch from off to on.
     */
    Boolean allClassOn = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation so that the first capture change has a baseline to compare
        // against.
        allClassOn = CacheUtils.getSiteDataBoolean("allClassOn");
        // The check stops the same instance from registering twice, which EventBus rejects with an
        // exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the class label, because the classroom selection may have changed while another
        // screen was in front.
        updateClass();
        // Also on return from the site picker, so the switch shows the current site's setting.
        UseQrcodeSwitch.show(useQrcode);
    }

    /**
     * Runs on the main thread, so the handlers can update views directly. The type string chooses
     * the refresh, and any type not listed here is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SettingEvent event) {
        if (event.getType().equals("site")) {
            updateSite();
        } else if (event.getType().equals("class")) {
            updateClass();
        } else if (event.getType().equals("mode")) {
            updateMode();
        }else if(event.getType().equals("capture")){
            // Same transition check as the capture branch of onActivityResult. A change from on to
            // off, or no change at all, leaves activeClassrooms untouched.
            Boolean newer = CacheUtils.getSiteDataBoolean("allClassOn");
            // When "all classes" gets switched on, mark every current classroom as active
            if(newer && allClassOn != newer){
                // For example, current classrooms with ids a and b store the list [a, b] under
                // activeClassrooms.
                List<String> activeClassrooms = new ArrayList<String>();
                for (Classroom classroom: SiteDataInfoResponse.currentClassrooms){
                    activeClassrooms.add(classroom.getObjectId());
                }
                CacheUtils.setSiteDataSet("activeClassrooms", activeClassrooms);
            }
            // Updated on every capture event, so only the first event after the flag turns on
            // writes the active list.
            allClassOn = newer;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String site_name = CacheUtils.getSiteData("siteName");
        msite_name.setText(site_name);
        String mode = CacheUtils.getAccountData("attendanceMode");
        // An empty mode is shown as PIN validation, the same as mode 1. Any other unlisted value
        // leaves the label as the layout set it.
        if (mode.equals("")) {
            mattendance_mode.setText(R.string.pin_validation);
        } else if (mode.equals("1")) {
            mattendance_mode.setText(getString(R.string.pin_validation));
        } else if (mode.equals("2")) {
            mattendance_mode.setText(getString(R.string.list_with_pin));
        } else if (mode.equals("3")) {
            mattendance_mode.setText(getString(R.string.list_without_pin));
        }
        muser_email.setText(CacheUtils.getUser_email());

        // The class label is built by the same helper that the site and class refreshes use.
        setClassnames();
    }

    /**
     * Unlike onViewCreated, this method leaves the text unchanged when the mode is empty or
     * unknown.
     */
    public void updateMode() {
        String mode = CacheUtils.getAccountData("attendanceMode");
        if (mode.equals("1")) {
            mattendance_mode.setText(getString(R.string.pin_validation));
        } else if (mode.equals("2")) {
            mattendance_mode.setText(getString(R.string.list_with_pin));
        } else if (mode.equals("3")) {
            mattendance_mode.setText(getString(R.string.list_without_pin));
        }
    }

    public void updateClass() {
        setClassnames();
    }

    /**
     * Changing the site also changes the classroom list, so the class label is rebuilt after the
     * name is set.
     */
    public void updateSite() {
        msite_name.setText(CacheUtils.getSiteData("siteName"));
        setClassnames();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. The Intercom logout below runs whenever this
        // fragment is destroyed, not only when the user signs out.
        EventBus.getDefault().unregister(this);
        Intercom.client().logout();
    }

    /**
     * One handler serves every listed id; the switch below picks the action by the id of the
     * clicked view.
     */
    @OnClick({R.id.site_line, R.id.class_line, R.id.mode_line, R.id.capture_line, R.id.device_line, R.id.help_line, R.id.log_out, R.id.useQrcode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.site_line:
                // The result of each picker is handled in onActivityResult by its request code.
                startActivityForResult(new Intent(getContext(), SiteSelectActivity.class), SELECT_SITE_CODE);
                break;
            case R.id.class_line:
                startActivityForResult(new Intent(getContext(), ClassSelectActivity.class), SELECT_CLASS_CODE);
                break;
            case R.id.mode_line:
                startActivityForResult(new Intent(getContext(), ModeSelectActivity.class), SELECT_MODE_CODE);
                break;
            case R.id.capture_line:
                startActivityForResult(new Intent(getContext(), CaptureSelectActivity.class), SELECT_CAPTURE_CODE);
                break;
            case R.id.device_line:
                startActivity(new Intent(getContext(), DeviceInfoActivity.class));
                break;
            // The host activity is cast to MainActivity, so this fragment must be attached to one.
            case R.id.help_line:
                ((MainActivity) getActivity()).showHelpCenter();
                break;
            case R.id.log_out:
                // The sign-out steps run only from the dialog's listener. The cache is cleared
                // before LoginActivity starts, and MainActivity is finished afterwards so it does
                // not stay behind the login screen.
                alert(getString(R.string.sign_out), getString(R.string.log_out_hint), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intercom.client().logout();
                        CacheUtils.clear();
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                        ((MainActivity) getActivity()).removePendingView();
                        ((MainActivity) getActivity()).finish();
                    }
                }, true);
                break;
            case R.id.useQrcode:
                // Saved through the same helper that onResume uses to show the switch.
                UseQrcodeSwitch.write(this, useQrcode);
                break;
        }
    }

    private void startOrientationChangeListener() {
        new OrientationEventListener(getContext()) {

            @Override
            public void onOrientationChanged(int rotation) {
            }
        }.enable();
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_settings;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so a cancelled picker still leads to a refresh that re-reads
        // the same cached values.
        if (requestCode == SELECT_SITE_CODE) {
            msite_name.setText(CacheUtils.getSiteData("siteName"));
            setClassnames();
        } else if (requestCode == SELECT_MODE_CODE) {
            updateMode();
        } else if (requestCode == SELECT_CLASS_CODE) {
            setClassnames();
        }
        else if (requestCode == SELECT_CAPTURE_CODE) {
            Boolean newer = CacheUtils.getSiteDataBoolean("allClassOn");
            if (newer && allClassOn != newer) {
                List<String> activeClassrooms = new ArrayList<String>();
                for (Classroom classroom : SiteDataInfoResponse.currentClassrooms) {
                    activeClassrooms.add(classroom.getObjectId());
                }
                CacheUtils.setSiteDataSet("activeClassrooms", activeClassrooms);
            }
            // Read again from the same cache key that newer came from.
            allClassOn = CacheUtils.getSiteDataBoolean("allClassOn");
        }
    }

    /**
     * Builds a comma-separated label of classroom names. When allClassOn is set, it lists every
     * classroom in currentClassrooms: for rooms A, B and C the counter i reaches 1, 2, 3, and the
     * separator is skipped once i equals the size of 3, which gives "A, B, C". Otherwise it walks
     * the classrooms in the local database and keeps those whose object id is in the cached active
     * list. In that case it counts only the matches and compares them with the size of the active
     * list.
     */
    private void setClassnames() {
        boolean active = CacheUtils.getSiteDataBoolean("allClassOn");
        int i = 0;
        String name = "";
        if (active) {
            for (Classroom classroom : SiteDataInfoResponse.currentClassrooms) {
                name += classroom.getClassroomname();
                i++;
                if (i != SiteDataInfoResponse.currentClassrooms.size()) {
                    name += ", ";
                }
            }
            mclass_name.setText(name);
        } else {
            List<String> actives = CacheUtils.getSiteDataSet("activeClassrooms");
            // An empty active list clears the label without querying the database.
            if (actives.size() > 0) {
                // Names appear in the order the database query returns them, not in the order of
                // the active list.
                List<DBClassroom> classrooms = MApplication.getmApplication().getDaoSession().getDbClassroomDao().queryBuilder().list();
                for (DBClassroom dbclassroom : classrooms) {
                    if (actives.contains(dbclassroom.getObjectId())) {
                        name += dbclassroom.getClassroomname();
                        i++;
                        if (i != actives.size()) {
                            name += ", ";
                        }
                    }
                }
                mclass_name.setText(name);
            } else {
                mclass_name.setText("");
            }
        }
    }
}
