/*
 * Sends taps on HomeFragment's menu items to their screens. The items open either the bidding
 * supply list, the order management screen, or the in-app web view loaded with a fixed URL
 * constant chosen for that item.
 */
package com.mivaro.mlcpcar.ui.home;

import android.os.Bundle;
import android.view.View;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.ui.BiddingSupplyActivity;
import com.mivaro.mlcpcar.ui.MyWebViewActivity;
import com.mivaro.mlcpcar.ui.OrderManagementActivity;
import com.mivaro.mlcpcar.util.constants.Constant;

final class MenuClickListener
  implements View.OnClickListener
{
  final HomeFragment fragment;

  MenuClickListener(HomeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    // A new Bundle is made for each tap. Only the web view items put a "url" in it, and order
    // management is opened without it.
    Bundle bundle = new Bundle();
    switch (view.getId())
    {
    case R.id.goods:
      this.fragment.openActivity(BiddingSupplyActivity.class, bundle);
      break;
    case R.id.competition:
      bundle.putString("url", Constant.competitionUrl);
      this.fragment.openActivity(MyWebViewActivity.class, bundle);
      break;
    case R.id.release_vehicle:
      bundle.putString("url", Constant.releaseVehicleUrl);
      this.fragment.openActivity(MyWebViewActivity.class, bundle);
      break;
    case R.id.my_car_source:
      bundle.putString("url", Constant.carSourceUrl);
      this.fragment.openActivity(MyWebViewActivity.class, bundle);
      break;
    case R.id.transaction_management:
      this.fragment.openActivity(OrderManagementActivity.class);
      break;
    case R.id.freight_adjustment:
      bundle.putString("url", Constant.freightAdjustmentUrl);
      this.fragment.openActivity(MyWebViewActivity.class, bundle);
      break;
    // Taps on views with other ids do nothing.
    default:
      break;
    }
  }
}
