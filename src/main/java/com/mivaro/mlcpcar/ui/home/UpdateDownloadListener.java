/*
 * Download action of the optional update dialog. It starts UpdateApkService with the update URL
 * under "url" and leaves the app's screens open.
 */
package com.mivaro.mlcpcar.ui.home;

import android.content.Intent;
import android.view.View;

import com.mivaro.mlcpcar.service.UpdateApkService;

final class UpdateDownloadListener
  implements View.OnClickListener
{
  final SettingFragment fragment;
  private final String url;

  UpdateDownloadListener(SettingFragment fragment, String url)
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
    // The fragment's stored activity is the Context, so onAttach must have run.
    this.fragment.activity.startService(intent);
  }
}
