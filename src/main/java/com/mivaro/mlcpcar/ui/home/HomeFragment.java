/*
 * Builds the home screen: six entry tiles sharing one MenuClickListener, a pull-to-refresh frame
 * driven by PullRefreshListener, and an ad banner. While creating the view it posts a
 * version-update check through the application's shared HTTP client. It fills the banner from the
 * ad JSON cached for the current user, or from a single default image. It then requests fresh ad
 * data, whose reply goes to AdCallback, and requestHomeData keeps one ad request open at most by
 * cancelling the previous handle first.
 */
package com.mivaro.mlcpcar.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.ad.ADBody;
import com.mivaro.mlcpcar.entity.ad.AdEntity;
import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.json.StateCallback;
import com.mivaro.mlcpcar.ui.base.BaseFragment;
import com.mivaro.mlcpcar.util.LogUtil;
import com.mivaro.mlcpcar.util.PrefsUtil;
import com.mivaro.mlcpcar.util.constants.Constant;
import com.mivaro.mlcpcar.widget.banner.ImageCycleViewListener;
import com.mivaro.mlcpcar.widget.banner.ImageCycleView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class HomeFragment extends BaseFragment implements StateCallback {

	private LinearLayout goodsEntry, competitionEntry, releaseVehicleEntry, myCarSourceEntry,
			transactionManagementEntry, freightAdjustmentEntry;

	private View.OnClickListener entryClickListener = new MenuClickListener(this);

	/**
	 * This is set in onAttach, which runs before onCreateView, so the header and the preference
	 * reads below have a context.
	 */
	Activity activity;

	private PtrHandler ptrHandler = new PullRefreshListener(this);

	protected PtrFrameLayout ptrFrame;

	ImageCycleView imageCycleView;

	String userName;
	/**
	 * Holds the handle of the latest ad request so the next call can cancel it.
	 */
	private HttpHandler httpHandle;

	ImageCycleViewListener bannerClickListener = new BannerClickListener(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.debug(tag, "onCreateView");
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		goodsEntry = (LinearLayout) view.findViewById(R.id.goods);
		competitionEntry = (LinearLayout) view.findViewById(R.id.competition);
		releaseVehicleEntry = (LinearLayout) view.findViewById(R.id.release_vehicle);
		myCarSourceEntry = (LinearLayout) view.findViewById(R.id.my_car_source);
		transactionManagementEntry = (LinearLayout) view.findViewById(R.id.transaction_management);
		freightAdjustmentEntry = (LinearLayout) view.findViewById(R.id.freight_adjustment);
		goodsEntry.setOnClickListener(entryClickListener);
		competitionEntry.setOnClickListener(entryClickListener);
		releaseVehicleEntry.setOnClickListener(entryClickListener);
		myCarSourceEntry.setOnClickListener(entryClickListener);
		freightAdjustmentEntry.setOnClickListener(entryClickListener);
		transactionManagementEntry.setOnClickListener(entryClickListener);
		imageCycleView = (ImageCycleView) view.findViewById(R.id.ad_view);

		ptrFrame = (PtrFrameLayout) view.findViewById(R.id.material_style_ptr_frame);
		// The header is both the visible pull header and a UI handler registered on the frame, so
		// it follows the pull state.
		PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(activity);
		ptrFrame.f();
		ptrFrame.h();

		ptrFrame.e();
		ptrFrame.g();
		ptrFrame.d();

		ptrFrame.setHeaderView(header);
		ptrFrame.addPtrUIHandler(header);

		ptrFrame.setPtrHandler(ptrHandler);

		// The request body is a single form field "bizParams" holding {"sn_request":{}}, the same
		// shape that requestHomeData sends.
		JSONObject bizParams = new JSONObject();
		try {
			bizParams.put("sn_request", new JSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AjaxParams versionParams = new AjaxParams();
		versionParams.put("bizParams", bizParams.toString());
		MyApplication.getInstance().getHttpClient().post(Constant.updateVersionUrl, versionParams,
				new HomeUpdateVersionCallback(this));

		// The cached ad data is keyed per user name, so different accounts do not share banners.
		userName = PrefsUtil.getString(activity, Constant.nodeKey, Constant.userNameKey, "");

		String json_ad = PrefsUtil.getString(activity, Constant.nodeKey, Constant.homeDataKey + userName, "");

		// Each fallback shows the default banner, so the banner always gets data here. The
		// fallbacks are: no cache, an unparsable entry, a result other than SUCCESS (compared
		// ignoring case), or an empty body.
		if (!TextUtils.isEmpty(json_ad)) {
			AdEntity entity = (AdEntity) JsonParser.parseAd(json_ad);
			if (entity != null) {
				if (entity.getResult().equalsIgnoreCase("SUCCESS")) {
					List<ADBody> body = entity.getBody();
					if (body != null && !body.isEmpty()) {
						imageCycleView.setData(body, bannerClickListener);
					} else {
						showDefaultBanner();
					}
				} else {
					showDefaultBanner();
				}
			} else {
				showDefaultBanner();
			}
		} else {
			showDefaultBanner();
		}

		// Fresh ad data is requested even when a cached banner was already shown.
		requestHomeData();

		return view;
	}

	/**
	 * Builds a one-item banner list with empty link, browser and order fields and the bundled
	 * default image, using the same click listener as real ads.
	 */
	void showDefaultBanner() {

		List<ADBody> body = new ArrayList<ADBody>();
		ADBody ad = new ADBody();
		ad.setLinkurl("");
		ad.setOpeninbrowser("");
		ad.setOrdernum("");
		ad.setPicurl(R.drawable.defult_banner);
		body.add(ad);
		imageCycleView.setData(body, bannerClickListener);
	}

	void requestHomeData() {
		// Cancelling any earlier request means only the latest one stays active.
		if (httpHandle != null)
			httpHandle.cancel();

		JSONObject bizParams = new JSONObject();
		try {
			bizParams.put("sn_request", new JSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AjaxParams params = new AjaxParams();
		params.put("bizParams", bizParams.toString());
		// Uses a new FinalHttp instance rather than the application's shared client used for the
		// version check.
		httpHandle = new FinalHttp().post(Constant.homeAdUrl, params, new AdCallback(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.debug(tag, "onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.debug(tag, "onResume");
	}

	@Override
	public void onBackClick() {

	}

	@Override
	public void onRightClick() {

	}

	@Override
	public void onMiddleClick() {

	}
}
