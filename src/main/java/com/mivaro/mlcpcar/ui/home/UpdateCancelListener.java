/*
 * Cancel action of the optional update dialog; the click does nothing.
 */
package com.mivaro.mlcpcar.ui.home;

import android.view.View;

final class UpdateCancelListener
  implements View.OnClickListener
{
  final SettingFragment fragment;

  UpdateCancelListener(SettingFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
  }
}
