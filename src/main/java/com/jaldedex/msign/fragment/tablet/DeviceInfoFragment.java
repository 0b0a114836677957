/*
 * Shows the app's version and the device model on a screen whose back view is hidden. The version
 * line is the package's versionName, " Build " and versionCode. The device line is Build.MODEL, "
 * Android " and the OS release.
 */
package com.jaldedex.msign.fragment.tablet;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.jaldedex.msign.R;
import com.jaldedex.msign.base.BaseFragment;

public class DeviceInfoFragment extends BaseFragment {


    @BindView(R.id.back)
    ImageView mback;
    @BindView(R.id.version)
    TextView mversion;
    @BindView(R.id.device_info)
    TextView device_info;

    @Override
    public int getFragmentLayout() {
        return R.layout.activity_device_info;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }




    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mback.setVisibility(View.GONE);

        PackageInfo pi;
        try {
            // Looks up this app's own package. If that lookup fails, the stack trace is printed
            // and both text views keep their layout text.
            pi = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            String version = pi.versionName;
            mversion.setText(version + " Build " + pi.versionCode);
            device_info.setText(Build.MODEL + " Android " + Build.VERSION.RELEASE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


}
