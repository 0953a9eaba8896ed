/*
 * Handles the result of the push registration request sent by PushUtils.registerPush. On success
 * it logs and starts the push service with the debug and test-environment flags from Constant. On
 * failure it only logs, and the service is not started.
 */
package com.mivaro.mlcpcar.util;

import android.content.Context;

import com.mivaro.cloud.push.pushservice.PushStarter;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.http.AjaxCallBack;

final class PushRegisterCallback extends AjaxCallBack<Object> {
    private final Context mContext;

    PushRegisterCallback(Context context) {
        mContext = context;
    }

    @Override
    public void onSuccess(Object t) {
        super.onSuccess(t);
        LogUtil.debug("push", "推送注册成功");
        PushStarter.startPushService(mContext, Constant.debugFlag, Constant.testEnvironment);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        LogUtil.debug("push", "推送注册失败");
    }
}
