/*
 * Drives the settings screen of the home area. It builds the views, wires up the rows, the push
 * switch and the stretchable header, and asks the server for version and user information.
 * Listener and callback classes in the same package read its package-private fields (header image,
 * scroll view, touch state, display metrics, activity). These must therefore be set, in onAttach
 * and initView, before any of those classes run. Replies arrive in UpdateVersionCallback and
 * UserInfoCallback, which update the views directly or through showUpdateInfo.
 */
package com.mivaro.mlcpcar.ui.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.updataver.UpdateBody;
import com.mivaro.mlcpcar.entity.userinfo.Userbody;
import com.mivaro.mlcpcar.ui.FeedbackActivity;
import com.mivaro.mlcpcar.ui.MyWebViewActivity;
import com.mivaro.mlcpcar.ui.NoticeSettingActivity;
import com.mivaro.mlcpcar.ui.base.BaseFragment;
import com.mivaro.mlcpcar.util.LogUtil;
import com.mivaro.mlcpcar.util.PrefsUtil;
import com.mivaro.mlcpcar.util.constants.Constant;
import com.mivaro.mlcpcar.widget.DialogUtil;
import com.mivaro.mlcpcar.widget.MyCircleImageView;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [首页-设置]
 * 
 */
public final class SettingFragment extends BaseFragment implements View.OnClickListener {

	private FragmentManager mFManager;
	/**
	 * 消息设置
	 */
	private RelativeLayout rlNoticeSetting;
	/**
	 * 意见反馈
	 */
	private RelativeLayout rlMyFeedback;
	/**
	 * 软件更新
	 */
	private RelativeLayout rlMyUpdate;
	/**
	 * 应用评价
	 */
	private RelativeLayout rlMyEvaluate;
	/**
	 * 运输合同
	 */
	private RelativeLayout rlTransportContract;
	/**
	 * 顶部黑色阴影图片
	 */
	ImageView iv_homepage_header_pic;
	/**
	 * 头像
	 */
	MyCircleImageView headimage;
	/**
	 * 用户名
	 */
	TextView tv_user_name;
	/**
	 * 退出账号
	 */
	private Button btn_exit;

	private CheckBox switch_push;

	/**
	 * Created together with the fragment, so one listener serves the push switch for the
	 * fragment's whole life.
	 */
	private CompoundButton.OnCheckedChangeListener checkedChaneListener = new PushSwitchListener(this);

	/**
	 * 更新提示
	 */
	TextView tv_update_desc;
	/**
	 * Marker that is shown when the server reports a newer version.
	 */
	ImageView icon_update;
	/**
	 * Scroll view whose touches drive the header stretch in BounceTouchListener.
	 */
	ScrollView scrollView;

	/**
	 * Y position of the touch where the current stretch began; BounceTouchListener sets it.
	 */
	float touchStartY = 0f;
	/**
	 * True while a stretch gesture is in progress; it is cleared when the finger lifts.
	 */
	Boolean isMove = false;
	/**
	 * Filled in initView. The header's resting width is widthPixels and its height is
	 * widthPixels*9/20.
	 */
	DisplayMetrics dm;
	private Userbody userBody;
	/**
	 * Host activity, stored in onAttach and used as the Context by listeners and callbacks; to
	 * check whether the fragment is attached, they call getActivity().
	 */
	Activity activity;

