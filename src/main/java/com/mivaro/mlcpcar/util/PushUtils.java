/*
 * Registers or unregisters this device for push messages. Both methods build the same JSON body
 * (customer number from Constant.cookieValue, the push library's device id, client type "0" and
 * the package name) and post it with the application's shared HTTP client. Registration posts to
 * Constant.registerDeviceUrl and unregistration to Constant.destroyDeviceUrl. PushRegisterCallback
 * and PushUnregisterCallback start or stop the push service once the server replies successfully.
 */
package com.mivaro.mlcpcar.util;

import android.content.Context;

import com.mivaro.cloud.push.pushservice.PushStarter;
import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 推送处理工具类
 * @ClassName  PushUtils
 */
public final class PushUtils {


    /**
     * 
     * @Title registerPush
     * @Description 注册推送服务
     * @param context Context
     */
    public static void registerPush(Context context){
        // 注册
        JSONObject param = new JSONObject();
        // If a put throws, the fields before it stay in the body, and the request is still sent.
        try {
            param.put("custnum", Constant.cookieValue);
            param.put("deviceid", PushStarter.getDeviceId(context));
            param.put("clienttype", "0");
            param.put("clientname", "com.mivaro.mlcpcar");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body travels as the JSON text inside AjaxParams. The push service is only started
        // later, by the callback on success.
        MyApplication.getInstance().getHttpClient().post(Constant.registerDeviceUrl, new AjaxParams(param.toString()), new PushRegisterCallback(context));

    }

    /**
     * 
     * @Title unregisterPush
     * @Description 注销推送服务
     * @param context Context
     */
    public static void unregisterPush(Context context){
        JSONObject param = new JSONObject();
        try {
            // Constant.cookieValue is read at call time, so it must hold the same customer number
            // that was registered.
            param.put("custnum", Constant.cookieValue);
            param.put("deviceid", PushStarter.getDeviceId(context));
            param.put("clienttype", "0");
            param.put("clientname", "com.mivaro.mlcpcar");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyApplication.getInstance().getHttpClient()
                .post(Constant.destroyDeviceUrl, new AjaxParams(param.toString()), new PushUnregisterCallback(context));

    }


}
