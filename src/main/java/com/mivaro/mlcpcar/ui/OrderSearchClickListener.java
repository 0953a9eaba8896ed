/*
 * Handles the clicks on the order search screen. The two city fields open a city picker for a
 * result, and the clear icons empty a field. The clear link deletes saved history. The search
 * button reads the chosen cities, saves them to history on a new thread and opens order management
 * filtered by them.
 */
package com.mivaro.mlcpcar.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.db.DatabaseManager;

final class OrderSearchClickListener implements View.OnClickListener {

	final OrderSearchActivity orderSearchActivity;
	
	OrderSearchClickListener(OrderSearchActivity orderSearchActivity) {
		this.orderSearchActivity = orderSearchActivity;
	}
	
	@Override
	public final void onClick(View view) {
		Bundle bundle = new Bundle();
		switch (view.getId()) {
		case R.id.set_out_edit:
			bundle.putBoolean("forResult", true);
			// Request codes 221 for departure and 222 for destination keep the two picks apart.
			orderSearchActivity.openActivityForResult(LocationCityActivity.class, bundle, 221);
			break;
		case R.id.destination_edit:
			bundle.putBoolean("forResult", true);
			orderSearchActivity.openActivityForResult(LocationCityActivity.class, bundle, 222);
			break;
		case R.id.startDelView:
			orderSearchActivity.startDelView.setVisibility(View.GONE);
			orderSearchActivity.setOutEdit.setText("");
			// The tag holds the city code, so it is cleared along with the shown name.
			orderSearchActivity.setOutEdit.setTag(null);
			break;
		case R.id.endDelView:
			orderSearchActivity.endDelView.setVisibility(View.GONE);
			orderSearchActivity.destinationEdit.setText("");
			orderSearchActivity.destinationEdit.setTag(null);
			break;
		case R.id.clear_txt:
			// Deletes the history rows with category "1", then reloads the list shown on screen.
			DatabaseManager.getOperator().delete("mlcp_order_history", "category=?", new String[]{"1"});
			orderSearchActivity.loadHistory();
			break;
		case R.id.search_btn:
			// Codes come from the fields' tags and names from their text, each trimmed, with an
			// empty string when absent; the history thread reads these activity fields.
			if (orderSearchActivity.setOutEdit.getTag() != null) orderSearchActivity.startCode = orderSearchActivity.setOutEdit.getTag().toString().trim();
			else orderSearchActivity.startCode = "";
			if (orderSearchActivity.setOutEdit.getText() != null) orderSearchActivity.startName = orderSearchActivity.setOutEdit.getText().toString().trim();
			else orderSearchActivity.startName = "";
			if (orderSearchActivity.destinationEdit.getTag() != null) orderSearchActivity.endCode = orderSearchActivity.destinationEdit.getTag().toString().trim();
			else orderSearchActivity.endCode = "";
			if (orderSearchActivity.destinationEdit.getText() != null) orderSearchActivity.endName = orderSearchActivity.destinationEdit.getText().toString().trim();
			else orderSearchActivity.endName = "";
			// The thread is started only after the fields above are set, because the runnable
			// reads them from the activity.
			new Thread(new OrderSearchRunnable(this)).start();
			if (TextUtils.isEmpty(orderSearchActivity.setOutEdit.getText().toString().trim()) 
					&& TextUtils.isEmpty(orderSearchActivity.destinationEdit.getText().toString().trim())) {
				bundle.putString("title", orderSearchActivity.getString(R.string.title_order_all));
			} else {
				// With departure "A" and destination "B", the title is "A—B", joined by an em
				// dash.
				bundle.putString("title", orderSearchActivity.setOutEdit.getText().toString().trim() + "\u2014" + orderSearchActivity.destinationEdit.getText().toString().trim());
			}
			bundle.putBoolean("right", false);
			bundle.putString("start", orderSearchActivity.startCode);
			bundle.putString("end", orderSearchActivity.endCode);
			orderSearchActivity.openActivityForResult(OrderManagementActivity.class, bundle, 223);
			break;
		}
		return;
	}
	
}
