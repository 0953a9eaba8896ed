/*
 * Server acknowledgement of a heartbeat, serialised as {"T":"HBR"} with no other fields; receiving
 * it only logs a line through onReceive, and create never builds one.
 */
package com.mivaro.cloud.push.pushservice.jsonmsgprotocol;

import com.mivaro.cloud.push.pushservice.util.PushLogger;

import org.json.JSONObject;

public class HeartBeatResponse extends DeviceMessage {

	@Override
	protected final void readFields(JSONObject json) {
	}

	@Override
	protected final JSONObject buildJson() {
		return new JSONObject();
	}

	@Override
	protected final Type getType() {
		return Type.HBR;
	}

	@Override
	public final void onReceive() {
		super.onReceive();
		
		PushLogger.logInfo(tag, "服务器已经成功收到心跳包信息...");
	}

	@Override
	public String toString() {
		return HeartBeatResponse.class.getSimpleName();
	}

}
