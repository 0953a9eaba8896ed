/*
 * Shows the user's orders as tabs over a ViewPager fed by OrderPagerAdapter, with a title bar
 * whose title and search button depend on the launching intent. getOrderStatusCode turns a tab
 * index into an order status code. Leaving by the back arrow or the back key finishes with result
 * code 223, the code that OrderSearchActivity.onActivityResult treats as a signal to reload its
 * history.
 */
package com.mivaro.mlcpcar.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.json.StateCallback;
import com.mivaro.mlcpcar.ui.base.BaseActivity;
import com.mivaro.mlcpcar.widget.PagerSlidingTabStrip;

/**
 * 我的订单
 * 
 */
public class OrderManagementActivity extends BaseActivity implements
		StateCallback {

	private PagerSlidingTabStrip tabStrip;

	private OrderPagerAdapter orderAdapter;

	private int indicatorColor = 0xff0099ff; // 当前栏的颜色
	
    //标题
    private String title = "";
    
    //右上角按钮
    private boolean showRightButton = true;
    
    //开始时间
    String startDate;
	//结束时间
	String endDate;

    //分页容器
	private ViewPager viewPager;

	//根据页签位置获取订单状态编码
	static String getOrderStatusCode(int position) {
		// Index 0 and any index outside 1 to 3 yield the empty string; indexes 1, 2 and 3 give
		// "01", "04" and "05".
		String statusCode = "";
		switch (position) {
		case 0:
			statusCode = "";
			break;
		case 1:
			statusCode = "01";
			break;
		case 2:
			statusCode = "04";
			break;
		case 3:
			statusCode = "05";
			break;
		default:
			break;
		}
		return statusCode;
	}
	
	@Override
	protected final BaseActivity getActivityInstance() {
		return this;
	}

	@Override
	public final void onBackClick() {
		finishWithCode(223);
	}

	@Override
	public final void onRightClick() {
		openActivity(OrderSearchActivity.class);
	}
	
	@Override
	public final void onMiddleClick() {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_management);
		
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);
		orderAdapter = new OrderPagerAdapter(this,getSupportFragmentManager());
		
		viewPager.setAdapter(orderAdapter);
		
		final int pageMargin = 0;
		
		viewPager.setPageMargin(pageMargin);
		
		tabStrip.initTabs();
		tabStrip.setViewPager(viewPager);
		tabStrip.setIndicatorColor(indicatorColor);
		
		// The title defaults to the my-order string when no extras arrive. With extras present but
		// no "title" key, it falls back to the order-management string instead.
		title = getString(R.string.title_my_order);
		tabStrip.setSelectedTextColor(getResources().getColor(R.color.evaluate_tag));
		
		if(getIntent() != null ){
			Bundle bundle = getIntent().getExtras();
			if(bundle != null ){
				title = bundle.getString("title",getString(R.string.title_order_management));
				// A missing "right" key reads as false, so any extras bundle without it hides the
				// search button. Only an intent with no extras at all keeps the default of true.
				showRightButton = bundle.getBoolean("right");
				startDate = bundle.getString("start");
				endDate = bundle.getString("end");
			}
		}
		
		if(showRightButton){
			setupTitleBar(title, true, getString(R.string.search_select), this);
		}else{
			setupTitleBar(title,this);
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// After finishing, the key event still goes on to the superclass.
			finishWithCode(223);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
