package com.mivaro.mlcpcar.util;

import android.content.Context;

import com.mivaro.cloud.push.pushservice.PushStarter;

import net.tsz.afinal.http.a_2;

/**
 * On success it stops the push service under the name "mlcpcar".
 */
final class PushUnregisterCallback extends a_2<Object> {
    private final Context mContext;

    PushUnregisterCallback(Context context) {
        mContext = context;
    }

    @Override
    public void a(Object t) {
        super.a(t);
        LogUtil.debug("push", "推送注销成功");
        // Runs only after unregistration succeeds, so a failed request leaves push running.
        PushStarter.stopPushService(mContext, "mlcpcar");
    }

    @Override
    public void a(Throwable t, int errorNo, String strMsg) {
        super.a(t, errorNo, strMsg);
        LogUtil.debug("push", "推送注销失败");
    }
}
