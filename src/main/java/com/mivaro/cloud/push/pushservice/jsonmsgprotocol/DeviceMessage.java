/*
 * Defines the JSON wire protocol the push client speaks: every message is a JSON object whose "T"
 * field names a Type, with the other fields written by a subclass's buildJson and read back by its
 * readFields. create builds the messages the device sends, taking the device ID and token from the
 * PushConnection and TokenManager singletons. parse chooses the subclass from "T" and lets it fill
 * itself from the JSON. toJsonString adds "T" after the subclass fields, and received messages act
 * through onReceive, which does nothing unless a subclass overrides it.
 */
package com.mivaro.cloud.push.pushservice.jsonmsgprotocol;

import com.mivaro.cloud.push.pushservice.PushConnection;
import com.mivaro.cloud.push.pushservice.PushSettings;
import com.mivaro.cloud.push.pushservice.TokenManager;
import com.mivaro.cloud.push.pushservice.util.PushLogger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeviceMessage {
	protected static final String tag = DeviceMessage.class.getSimpleName();
	/**
	 * Set only by create: true for HS and HB, false for PR; messages built by parse keep false.
	 */
	private boolean outgoing;

	public enum Type {
		HS, HSR, HB, HBR, P, PR
	}

	protected abstract void readFields(JSONObject json) throws JSONException;

	protected abstract JSONObject buildJson() throws JSONException;

	protected abstract Type getType();

	/**
	 * Returns null for P, HBR and HSR, and for PR when fewer than three params are given; PR reads
	 * params as userId, messageId, result, e.g. {"u1", "m9", "S"}.
	 */
	public static DeviceMessage create(Type type, String... params) {
		DeviceMessage message = null;

		switch (type) {
		case HS:
			PushLogger.logInfo(tag, "正在发送握手信息...");
			message = new HandshakeRequest(PushConnection.getInstance()
					.getDeviceId(), TokenManager
					.getInstance().getToken(),PushSettings.getAlarmTimeout());
			message.outgoing = true;
			break;
		case HB:
			PushLogger.logInfo(tag, "正在发送心跳信息...");
			message = new HeartBeat();
			message.outgoing = true;
			break;
		case PR:
			PushLogger.logInfo(tag, "收到push信息,正在对服务器进行到达回应...");
			if (params.length > 2) {
				String resultStr = params[2];
				String userId = params[0];
				String messageId = params[1];
				
				message = new PushResponse(PushConnection.getInstance()
						.getDeviceId(), userId, messageId, resultStr);
				message.outgoing = false;
			}
			break;
		case P:
		case HBR:
		case HSR:
			break;
		}

		return message;
	}

	public static DeviceMessage parse(String message) {
		try {
			JSONObject json = new JSONObject(message);
			String typeName = json.getString("T");
			DeviceMessage parsed;

			// A missing "T", or a "T" value that is not a Type name, ends up as a ProtocolException.
			switch (Type.valueOf(typeName)) {
			case HB:
				parsed = new HeartBeat();
				break;
			case HBR:
				parsed = new HeartBeatResponse();
				break;
			case HS:
				parsed = new HandshakeRequest();
				break;
			case HSR:
				parsed = new HandshakeResponse();
				break;
			case P:
				parsed = new ServerPush();
				break;
			case PR:
				parsed = new PushResponse();
				break;
			// Every Type already has a case, but Java's definite-assignment rule needs this branch
			// before parsed can be read below.
			default:
				throw new ProtocolException("Unknown type " + typeName);
			}

			// The subclass comes from its no-arg constructor with empty fields, and this is the
			// only place they get filled.
			parsed.readFields(json);
			return parsed;
		} catch (JSONException | IllegalArgumentException e) {
			// Malformed JSON, an unknown type, missing required fields and wrong field types all come
			// back as a ProtocolException carrying the raw text.
			throw new ProtocolException("Exception occur,Message is " + message, e);
		}
	}

	public final String toJsonString() {
		try {
			JSONObject json = buildJson();
			// Put after buildJson, so "T" always matches getType() and replaces any "T" a subclass
			// might have written.
			json.put("T", getType().name());
			return json.toString();
		} catch (JSONException e) {
			throw new ProtocolException(e);
		}
	}

	public void onReceive() {
		// do nothing by default
	}

	public final boolean isOutgoing() {
		return outgoing;
	}

}
