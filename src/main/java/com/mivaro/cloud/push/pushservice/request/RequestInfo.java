/*
 * Holds the method, target package, app id and user id that a request needs, either set directly
 * or read from an incoming Intent's extras.
 */
package com.mivaro.cloud.push.pushservice.request;

import android.app.PendingIntent;
import android.content.Intent;

/**
 * 请求的应用信息
 */
public final class RequestInfo {
    public String method = "";
    public String packageName = "";
    public String appId = "";
    public String userId = "";

    public RequestInfo() {
    }

    public RequestInfo(Intent intent) {
        PendingIntent pendingIntent = intent.getParcelableExtra("app");
        if (pendingIntent != null) {
            // The package comes from the creator of the app PendingIntent; without that extra it
            // stays empty, which PushRequest.run rejects for any method except UNBIND.
            this.packageName = pendingIntent.getTargetPackage();
        }
        // getStringExtra returns null for a missing extra, which replaces the empty default.
        this.method = intent.getStringExtra("method");
        this.appId = intent.getStringExtra("app_id");
        this.userId = intent.getStringExtra("user_id");
    }

    @Override
    public final String toString() {
        return "method=" + this.method + ", packageName=" + this.packageName + ", appId=" + this.appId
                + ", userId=" + this.userId;
    }
}
