/*
 * Handles the server's version-check reply for SettingFragment. On SUCCESS the reply body goes to
 * showUpdateInfo, and showLoading decides whether a dialog may appear. Any other result marks the
 * row as up to date and, when tips is set, shows a toast saying so. showLoading also controls
 * failure handling: the silent check from initView ignores network errors and expired sessions,
 * while a tapped check logs out or shows a toast.
 */
package com.mivaro.mlcpcar.ui.home;

import android.view.View;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.updataver.UpdateBody;
import com.mivaro.mlcpcar.entity.updataver.UpdateVerEntity;
import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.http.AjaxCallBack;

final class UpdateVersionCallback extends AjaxCallBack<Object>
{
  final SettingFragment fragment;
  private final boolean showLoading;
  private final boolean tips;

  UpdateVersionCallback(SettingFragment fragment, boolean showLoading, boolean tips)
  {
    this.fragment = fragment;
    this.showLoading = showLoading;
    this.tips = tips;
  }

  @Override
  public final void onSuccess(Object data)
  {
    String json = (String)data;
    super.onSuccess(json);
    if (this.fragment.getActivity() != null)
    {
      // Called even for silent checks, where no loading view was shown.
      this.fragment.dismissLoading();
      try
      {
        UpdateVerEntity entity = (UpdateVerEntity)JsonParser.parseUpdateVer(json);
        // A reply that cannot be parsed into an entity leaves the row unchanged.
        if (entity != null)
        {
          String result = entity.getResult();
          // A SUCCESS result means a newer version exists. Its body may be null, in which case
          // showUpdateInfo hides the marker that the next lines show.
          if (result.equalsIgnoreCase("SUCCESS"))
          {
            UpdateBody body = entity.getBody();
            String timestamp = entity.getTimestamp();
            // The timestamp is stored using the version URL constant as the key.
            AppUtil.saveString(Constant.versionUpdateUrl, timestamp);
            this.fragment.icon_update.setVisibility(View.VISIBLE);
            SettingFragment.showUpdateInfo(this.fragment, body, this.showLoading);
          }
          else
          {
            this.fragment.tv_update_desc.setTextColor(this.fragment.getResources().getColor(R.color.text_color_gray));
            this.fragment.tv_update_desc.setText(this.fragment.getResources().getString(R.string.setting_text_new_version));
            if (this.tips)
            {
              // The toast has its own try, so a failure there still lets the marker be hidden
              // below.
              try
              {
                this.fragment.showToast(this.fragment.getString(R.string.setting_text_new_version_tip));
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
            }
            this.fragment.icon_update.setVisibility(View.GONE);
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  @Override
  public final void onFailure(Throwable t, int errorNo, String strMsg)
  {
    super.onFailure(t, errorNo, strMsg);
    // Without showLoading, every failure is ignored, including an invalid session.
    if ((this.fragment.getActivity() != null) && (this.showLoading))
    {
      this.fragment.dismissLoading();
      if (errorNo == AjaxCallBack.SESSION_INVALID)
      {
        this.fragment.logout();
      }
      else
      {
        try
        {
          this.fragment.showToast(this.fragment.getString(R.string.network_warn));
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }
}
