/*
 * Shows the destination field's clear button while the field holds text and hides it once it is
 * empty; the other two callbacks do nothing.
 */
package com.mivaro.mlcpcar.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class OrderDestinationTextWatcher implements TextWatcher {

	final OrderSearchActivity orderSearchActivity;
	
	OrderDestinationTextWatcher(OrderSearchActivity orderSearchActivity) {
		this.orderSearchActivity = orderSearchActivity;
	}
	
	@Override
	public final void afterTextChanged(Editable e) {
		// The check reads destinationEdit directly instead of the Editable argument, so it sees
		// the whole current text.
		if (TextUtils.isEmpty(orderSearchActivity.destinationEdit.getText().toString())) {
			orderSearchActivity.endDelView.setVisibility(View.GONE);
		} else {
			orderSearchActivity.endDelView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence c, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence c, int start, int before, int count) {}

}
