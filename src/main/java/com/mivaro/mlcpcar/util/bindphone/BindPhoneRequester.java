/*
 * Builds and posts one bind-phone request. The ticket is wrapped as {"sn_request":{"ticket":...}},
 * sent as the bizParams form field to Constant.bindPhoneUrl through the HTTP client from
 * MyApplication, and a BindPhoneCallback tied to this requester handles the reply.
 */
package com.mivaro.mlcpcar.util.bindphone;

import android.content.Context;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public final class BindPhoneRequester {

    /**
     * Package-visible so BindPhoneCallback can read context, listener and cancelled directly.
     */
    Context context;
    BindPhoneListener listener;
    private String ticket;
    
    boolean cancelled; //是否已经被取消
    
    public BindPhoneRequester() {}
    public BindPhoneRequester(Context context, String ticket, BindPhoneListener listener) {
        this.context = context;
        this.ticket = ticket;
        this.listener = listener;
    }

    public final void fetchBindPhone() {
        
        JSONObject paramJsonObject = new JSONObject();
        try {
            JSONObject snRequest = new JSONObject();
            snRequest.put("ticket", ticket);
            paramJsonObject.put("sn_request", snRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        AjaxParams params = new AjaxParams();
        params.put("bizParams", paramJsonObject.toString());
        MyApplication.getInstance().getHttpClient().post(Constant.bindPhoneUrl, params, new BindPhoneCallback(this));
    }
}
