/*
 * Upgrade action of the forced update dialog. It starts UpdateApkService with the update URL under
 * "url" and then asks the application to finish all its activities.
 */
package com.mivaro.mlcpcar.ui.home;

import android.content.Intent;
import android.view.View;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.service.UpdateApkService;

final class UpdateNowListener
  implements View.OnClickListener
{
  final SettingFragment fragment;
  private final String url;

  UpdateNowListener(SettingFragment fragment, String url)
  {
    this.fragment = fragment;
    this.url = url;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent();
    intent.putExtra("url", this.url);
    intent.setClass(this.fragment.activity, UpdateApkService.class);
    this.fragment.activity.startService(intent);
    // Runs after startService, so the download request is already made when the screens close.
    MyApplication.getInstance().finishAll();
  }
}
