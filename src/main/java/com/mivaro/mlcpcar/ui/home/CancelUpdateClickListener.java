/*
 * Click handler attached to the cancel button of the optional-update dialog built by
 * HomeUpdateVersionCallback, keeping that callback as its owner.
 */
package com.mivaro.mlcpcar.ui.home;

import android.view.View;

final class CancelUpdateClickListener implements View.OnClickListener
{
	final HomeUpdateVersionCallback callback;
	CancelUpdateClickListener(HomeUpdateVersionCallback callback) { this.callback=callback; }
	public final void onClick(View view){}
}
