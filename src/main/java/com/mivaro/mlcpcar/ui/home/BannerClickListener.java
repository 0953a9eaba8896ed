/*
 * Serves HomeFragment's banner carousel, both when an item is tapped and when an item's image must
 * be drawn. A tap opens the item's link inside the app or in the external browser, depending on
 * the item's flag. An image is set either from a drawable resource id or from a URL through the
 * application's bitmap loader.
 */
package com.mivaro.mlcpcar.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.entity.ad.ADBody;
import com.mivaro.mlcpcar.ui.MyWebViewActivity;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.widget.banner.ImageCycleViewListener;

final class BannerClickListener
  implements ImageCycleViewListener
{
  final HomeFragment fragment;

  BannerClickListener(HomeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onImageClick(ADBody body)
  {
    if (this.fragment.getActivity() != null)
    {
      String linkurl = body.getLinkurl();
      String openinbrowser = body.getOpeninbrowser();
      if (!TextUtils.isEmpty(linkurl))
      {
        // With a flag of "0", the link opens in the in-app web view under the "url" key, and with
        // "1" it goes to the browser. Any other flag does nothing, and a null flag throws here.
        if (openinbrowser.equals("0"))
        {
          Bundle bundle = new Bundle();
          bundle.putString("url", linkurl);
          this.fragment.openActivity(MyWebViewActivity.class, bundle);
        }
        else if (openinbrowser.equals("1"))
        {
          AppUtil.openInBrowser(this.fragment.activity, linkurl);
        }
      }
    }
  }

  @Override
  public final void displayImage(Object image, ImageView view)
  {
    if (this.fragment.getActivity() != null)
    {
      // Integer items are used as drawable resource ids; any other value is turned into a string
      // and loaded as an image URL.
      if (image instanceof Integer)
      {
        view.setImageResource(Integer.parseInt(image.toString()));
      }
      else
      {
        MyApplication.getInstance().getFinalBitmap(this.fragment.activity).display(view, image.toString());
      }
    }
  }
}
