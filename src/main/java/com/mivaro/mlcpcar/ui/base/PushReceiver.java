/*
 * Reads the "message" string extra of each broadcast and calls onPushMessage on the owning
 * activity, which registers this receiver in onCreate; intents without that extra are dropped.
 */
package com.mivaro.mlcpcar.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Passes received push messages on to the activity.
final class PushReceiver extends BroadcastReceiver {
	final PushBaseActivity owner;

	PushReceiver(PushBaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		final String message = intent.getStringExtra("message");
		if (message != null) {
			owner.onPushMessage(message);
		}
	}
}
