/*
 * Forwards each broadcast to PushService by copying the intent and setting its target class, so
 * the action and extras reach onStartCommand unchanged.
 */
package com.mivaro.cloud.push.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收action.CALL广播(如停止服务)并交给PushService
 */
public class PushServiceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent);
		service.setClass(context, PushService.class);
		context.startService(service);
	}
}
