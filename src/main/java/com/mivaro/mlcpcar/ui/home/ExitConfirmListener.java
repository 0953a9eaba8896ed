package com.mivaro.mlcpcar.ui.home;

import android.view.View;

import com.mivaro.mlcpcar.util.PrefsUtil;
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
    this.fragment.logout();
  }
}
