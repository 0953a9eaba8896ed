/*
 * Reacts to the push-notification switch on the settings screen. It saves the choice under the
 * "push" preference and then registers or unregisters push to match. SettingFragment.initView
 * reads the same preference to set the switch's starting state.
 */
package com.mivaro.mlcpcar.ui.home;

import android.widget.CompoundButton;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.util.PrefsUtil;
import com.mivaro.mlcpcar.util.PushUtils;
import com.mivaro.mlcpcar.util.constants.Constant;

final class PushSwitchListener
  implements CompoundButton.OnCheckedChangeListener
{
  final SettingFragment fragment;

  PushSwitchListener(SettingFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    switch (button.getId())
    {
    case R.id.my_switch_push:
      // The choice is saved before calling PushUtils, so the stored value matches the switch even
      // if registering throws.
      PrefsUtil.putBoolean(this.fragment.activity, Constant.nodeKey, "push", isChecked);
      if (isChecked)
      {
        PushUtils.registerPush(this.fragment.activity);
        break;
      }
      PushUtils.unregisterPush(this.fragment.activity);
      break;
    default:
      break;
    }
  }
}
