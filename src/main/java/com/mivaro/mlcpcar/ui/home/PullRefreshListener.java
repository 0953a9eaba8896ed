/*
 * Pull-to-refresh handler that starts a reload of HomeFragment's home data when the user pulls
 * down.
 */
package com.mivaro.mlcpcar.ui.home;

import in.srain.cube.views.ptr.PtrHandler;

final class PullRefreshListener
  implements PtrHandler
{
  final HomeFragment fragment;

  PullRefreshListener(HomeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onRefreshBegin()
  {
    this.fragment.requestHomeData();
  }
}
