/*
 * Confirm action of SettingFragment's logout dialog. It saves a flag marking that the user chose
 * to log out, unregisters push while the session still exists, and then logs out through the
 * fragment.
 */
package com.mivaro.mlcpcar.ui.home;

import android.view.View;

import com.mivaro.mlcpcar.util.PrefsUtil;
import com.mivaro.mlcpcar.util.PushUtils;
import com.mivaro.mlcpcar.util.constants.Constant;

final class ExitConfirmListener
  implements View.OnClickListener
{
  final SettingFragment fragment;

  ExitConfirmListener(SettingFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    // 记录用户退出登录操作
    PrefsUtil.putBoolean(this.fragment.activity, Constant.nodeKey, Constant.logOutKey, true);
    // 退出前注销推送，此时会话仍在
    PushUtils.unregisterPush(this.fragment.activity);
    this.fragment.logout();
  }
}
