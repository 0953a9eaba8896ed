/*
 * Server's answer to the handshake, holding one integer result under "R"; onReceive turns that
 * value into connection state.
 */
package com.mivaro.cloud.push.pushservice.jsonmsgprotocol;

import android.content.Intent;

import com.mivaro.cloud.push.pushservice.PushConnection;
import com.mivaro.cloud.push.pushservice.PushService;
import com.mivaro.cloud.push.pushservice.TokenManager;
import com.mivaro.cloud.push.pushservice.util.PushLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class HandshakeResponse extends DeviceMessage {
	private int result;				//握手的返回值

	@Override
	protected final void readFields(JSONObject json) throws JSONException {
		result = json.getInt("R");
	}

	@Override
	protected final JSONObject buildJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("R", result);

		return json;
	}

	@Override
	protected final Type getType() {
		return Type.HSR;
	}

	@Override
	public final void onReceive() {
		super.onReceive();
		
		PushLogger.logInfo(tag, "收到握手的服务器回应用值:" + result);

		PushConnection connection = PushConnection.getInstance();
		// 20 marks the connection authenticated; 40 or 41 clears the stored token, marks the
		// connection unauthenticated, disconnects it and starts PushService with the START action;
		// any other value is only logged.
		if (result == 20) {
			connection.setAuthenticated(true);
		} else if (result == 40 || result == 41) {
			TokenManager.getInstance().setToken(null);
			connection.setAuthenticated(false);
			connection.disconnect();
			Intent intent =  new Intent("com.mivaro.cloud.push.pushservice.action.START");
			intent.setClass(connection.getContext(), PushService.class);
			connection.getContext().startService(intent);
		}
	}

	@Override
	public final String toString() {
		return "HandshakeResponse [result=" + result + "]";
	}

}
