package com.mivaro.mlcpcar.ui.home;

import android.view.View;

final class CancelUpdateClickListener implements View.OnClickListener
{
	final UpdateVersionCallback2 callback;
	CancelUpdateClickListener(UpdateVersionCallback2 callbackx) { this.callback=callbackx; }
	public final void onClick(View view){}
}