	/**
	 * 显示版本更新信息，需要时弹出升级对话框
	 */
	static void showUpdateInfo(SettingFragment fragment, UpdateBody body, boolean showDialog) {
		// A null body means there is no update, so the marker is hidden and the version text is
		// cleared.
		if (body != null) {
			String updateTitle = body.getTitle();
			String desc = body.getDesc();
			String forceUpdate = body.getIsForceupdate();
			String version = body.getVersion();
			String updateurl = body.getUpdateurl();
			fragment.icon_update.setVisibility(View.VISIBLE);
			fragment.tv_update_desc.setText(version);
			fragment.tv_update_desc.setTextColor(fragment.getResources()
					.getColor(R.color.my_item_orange));

			// The dialog title is the base title plus the update's title in brackets, for example
			// "title(2.1)".
			String cTitle = fragment.getString(R.string.setting_text_dialog_title)
					+ "(" + updateTitle + ")";
			// showDialog is false for the silent check that initView starts, so only the row's
			// text and marker change.
			if (showDialog) {
				// With "0" the update is optional, and the dialog offers cancel or background
				// download. With "1" the dialog has a single upgrade button. Any other value shows
				// no dialog, and a null value throws here.
				if (forceUpdate.equals("0")) {
					DialogUtil.showDialog(fragment.activity, cTitle,
							desc,
							fragment.getString(R.string.pub_cancel),
							fragment.getString(R.string.upgrade_text),
							Boolean.valueOf(true),
							new UpdateCancelListener(fragment),
							new UpdateDownloadListener(fragment, updateurl));
				} else if (forceUpdate.equals("1")) {
					// 立即升级
					DialogUtil.showAlertDialog(fragment.activity, cTitle,
							desc,
							fragment.getString(R.string.upgrade_text),
							new UpdateNowListener(fragment, updateurl),
							Boolean.valueOf(false));
				}
			}
		} else {
			fragment.icon_update.setVisibility(View.GONE);
			fragment.tv_update_desc.setText("");
		}
	}

