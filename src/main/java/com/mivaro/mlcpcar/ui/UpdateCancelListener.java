/*
 * Cancel button listener for the optional update dialog built by UpdateCheckCallback.
 */
package com.mivaro.mlcpcar.ui;

import android.view.View;

final class UpdateCancelListener implements View.OnClickListener {

	final UpdateCheckCallback owner;

	UpdateCancelListener(UpdateCheckCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
	}
}
