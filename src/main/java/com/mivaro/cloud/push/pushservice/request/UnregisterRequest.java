/*
 * Unregisters the app from the push server by posting appCode, the device id and an optional
 * userId to the devUnRegister endpoint. PushRequest.run sends it and broadcasts the result. Unlike
 * the other requests it may run with no target package, and then no result broadcast goes out.
 */
package com.mivaro.cloud.push.pushservice.request;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.cloud.push.pushservice.DeviceConfig;
import com.mivaro.cloud.push.pushservice.PushStarter;
import com.mivaro.cloud.push.pushservice.util.PushLogger;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反注册类
 */
public final class UnregisterRequest extends PushRequest {
    private static String LOG_TAG = "UnRegister";

    /**
     * 反注册类
     *
     * @param requestInfo 请求信息
     * @param context     上下文
     */
    public UnregisterRequest(RequestInfo requestInfo,
                             Context context) {
        super(requestInfo, context);
        setUrl(DeviceConfig.getServerUrl() + "/devUnRegister.htm");
    }

    @Override
    protected final String parseResponse(String response) {
        // Only checks that an unReg field is present; a missing field or a non-JSON body is
        // logged, and the unchanged response is still broadcast with code 0.
        try {
            new JSONObject(response).getString("unReg");
        } catch (JSONException e) {
            PushLogger.logException(e);
        }
        return response;
    }

    @Override
    protected final void buildParams(List<BasicNameValuePair> params) {
        // The fields go in the order appCode, deviceId, then userId when there is one.
        params.add(new BasicNameValuePair("appCode", this.appInfo.appId));
        String deviceId = PushStarter.getDeviceId(this.context);
        params.add(new BasicNameValuePair("deviceId", deviceId));
        // userId is added only when it is non-empty.
        if (!TextUtils.isEmpty(this.appInfo.userId)) {
            params.add(new BasicNameValuePair("userId", this.appInfo.userId));
        }
        PushLogger.logDebugTagged(LOG_TAG, "Unregister app param is " + params.toString());
    }
}
