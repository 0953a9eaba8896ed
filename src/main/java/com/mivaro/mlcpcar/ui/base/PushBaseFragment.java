package com.mivaro.mlcpcar.ui.base;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * Receives the app's push broadcast between onCreate and onDestroy and hands the message to the
 * subclass, as PushBaseActivity does for screens.
 */
public abstract class PushBaseFragment extends BaseFragment {
	/**
	 * One receiver per fragment, so onCreate and onDestroy register and unregister the same
	 * object.
	 */
	private final BroadcastReceiver messageReceiver = new PushFragmentReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mivaro.mlcpcar.message");
		// Registered on the host activity, so getActivity must be non-null in onCreate.
		getActivity().registerReceiver(messageReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Must run on the same activity used in onCreate, or unregistering throws.
		getActivity().unregisterReceiver(messageReceiver);
	}

	/**
	 * Called for each broadcast that carries a non-null "message" extra.
	 */
	public abstract void onPushMessage(String message);
}
