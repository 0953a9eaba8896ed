/*
 * Parses the version-check reply for HomeFragment and shows an update dialog when the server
 * offers a new build. Only a SUCCESS result with a body is used: its timestamp is saved, and the
 * isForceupdate flag picks the dialog. "0" gives a cancellable dialog with cancel and upgrade
 * buttons (CancelUpdateClickListener, StartUpdateClickListener); "1" gives a single-button dialog
 * that cannot be dismissed and whose button runs ForceUpdateClickListener. Other flag values show
 * nothing, and any exception during parsing or display is caught and printed.
 */
package com.mivaro.mlcpcar.ui.home;

import android.support.v4.app.FragmentActivity;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.updataver.UpdateBody;
import com.mivaro.mlcpcar.entity.updataver.UpdateVerEntity;
import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.constants.Constant;
import com.mivaro.mlcpcar.widget.DialogUtil;

import net.tsz.afinal.http.AjaxCallBack;

final class HomeUpdateVersionCallback extends AjaxCallBack {
	final HomeFragment fragment;
	HomeUpdateVersionCallback(HomeFragment fragment) { this.fragment=fragment; }
	public final void onSuccess(Object content) { 
		String json=(String)content;super.onSuccess(json);
		FragmentActivity curactivity=fragment.getActivity();
		try{
			if(curactivity!=null){ 
				UpdateVerEntity updateVerEntity = (UpdateVerEntity) JsonParser.parseUpdateVer(json);
				if(updateVerEntity != null) {
					String result = updateVerEntity.getResult();
					String resultMsg = updateVerEntity.getResultMsg();
					// A null result string throws here and lands in the outer catch, so no dialog
					// appears.
					if(result.equalsIgnoreCase("SUCCESS")) {
						UpdateBody updateBody = updateVerEntity.getBody();
						if(updateBody != null) {
							String timestamp = updateVerEntity.getTimestamp();
							// The timestamp is stored under the version-check URL as key, and only
							// when a body is present.
							AppUtil.saveString(Constant.versionUpdateUrl, timestamp);
							String title = updateBody.getTitle();
							String desc = updateBody.getDesc();
							String isForceupdate = updateBody.getIsForceupdate();
							String appType = updateBody.getAppType();
							String version = updateBody.getVersion();
							String updatetime = updateBody.getUpdatetime();
							final String updateurl = updateBody.getUpdateurl();
							if(isForceupdate.equals("0")) {//选择更新
								DialogUtil.showDialog(fragment.activity, 
										title, 
										desc, 
										fragment.getString(R.string.pub_cancel), 
										fragment.getString(R.string.upgrade_text), 
										true, 
										new CancelUpdateClickListener(this), new StartUpdateClickListener(this, updateurl));
							}
							else if(isForceupdate.equals("1")) {//强制更新
								DialogUtil.showAlertDialog(fragment.activity, 
										title, 
										desc, 
										fragment.getString(R.string.upgrade_text), 
										new ForceUpdateClickListener(this, updateurl), false);
							}
						}
					}
				}
			}
		}
		catch(Exception e) { e.printStackTrace(); }
	}
	@Override
	public final void onFailure(Throwable t, int errorNo, String desc) {
		super.onFailure(t, errorNo, desc);
	}
}
