/*
 * Heartbeat with no body, serialised as {"T":"HB"}; create sends it and parse accepts it, ignoring
 * any other keys.
 */
package com.mivaro.cloud.push.pushservice.jsonmsgprotocol;

import org.json.JSONObject;

public class HeartBeat extends DeviceMessage {

	@Override
	protected final void readFields(JSONObject json) {
	}

	@Override
	protected final JSONObject buildJson() {
		return new JSONObject();
	}

	@Override
	protected final Type getType() {
		return Type.HB;
	}

	@Override
	public String toString() {
		return HeartBeat.class.getSimpleName();
	}

}
