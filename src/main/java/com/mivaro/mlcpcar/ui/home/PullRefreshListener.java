package com.mivaro.mlcpcar.ui.home;

final class PullRefreshListener
  implements in.srain.cube.views.ptr.d
{
  final HomeFragment fragment;

  PullRefreshListener(HomeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void a()
  {
    this.fragment.requestHomeData();
  }
}
