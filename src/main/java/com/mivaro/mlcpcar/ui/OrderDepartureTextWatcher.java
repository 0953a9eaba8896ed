/*
 * Shows the departure field's clear button while the field holds text and hides it once the field
 * is empty; only afterTextChanged does any work.
 */
package com.mivaro.mlcpcar.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class OrderDepartureTextWatcher implements TextWatcher {

	final OrderSearchActivity orderSearchActivity;
	
	OrderDepartureTextWatcher(OrderSearchActivity orderSearchActivity) {
		this.orderSearchActivity = orderSearchActivity;
	}
	
	@Override
	public final void afterTextChanged(Editable e) {
		// The text is read from the field itself rather than from the Editable passed in, so the
		// check uses the field's full current text.
		if (TextUtils.isEmpty(orderSearchActivity.setOutEdit.getText().toString())) {
			orderSearchActivity.startDelView.setVisibility(View.GONE);
		} else {
			orderSearchActivity.startDelView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence c, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence c, int start, int before, int count) {}

}
