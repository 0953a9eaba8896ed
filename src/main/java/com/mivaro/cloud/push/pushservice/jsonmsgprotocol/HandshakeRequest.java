/*
 * Handshake sent by the device, carrying its device ID, auth token and heartbeat interval under
 * the JSON keys "D", "TK" and "HBI"; create fills it from live connection state, while parse uses
 * the empty constructor and readFields.
 */
package com.mivaro.cloud.push.pushservice.jsonmsgprotocol;

import org.json.JSONException;
import org.json.JSONObject;

public class HandshakeRequest extends DeviceMessage {
	private String deviceId;		//设备ID
	private String token;			//鉴权信息
	private int heartbeatInterval;	//心跳时间间隔

	/**
	 * Used by parse; the fields stay null or 0 until readFields runs.
	 */
	public HandshakeRequest() {
		super();
	}

	public HandshakeRequest(String deviceId, String token, int heartbeatInterval) {
		super();
		this.deviceId = deviceId;
		this.token = token;
		this.heartbeatInterval = heartbeatInterval;
	}

	@Override
	protected final void readFields(JSONObject json) throws JSONException {
		deviceId = json.getString("D");
		token = json.getString("TK");
		// getInt throws JSONException if HBI is missing or can't be read as an int, so parse fails
		// rather than defaulting to 0.
		heartbeatInterval = json.getInt("HBI");
	}

	@Override
	protected final JSONObject buildJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("D", deviceId);
		json.put("TK", token);
		json.put("HBI", heartbeatInterval);

		return json;
	}

	@Override
	protected final Type getType() {
		return Type.HS;
	}

	@Override
	public String toString() {
		return HandshakeRequest.class.getSimpleName();
	}
}
