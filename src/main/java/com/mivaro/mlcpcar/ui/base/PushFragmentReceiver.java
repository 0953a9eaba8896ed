/*
 * Reads the "message" string extra of each broadcast and hands it to the owning fragment's
 * onPushMessage; broadcasts without that extra are ignored.
 */
package com.mivaro.mlcpcar.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Passes received push messages on to the fragment.
final class PushFragmentReceiver extends BroadcastReceiver {
	final PushBaseFragment owner;

	PushFragmentReceiver(PushBaseFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		if(message != null) {
			owner.onPushMessage(message);
		}

	}
}
