/*
 * Supplies the order management screen's tabs. There is one tab per entry of the tab_order_title
 * string array. Each tab is backed by a new OrderFragment whose arguments carry a search for that
 * tab's status and the activity's date range.
 */
package com.mivaro.mlcpcar.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.ui.home.OrderFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class OrderPagerAdapter extends FragmentPagerAdapter {

	private final String[] tabTitles;
	
	final OrderManagementActivity activity;
	
	public OrderPagerAdapter(OrderManagementActivity orderManagementActivity, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = orderManagementActivity;
		// The array sets both the tab count and the titles, so its order must match the positions
		// getOrderStatusCode expects.
		tabTitles = activity.getResources().getStringArray(R.array.tab_order_title);
	}

	@Override
	public final int getCount() {
		return tabTitles.length;
	}

	@Override
	public final CharSequence getPageTitle(int pos) {
		return tabTitles[pos];
	}
	
	@Override
	public final Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
		// the dates are read when the tab is first built.
		OrderFragment fragment = new OrderFragment();
		Bundle bundle = new Bundle();
		Map<String, Serializable> searchMap = new HashMap<String, Serializable>();
        searchMap.put("status", OrderManagementActivity.getOrderStatusCode(position));
        searchMap.put("start", activity.startDate);
        searchMap.put("end", activity.endDate);
        bundle.putSerializable("order", (Serializable)searchMap);
        fragment.setArguments(bundle);
		return fragment;
	}
	
}
