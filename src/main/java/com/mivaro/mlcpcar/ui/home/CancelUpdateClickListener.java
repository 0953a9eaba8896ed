package com.mivaro.mlcpcar.ui.home;

import android.view.View;

final class CancelUpdateClickListener implements View.OnClickListener
{
	final HomeUpdateVersionCallback callback;
	CancelUpdateClickListener(HomeUpdateVersionCallback callbackx) { this.callback=callbackx; }
	public final void onClick(View view){}
}
