/*
 * Handles the server's reply to HomeFragment's banner request: it ends the pull-to-refresh, parses
 * the JSON into an ad entity, and either fills the banner carousel or falls back to the default
 * banner. Each handler first checks that the fragment is still attached, because the reply can
 * arrive after the fragment has been removed. When the reply cannot be parsed, or carries a
 * non-success result, the raw JSON is saved in preferences under a key that ends with the user
 * name. A session-invalid failure logs the user out.
 */
package com.mivaro.mlcpcar.ui.home;

import com.mivaro.mlcpcar.entity.ad.ADBody;
import com.mivaro.mlcpcar.entity.ad.AdEntity;
import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.PrefsUtil;
import com.mivaro.mlcpcar.util.constants.Constant;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

final class AdCallback extends AjaxCallBack<Object>
{
  final HomeFragment fragment;

  AdCallback(HomeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onSuccess(Object data)
  {
    String json = (String)data;
    super.onSuccess(json);
    // Once the fragment is detached, nothing is done, because its views and activity may no longer
    // be usable.
    if (this.fragment.getActivity() != null)
    {
      // The refresh indicator stops before parsing, so it ends even when parsing throws.
      this.fragment.ptrFrame.refreshComplete();
      try
      {
        AdEntity entity = (AdEntity)JsonParser.parseAd(json);
        if (entity == null)
        {
          // Even a response that cannot be parsed is cached for this user before the default
          // banner is shown.
          PrefsUtil.putString(this.fragment.activity, Constant.nodeKey, Constant.homeDataKey + this.fragment.userName, json);
          this.fragment.showDefaultBanner();
        }
        else
        {
          String result = entity.getResult();
          // A null result throws here, and the catch below then shows the default banner.
          if (result.equalsIgnoreCase("SUCCESS"))
          {
            List<ADBody> body = entity.getBody();
            // A SUCCESS reply with a null or empty body changes nothing: the banner keeps its
            // current images and the JSON is not cached.
            if ((body != null) && (!body.isEmpty()))
            {
              PrefsUtil.putString(this.fragment.activity, Constant.nodeKey, Constant.homeDataKey + this.fragment.userName, json);
              String timestamp = entity.getTimestamp();
              // The reply's timestamp is stored under the ad picture URL constant, which serves as
              // the key.
              AppUtil.saveString(Constant.adPicUrl, timestamp);
              this.fragment.imageCycleView.setData(body, this.fragment.bannerClickListener);
            }
          }
          else
          {
            PrefsUtil.putString(this.fragment.activity, Constant.nodeKey, Constant.homeDataKey + this.fragment.userName, json);
            this.fragment.showDefaultBanner();
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        this.fragment.showDefaultBanner();
      }
    }
  }

  @Override
  public final void onFailure(Throwable t, int errorNo, String strMsg)
  {
    super.onFailure(t, errorNo, strMsg);
    if (this.fragment.getActivity() != null)
    {
      this.fragment.ptrFrame.refreshComplete();
      // Only a session-invalid error logs out; any other failure just ends the refresh and leaves
      // the banner as it was.
      if (errorNo == AjaxCallBack.SESSION_INVALID)
      {
        this.fragment.logout();
      }
    }
  }
}
