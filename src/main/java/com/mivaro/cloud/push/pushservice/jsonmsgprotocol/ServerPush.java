/*
 * Handles a push from the server: readFields takes the app code, message ID, body and push type
 * plus an optional package and user ID, and onReceive decides the outcome and answers with a
 * PushResponse on every path. A message ID the PushConnection reports as duplicated gets result D
 * and is not delivered; otherwise type M is broadcast to the target package and any other type
 * gets IE. dispatchPush reports S once the package is found and the broadcast is sent, PR when the
 * lookup fails, and sendPushResponse sends the receipt through create and the connection.
 */
package com.mivaro.cloud.push.pushservice.jsonmsgprotocol;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.mivaro.cloud.push.pushservice.PushConnection;
import com.mivaro.cloud.push.pushservice.util.PushLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerPush extends DeviceMessage {
	/** 推送类型: M 消息 */
	public enum PushType {
		M
	}

	private String messageId;		//消息ID
	private String pkgName	=	"";		//应用包名,可选
	private String appCode;			//应用代码
	private String userId	=	"";		//用户唯一标识,可选
	private String body;			//消息体内容
	/**
	 * The default matters only before readFields, since parse requires PT and overwrites it.
	 */
	private String pushType	= "M";	//推送类型

	/**
	 * Looks the package up with PackageManager; NameNotFoundException leaves packageInfo null,
	 * which selects PR, while a found package gets a MESSAGE broadcast carrying the message,
	 * app_id and user_id extras and the result S.
	 */
	private static String dispatchPush(String appCode, String pkgName, String msg, String userId) {
		PushResponse.Result result = PushResponse.Result.S;
		Context context = PushConnection.getInstance().getContext();
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			PushLogger.logErrorTagged(tag, Log.getStackTraceString(e));
		}

		if (packageInfo != null) {
			Intent intent = new Intent("com.mivaro.cloud.push.pushservice.action.MESSAGE");
			// From API 12, broadcasts skip apps in the stopped state unless this flag is set, so a
			// force-stopped or never-launched target can still receive the push.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			}
			// Restricting the intent to pkgName keeps other apps registered for the MESSAGE action
			// from receiving it.
			intent.setPackage(pkgName);
			intent.putExtra("message", msg);
			intent.putExtra("app_id", appCode);
			intent.putExtra("user_id", userId);
			context.sendBroadcast(intent);
			PushLogger.logDebugTagged(tag, "正在向 " + pkgName + " app,发送push信息,请注意查收..");
		} else {
			result = PushResponse.Result.PR;
			PushLogger.logInfo(tag, pkgName + " app 已经被卸载,无法给其发送push信息");
		}

		return result.name();
	}

	private static void sendPushResponse(String messageId, String uid, String result) {
		PushLogger.logInfo(tag, "收到push信息,正在对服务器进行到达回应...");
		// Arguments go in the order create expects for PR: user ID, message ID, result.
		PushConnection.getInstance().sendMessage(
            	DeviceMessage.create(Type.PR, new String[]{uid, messageId, result}));
	}
	
	@Override
	protected final void readFields(JSONObject json) throws JSONException {
		appCode = json.getString("APP");
		messageId = json.getString("ID");
		
		// optString gives "" for an absent PKG or UI, so these two stay optional while the other
		// keys are required.
		String pkg = json.optString("PKG");
		if(pkg != null){
		    pkgName = pkg;
		}

		String uid = json.optString("UI");
		if(uid != null ){
		    userId = uid;
		}

		body = json.getString("BD");
		// PT is required despite the field default, so a push without it fails parse.
		pushType = json.getString("PT");
		
	}

	@Override
	protected final JSONObject buildJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("APP", appCode);
		json.put("ID", messageId);
		json.put("PKG", pkgName);
		json.put("UI", userId);
		json.put("BD", body);
		json.put("PT", pushType);

		return json;
	}

	@Override
	protected final Type getType() {
		return Type.P;
	}

	@Override
	public final void onReceive() {
		super.onReceive();
		PushLogger.logInfo(tag,"push message head type:"+pushType+" appid:"+this.appCode+ " msgId:"+messageId);
		PushLogger.logInfo(tag,"收到push信息:"+this.body);
		
		// The duplicate check runs first, so a flagged message is never broadcast and the server
		// still gets a D receipt.
		if (PushConnection.getInstance().isMessageDuplicated(messageId)) {
			PushLogger.logDebugTagged(tag, "Message ID (" + messageId + ") is duplicated, send D result to server.");
			
			PushLogger.logInfo(tag, "receive duplicated message ID, message is discard.");

			sendPushResponse(this.messageId, this.userId, PushResponse.Result.D.name());
		} else {
			String result;
			
			PushLogger.logDebugTagged(tag,"pushType:"+this.pushType+" M:"+PushType.M.name()+" "+pushType.equals(PushType.M.name()));
			// Only type M reaches apps; e.g. PT "X" is answered IE without any broadcast.
			if (this.pushType.equals(PushType.M.name())) {
				result = ServerPush.dispatchPush(this.appCode, this.pkgName, this.body, this.userId);
			}  else {
				result = PushResponse.Result.IE.name();
				PushLogger.logErrorTagged(tag, "收到不属于android端的push信息,类型是:"+pushType); 
			}

			ServerPush.sendPushResponse(this.messageId, this.userId, result);
		}
	}

	@Override
	public final String toString() {
		return "ServerPush [messageId=" + messageId + ", pkgName=" + pkgName + ", appCode=" + appCode + ", userId="
				+ userId + ", body=" + body + ", pushType=" + pushType + "]";
	}

}