	/**
	 * showLoading shows a progress message, and in the callback it also enables the update dialog
	 * and the failure handling. tips enables the "already up to date" toast. The request sends
	 * {"sn_request":{}} as the bizParams form field.
	 */
	private void checkUpdate(boolean showLoading, boolean tips) {
		if (showLoading) {
			showLoadingWithMessage(getString(R.string.setting_text_updat_ver));
		}
		JSONObject jbody = new JSONObject();
		try {
			jbody.put("sn_request", new JSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("bizParams", jbody.toString());
		MyApplication.getInstance().getHttpClient()
				.post(Constant.versionUpdateUrl, ajaxParams,
						new UpdateVersionCallback(this, showLoading, tips));
	}

	/**
	 * 复位：把顶部阴影图片动画恢复到原始大小
	 */
	static void restoreHeader(SettingFragment fragment) {
		// The start size is read from the current layout params, so the animation begins from
		// wherever the stretch left the image.
		ViewGroup.LayoutParams lpUp = fragment.iv_homepage_header_pic
				.getLayoutParams();
		final float wStart = fragment.iv_homepage_header_pic
				.getLayoutParams().width;
		final float hStart = fragment.iv_homepage_header_pic
				.getLayoutParams().height;
		final float wEnd = fragment.dm.widthPixels;
		// Integer division: a 1080 px wide screen gives a resting height of 486.
		final float hEnd = (fragment.dm.widthPixels * 9) / 20;
		// Animates from 0 to 1 over 200 ms; HeaderResizeListener turns each frame's value into a
		// size.
		ValueAnimator animator = ObjectAnimator.ofFloat(0, 1)
				.setDuration(200);
		animator.addUpdateListener(new HeaderResizeListener(fragment, lpUp,
				wStart, wEnd, hStart, hEnd));
		animator.start();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogUtil.debug(tag, "onAttach");
		// Stored here because initView runs later, from onCreateView, and needs the activity for
		// preferences and display metrics.
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		mFManager = getFragmentManager();
		switch (v.getId()) {
		case R.id.my_notice_setting:
			openActivity(NoticeSettingActivity.class);
			break;
		case R.id.my_feedback:
			openActivity(FeedbackActivity.class);
			break;
		case R.id.my_update:
			// A tapped check shows loading, can open the update dialog, and toasts the result or
			// any network error.
			checkUpdate(true, true);
			break;
		case R.id.my_transport_contract:
			Bundle contractBundle = new Bundle();
			contractBundle.putString("url", Constant.orderContractUrl);
			openActivity(MyWebViewActivity.class, contractBundle);
			break;
		case R.id.my_evaluate:
			Bundle evaluateBundle = new Bundle();
			evaluateBundle.putString("url", Constant.evaluateOverviewUrl);
			openActivity(MyWebViewActivity.class, evaluateBundle);
			break;
		// Asks for confirmation first; only the confirm button, ExitConfirmListener, logs out.
		case R.id.btn_exit:
			DialogUtil.showDialog(
					activity,
					getString(R.string.pub_prompt),
					getString(R.string.setting_text_exit_content),
					getString(R.string.pub_cancel),
					getString(R.string.pub_confirm),
					Boolean.valueOf(true),
					new ExitCancelListener(this),
					new ExitConfirmListener(this));
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.debug(tag, "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting, container,
				false);

		initView(view);

		return view;
	}

	private void initView(View view) {
		rlNoticeSetting = (RelativeLayout) view
				.findViewById(R.id.my_notice_setting);
		rlMyFeedback = (RelativeLayout) view.findViewById(R.id.my_feedback);
		rlMyUpdate = (RelativeLayout) view.findViewById(R.id.my_update);
		rlMyEvaluate = (RelativeLayout) view.findViewById(R.id.my_evaluate);
		rlTransportContract = (RelativeLayout) view
				.findViewById(R.id.my_transport_contract);
		iv_homepage_header_pic = (ImageView) view
				.findViewById(R.id.top_shadow_bg);
		scrollView = (ScrollView) view.findViewById(R.id.rebound_scroll_view);

		tv_update_desc = (TextView) view.findViewById(R.id.tv_update_desc);
		icon_update = (ImageView) view.findViewById(R.id.icon_update);

		btn_exit = (Button) view.findViewById(R.id.btn_exit);
		headimage = (MyCircleImageView) view.findViewById(R.id.iv_head_right);
		tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
		switch_push = (CheckBox) view.findViewById(R.id.my_switch_push);
		rlNoticeSetting.setOnClickListener(this);
		rlMyFeedback.setOnClickListener(this);
		rlMyUpdate.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		rlMyEvaluate.setOnClickListener(this);
		rlTransportContract.setOnClickListener(this);
		// The listener is attached before setChecked below. So when the saved state differs from
		// the layout's default, setting it fires PushSwitchListener, which saves the value again
		// and registers or unregisters push.
		switch_push.setOnCheckedChangeListener(checkedChaneListener);
		// Silent check: no loading view, no dialog, and network failures are ignored; only the
		// version row is filled.
		checkUpdate(false, false);
		boolean isPush = PrefsUtil.getBoolean(activity, Constant.nodeKey,
				"push", true);
		switch_push.setChecked(isPush);
		Bundle bundle = getArguments();
		// When arguments exist, they are expected to hold a Userbody under "userInfo". Its picture
		// and name are shown until the user-info reply from onResume replaces them.
		if (bundle != null) {
			userBody = (Userbody) bundle.getSerializable("userInfo");
			MyApplication.getInstance().getFinalBitmap(activity)
					.display(headimage, userBody.getCustPic());
			tv_user_name.setText(userBody.getUserName());
		}
		// 初始化 滚动布局 背景阴影 的宽度和高度
		dm = new DisplayMetrics();
		// Sizes the header to the full screen width at a 9:20 ratio, the same resting size that
		// restoreHeader animates back to.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		ViewGroup.LayoutParams lp = iv_homepage_header_pic.getLayoutParams();
		lp.width = dm.widthPixels;
		lp.height = (dm.widthPixels * 9) / 20;
		iv_homepage_header_pic.setLayoutParams(lp);

		scrollView.setOnTouchListener(new BounceTouchListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the name and picture refresh after the user returns from
		// another screen. It sends the same empty request body as checkUpdate.
		JSONObject jbody = new JSONObject();
		try {
			jbody.put("sn_request", new JSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("bizParams", jbody.toString());
		MyApplication.getInstance().getHttpClient()
				.post(Constant.userInfoUrl, ajaxParams, new UserInfoCallback(this));
	}

}
