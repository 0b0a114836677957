package com.jaldedex.msign.fragment;

import android.widget.Switch;

import com.renraria.commonlibrary.net.RetrofitUtils;
import com.jaldedex.msign.base.BaseFragment;
import com.jaldedex.msign.event.UpdateUseQrcodeEvent;
import com.jaldedex.msign.net.HostSetting;
import com.jaldedex.msign.net.MBaseResponse;
import com.jaldedex.msign.net.response.BoolResponse;
import com.jaldedex.msign.net.service.ISiteService;
import com.jaldedex.msign.util.CacheUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The site's "use QR code" setting in the switch of both settings screens (phone and tablet). */
class UseQrcodeSwitch {

    /** Shows the site's "use QR code" setting in the switch. */
    static void show(final Switch useQrcode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("siteid", CacheUtils.getSiteData("siteId"));
        RetrofitUtils.create(ISiteService.class).getUseQrcode(HostSetting.body(params)).enqueue(new Callback<BoolResponse>() {
            @Override
            public void onResponse(Call<BoolResponse> call, Response<BoolResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess) {
                    useQrcode.setChecked(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<BoolResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Stores the switch's new state as the site's setting and tells the Attendance tab, which
     * shows or hides its QR entry. If the write fails, the switch goes back.
     */
    static void write(final BaseFragment fragment, final Switch useQrcode) {
        final boolean on = useQrcode.isChecked();
        HashMap<String, Object> params = new HashMap<String, Object>(HostSetting.header());
        params.put("siteid", CacheUtils.getSiteData("siteId"));
        params.put("useqrcode", on);
        RetrofitUtils.create(ISiteService.class).updateUseQrcode(params).enqueue(new Callback<MBaseResponse>() {
            @Override
            public void onResponse(Call<MBaseResponse> call, Response<MBaseResponse> response) {
                if (response.isSuccessful() && response.body().isSuccess) {
                    EventBus.getDefault().post(new UpdateUseQrcodeEvent());
                } else {
                    useQrcode.setChecked(!on);
                    fragment.Toast(response.isSuccessful() ? response.body().errMsg : response.message());
                }
            }

            @Override
            public void onFailure(Call<MBaseResponse> call, Throwable t) {
                useQrcode.setChecked(!on);
                fragment.Toast(t.getLocalizedMessage());
            }
        });
    }
}
