/*
 * Registers the app with the push server by posting appCode, an optional userId and the device id
 * to the devRegister endpoint. PushRequest.run drives the request and broadcasts the response.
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

public final class RegisterRequest extends PushRequest {
    private static String LOG_TAG = "Register";

    public RegisterRequest(RequestInfo requestInfo,
            Context context) {
        super(requestInfo, context);
        setUrl(DeviceConfig.getServerUrl() + "/devRegister.htm");
    }

    @Override
    protected final String parseResponse(String response) {
        // Only checks that a reg field is present: a missing field or a non-JSON body is logged,
        // and the raw response is returned either way, so the broadcast still reports code 0.
        try {
            new JSONObject(response).getString("reg");
        } catch (JSONException e) {
            PushLogger.logException(e);
        }
        return response;
    }

    @Override
    protected final void buildParams(List<BasicNameValuePair> params) {
        params.add(new BasicNameValuePair("appCode", this.appInfo.appId));
        // userId is sent only when it is non-empty, unlike the tag requests, which always send it.
        if (!TextUtils.isEmpty(this.appInfo.userId)) {
            params.add(new BasicNameValuePair("userId", this.appInfo.userId));
        }
        String deviceId = PushStarter.getDeviceId(this.context);
        params.add(new BasicNameValuePair("deviceId", deviceId));
        PushLogger.logDebugTagged(LOG_TAG, "app register param is " + params.toString());
    }
}
