/*
 * Handles the reply to an operation on promotions whose kind is given by type. A success stores
 * PROMOTION_UPDATE_TIMESTAMP and, unless type is "2", puts the page back into its loading state
 * and requests the list again; a failed result shows the empty view or toasts the server message,
 * and a network failure logs out or warns.
 */
package com.mivaro.mlcpcar.ui;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.entity.message.ResultEntity;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.constants.Constant;
import com.mivaro.mlcpcar.util.constants.ErrorMessages;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 
 * @ClassName: PromotionActionCallback
 * @Description: 操作营销活动回调
 */
final class PromotionActionCallback extends AjaxCallBack<String>
{

	/** 声明当前上下文对象 */
	final PromotionActivity	activity;
	/** 操作类型 */
	private final String	type;

	/**
	 * 
	 * <p>
	 * PromotionActionCallback
	 * </p>
	 * <p>
	 * 构造方法
	 * </p>
	 * <p>
	 * <a onClick="PromotionActionCallback(PromotionActivity, String)"><i>参数</i>: {@link PromotionActivity},
	 * {@link String}</a>
	 * </p>
	 * 
	 * @param activity
	 *            营销活动页面
	 * @param type
	 *            操作类型
	 */
	PromotionActionCallback(PromotionActivity activity, String type)
	{
		super();
		this.activity = activity;
		this.type = type;
	}

	@Override
	public final void onSuccess(String response)
	{
		super.onSuccess(response);
		try
		{
			Object result = JsonParser.parse(response, ResultEntity.class);

			if (result != null)
			{
				ResultEntity resultEntity = (ResultEntity) result;
				String json_result = resultEntity.getResult();
				String resultMsg = resultEntity.getResultMsg();

				// The empty check keeps a null result away from equalsIgnoreCase; "success"
				// matches in any letter case.
				if (!TextUtils.isEmpty(json_result) && json_result.equalsIgnoreCase("success"))
				{// 执行成功
					String timestamp = resultEntity.getTimestamp();
					AppUtil.saveString(Constant.PROMOTION_UPDATE_TIMESTAMP, timestamp);

					if (!type.equals("2"))
					{
						// The loading view is shown and the other two hidden before the list is
						// requested again with both flags false.
						this.activity.loadingView.setVisibility(View.VISIBLE);
						this.activity.refreshView.setVisibility(View.GONE);
						this.activity.notDataView.setVisibility(View.GONE);
						PromotionActivity.requestPromotions(this.activity, false, false);
					}
				}
				else
				{// 执行失败

					// Codes that ErrorMessages maps to "-888888" show the empty view instead of a
					// toast.
					if (ErrorMessages.getErrorMessage(json_result).equals("-888888"))
					{
						this.activity.notDataView.setVisibility(View.VISIBLE);
					}
					else
					{
						this.activity.showToast(resultMsg);
					}
				}
			}
		}
		catch (Exception e)
		{
			// Parse errors are only printed; the user sees no message.
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable t, int errorNo, String strMsg)
	{
		super.onFailure(t, errorNo, strMsg);

		// Same session rule as the page callback: SESSION_INVALID logs the user out.
		if (errorNo == AjaxCallBack.SESSION_INVALID)
		{
			this.activity.logout();
		}
		else
		{
			PromotionActivity.showNetworkWarning(this.activity);
		}
	}
}
