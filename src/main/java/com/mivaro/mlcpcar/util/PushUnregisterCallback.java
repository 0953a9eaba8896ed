/*
 * Handles the result of the push unregistration request sent by PushUtils.unregisterPush. On
 * success it logs and stops the push service for "mlcpcar". On failure it only logs, and does not
 * stop the service.
 */
package com.mivaro.mlcpcar.util;

import android.content.Context;

import com.mivaro.cloud.push.pushservice.PushStarter;

import net.tsz.afinal.http.AjaxCallBack;

final class PushUnregisterCallback extends AjaxCallBack<Object> {
    private final Context mContext;

    PushUnregisterCallback(Context context) {
        mContext = context;
    }

    @Override
    public void onSuccess(Object t) {
        super.onSuccess(t);
        LogUtil.debug("push", "推送注销成功");
        PushStarter.stopPushService(mContext, "mlcpcar");
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        LogUtil.debug("push", "推送注销失败");
    }
}
