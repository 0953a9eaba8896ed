/*
 * Shows the departure field's clear button only while that field holds text, checking after every
 * edit; only afterTextChanged does any work.
 */
package com.mivaro.mlcpcar.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class BiddingDepartureWatcher implements TextWatcher
{
	final BiddingSupplyActivity	activity;

	BiddingDepartureWatcher(BiddingSupplyActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		// Reads the field itself rather than s, so clearing it through setText("") hides the
		// button too.
		if (TextUtils.isEmpty(this.activity.setOutEdit.getText().toString()))
		{
			this.activity.startDelView.setVisibility(View.GONE);
		}
		else
		{
			this.activity.startDelView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}
}
