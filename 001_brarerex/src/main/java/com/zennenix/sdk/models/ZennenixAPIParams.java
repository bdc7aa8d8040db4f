package com.zennenix.sdk.models;

import android.os.Build;

import com.zennenix.sdk.classes.ZennenixInstance;
import com.zennenix.sdk.util.ZennenixConfig;
import com.zennenix.sdk.util.ZennenixConstant;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters the host app gives the SDK: its app key and an optional key. They become the
 * JSON of the init and exit requests.
 */
public class ZennenixAPIParams {
    private final String appKey;
    private final String optionalKey;

    public ZennenixAPIParams(String appKey, String optionalKey) {
        this.appKey = appKey;
        this.optionalKey = optionalKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getOptionalKey() {
        return optionalKey;
    }

    /**
     * JSON of the init request: the keys, the SDK and OS versions and the device.
     */
    public String getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appKey", appKey);
        params.put("optionalKey", optionalKey == null ? "" : optionalKey);
        params.put("sdkVersion", ZennenixConstant.SDK_VERSION);
        params.put("os", "android");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        params.put("resolution", ZennenixConfig.getRealScreenResolution());
        try {
            params.put("deviceId", ZennenixConfig.getDeviceIMEI());
        } catch (SecurityException e) { // READ_PHONE_STATE not granted
            params.put("deviceId", "");
        }
        return new GsonBuilder().create().toJson(params);
    }

    /**
     * JSON of the exit request for the beacon that left: the access token and its major:minor.
     */
    public String getExitParams(String majorMinor) {
        Map<String, String> params = new HashMap<>();
        ZennenixInitModel init = ZennenixInstance.sharedInstance().getInitParams();
        params.put("accessToken", init == null ? "" : init.getAccessToken());
        params.put("majorMinor", majorMinor);
        return new GsonBuilder().create().toJson(params);
    }
}
