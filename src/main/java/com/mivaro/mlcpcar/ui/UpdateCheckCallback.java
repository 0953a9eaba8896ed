/*
 * Handles the version check reply on the login screen. When the result is SUCCESS and there is a
 * body, it saves the reply timestamp and offers an update. An isForceupdate of "0" opens a
 * two-button dialog whose upgrade button starts the APK download service; "1" opens a
 * single-button alert. Any exception ends in the empty catch, so a failed check shows nothing.
 */
package com.mivaro.mlcpcar.ui;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.entity.updataver.UpdateBody;
import com.mivaro.mlcpcar.entity.updataver.UpdateVerEntity;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.constants.Constant;
import com.mivaro.mlcpcar.widget.DialogUtil;

import net.tsz.afinal.http.AjaxCallBack;

final class UpdateCheckCallback extends AjaxCallBack {

	final LoginActivity activity;

	UpdateCheckCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object t) {
		super.onSuccess((String) t);
		try {
			UpdateVerEntity updateVerEntity = (UpdateVerEntity) JsonParser
					.parseUpdateVer((String) t);
			if (updateVerEntity != null) {
				String status = updateVerEntity.getResult();
				@SuppressWarnings("unused")
				String resultMsg = updateVerEntity.getResultMsg();
				// The check ignores case, so "success" matches too; a null status throws into the
				// catch.
				if (status.equalsIgnoreCase("SUCCESS")) {
					UpdateBody updateBody = updateVerEntity.getBody();
					if (updateBody != null) {
						String time = updateVerEntity.getTimestamp();
						AppUtil.saveString(Constant.versionUpdateUrl,
								time);
						String title = updateBody.getTitle();
						String desc = updateBody.getDesc();
						String isForceupdate = updateBody.getIsForceupdate();
						@SuppressWarnings("unused")
						String appType = updateBody.getAppType();
						@SuppressWarnings("unused")
						String version = updateBody.getVersion();
						@SuppressWarnings("unused")
						String updateTime = updateBody.getUpdatetime();
						String updateurl = updateBody.getUpdateurl();
						// Any other isForceupdate value shows no dialog.
						if (isForceupdate.equals("0")) {
							DialogUtil.showDialog(activity, title, desc,
									activity.getString(R.string.pub_cancel),
									activity.getString(R.string.upgrade_text),
									true, new UpdateCancelListener(this),
									new UpdateDownloadListener(this,
											updateurl));
						} else if (isForceupdate.equals("1")) {
							DialogUtil.showAlertDialog(activity, title, desc,
									activity.getString(R.string.upgrade_text),
									new UpdateApkClickListener(this,
											updateurl), false);
						}
					}
				}
			}
		} catch (Exception e) {}
	}

	/**
	 * A failed request shows nothing beyond what the base class does.
	 */
	@Override
	public final void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
	}
}
