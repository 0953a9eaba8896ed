/*
 * Click handler that starts UpdateApkService with the package URL in the "url" extra, then calls
 * MyApplication.finishAll.
 */
package com.mivaro.mlcpcar.ui;

import android.content.Intent;
import android.view.View;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.service.UpdateApkService;

final class UpdateApkClickListener implements View.OnClickListener {
    final UpdateCheckCallback owner;
    private final String url;

    UpdateApkClickListener(UpdateCheckCallback updateCheckCallback, String url) {
        this.owner = updateCheckCallback;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("url", this.url);
        intent.setClass(this.owner.activity, UpdateApkService.class);
        // The service is started before finishAll, while the activity used as its Context is still
        // alive.
        this.owner.activity.startService(intent);
        MyApplication.getInstance().finishAll();
    }
}
