/*
 * Delivery receipt the device returns for a ServerPush, carrying device ID "D", optional user ID
 * "UI", message ID "ID" and a result string "R" that ServerPush takes from a Result name.
 */
package com.mivaro.cloud.push.pushservice.jsonmsgprotocol;

import org.json.JSONException;
import org.json.JSONObject;

public class PushResponse extends DeviceMessage {
	/** 推送结果: S 已送达, PR 应用未安装, D 重复消息, IE 推送类型错误 */
	public enum Result {
		S, PR, D, IE
	}

	private String deviceId;		//设备ID
	/**
	 * Starts as "" so the no-arg path always has a user ID to write.
	 */
	private String userId	=	"";		//用户ID,可选
	private String messageId;		//消息ID
	private String result;			//推送结果的返回值

	public PushResponse() {
		super();
	}

	public PushResponse(String deviceId, String userId, String messageId, String result) {
		super();
		this.deviceId = deviceId;
		this.messageId = messageId;
		this.userId = userId;
		this.result = result;
	}

	@Override
	protected final void readFields(JSONObject json) throws JSONException {
		deviceId = json.getString("D");
		// optString yields "" when UI is absent, so a missing user ID reads as an empty string
		// instead of failing parse.
		String uid = json.optString("UI");
		if(uid != null ){
		    userId = uid;
		}
		messageId = json.getString("ID");
		result = json.getString("R");
		
	}

	@Override
	protected final JSONObject buildJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("D", deviceId);
		json.put("UI", userId);
		json.put("ID", messageId);
		json.put("R", result);

		return json;
	}

	@Override
	protected final Type getType() {
		return Type.PR;
	}

	@Override
	public String toString() {
		return PushResponse.class.getSimpleName();
	}

}
