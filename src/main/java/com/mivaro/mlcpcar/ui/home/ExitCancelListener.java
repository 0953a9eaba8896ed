/*
 * Cancel action of the logout dialog; the click does nothing, so the user stays logged in.
 */
package com.mivaro.mlcpcar.ui.home;

import android.view.View;

final class ExitCancelListener
  implements View.OnClickListener
{
  final SettingFragment fragment;

  ExitCancelListener(SettingFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
  }
}
