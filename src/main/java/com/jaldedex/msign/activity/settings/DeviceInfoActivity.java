/*
 * Shows the app's version name and version code, plus the device model and Android release, all
 * read once in onCreate. The back button closes the screen.
 */
package com.jaldedex.msign.activity.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldedex.msign.R;
import com.jaldedex.msign.base.BaseActivity;

public class DeviceInfoActivity extends BaseActivity {
    @BindView(R.id.version)
    TextView mversion;
    @BindView(R.id.back)
    ImageView mback;
    @BindView(R.id.device_info)
    TextView device_info;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            PackageManager manager = getPackageManager();
            // Looks up this app's own package with no flags. NameNotFoundException is a checked
            // exception, and if it is thrown both labels keep their layout text.
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            String version = info.versionName;
            // The label shows the version name, then Build, then the numeric version code, for
            // example "2.1 Build 21".
            mversion.setText(version+" Build "+info.versionCode);
            // The model and release strings come from android.os.Build.
            device_info.setText(Build.MODEL+" Android "+Build.VERSION.RELEASE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onLayout() {
        return R.layout.activity_device_info;
    }

    @OnClick({R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                removePendingView();
                finish();
                break;
        }
    }
}
