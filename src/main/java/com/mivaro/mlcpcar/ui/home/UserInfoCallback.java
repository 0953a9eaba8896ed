/*
 * Handles the user-info reply that SettingFragment.onResume requests. On SUCCESS it stores the
 * timestamp and shows the user's picture and name. Any other result shows the server's message as
 * a toast. An exception while handling the reply shows a login-error toast, and a network failure
 * shows a network warning.
 */
package com.mivaro.mlcpcar.ui.home;

import android.support.v4.app.FragmentActivity;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.userinfo.UserEntity;
import com.mivaro.mlcpcar.entity.userinfo.Userbody;
import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.http.AjaxCallBack;

final class UserInfoCallback extends AjaxCallBack<Object>
{
  final SettingFragment fragment;

  UserInfoCallback(SettingFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onSuccess(Object data)
  {
    String json = (String)data;
    super.onSuccess(json);
    // Read once; a reply that arrives after the fragment is detached does nothing.
    FragmentActivity activity = this.fragment.getActivity();
    try
    {
      if (activity != null)
      {
        try
        {
          UserEntity entity = (UserEntity)JsonParser.parseUser(json);
          // A reply that cannot be parsed into an entity is ignored without a message.
          if (entity != null)
          {
            String result = entity.getResult();
            String resultMsg = entity.getResultMsg();
            if (result.equalsIgnoreCase("SUCCESS"))
            {
              String timestamp = entity.getTimestamp();
              AppUtil.saveString(Constant.userInfoUrl, timestamp);
              Userbody body = entity.getBody();
              // A null body leaves the current picture and name in place.
              if (body != null)
              {
                MyApplication.getInstance().getFinalBitmap(this.fragment.activity).display(this.fragment.headimage, body.getCustPic());
                this.fragment.tv_user_name.setText(body.getUserName());
              }
            }
            else
            {
              this.fragment.showToast(resultMsg);
            }
          }
        }
        catch (Exception e)
        {
          // Any exception above, including a null result string, leads here. The outer catch only
          // logs, in case this toast itself throws.
          this.fragment.showToast(this.fragment.getString(R.string.login_error_txt));
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public final void onFailure(Throwable t, int errorNo, String strMsg)
  {
    super.onFailure(t, errorNo, strMsg);
    // Failures give no logout, even for an invalid session; they only show the warning while the
    // fragment is attached.
    if (this.fragment.getActivity() != null)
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
