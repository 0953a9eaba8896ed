/*
 * Handles the server's reply to a bind-phone post made by BindPhoneRequester. It reads the owner's
 * cancelled flag, listener and context at the moment the reply arrives, and does nothing once the
 * owner is cancelled. Otherwise it parses the response and reports to the listener, either
 * onBindSuccess with the customer number and phone, or onBindError with a code and message.
 */
package com.mivaro.mlcpcar.util.bindphone;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.bindPhone.BindPhoneBody;
import com.mivaro.mlcpcar.entity.bindPhone.BindPhoneEntity;
import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.http.AjaxCallBack;

final class BindPhoneCallback extends AjaxCallBack {
    
    final BindPhoneRequester owner;
    
    BindPhoneCallback(final BindPhoneRequester owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onSuccess(Object t) {   
        String result = (String) t;
        super.onSuccess(result);
        if (!owner.cancelled) {
            try {
                BindPhoneEntity entity = (BindPhoneEntity) JsonParser.parseBindPhone(result);
                if (entity != null) {
                    
                    String entityResult = entity.getResult();
                    String timestamp = entity.getTimestamp();
                    // Any result other than SUCCESS (case ignored) becomes the error code passed
                    // to onBindError. A null result or body throws here and ends in the catch with
                    // the phone error text.
                    if (entityResult.equalsIgnoreCase("SUCCESS")) {
                        BindPhoneBody body = entity.getBody();
                        String custnum = body.getCustnum();
                        String phone = body.getPhone();
                        //同步时间
                        AppUtil.saveString(Constant.bindPhoneUrl, timestamp);
                        // The server timestamp is stored with the endpoint URL as its key before
                        // the listener runs.
                        owner.listener.onBindSuccess(custnum, phone);
                        
                    } else {
                        
                        String resultMsg = entity.getResultMsg();
                        owner.listener.onBindError(entityResult, resultMsg);
                    }
                    
                } else {
                    // When parsing yields nothing, the code is empty and the message is the login
                    // error text with a fixed suffix.
                    owner.listener.onBindError("", owner.context.getResources().getString(R.string.login_error_txt) + "(Ex0000003)");
                }
            } catch (Exception e) {
                owner.listener.onBindError("", owner.context.getString(R.string.phone_error_txt));
            }
        }
    }

    @Override
    public final void onFailure(Throwable t, int errorNo, String strMsg) {
        if (!owner.cancelled) {
            // Transport failures also use an empty code, so a listener cannot tell them apart from
            // parse failures by the code alone.
            owner.listener.onBindError("", owner.context.getString(R.string.network_warn));
        }
    }
}
