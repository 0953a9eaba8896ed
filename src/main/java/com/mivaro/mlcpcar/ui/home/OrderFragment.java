/*
 * Order list screen that loads orders page by page from the server into a pull-list backed by the
 * orders list. Filters for status and sending and receiving city come from an "order" map in the
 * fragment arguments and are sent with every request. requestOrders builds the page request,
 * choosing page 1 or the page after pageIndex, and passes nextPage and keepList to
 * OrderQueryCallback for the reply. onCreateView wires click, refresh, load-more, item-click and
 * scroll listeners that each receive this fragment, enables only load-more and asks for the first
 * page.
 */
package com.mivaro.mlcpcar.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.adapter.OrderAdapter;
import com.mivaro.mlcpcar.entity.order.OrderEntity;
import com.mivaro.mlcpcar.ui.base.BaseFragment;
import com.mivaro.mlcpcar.util.constants.Constant;
import com.mivaro.mlcpcar.widget.LoadMoreListener;
import com.mivaro.mlcpcar.widget.OnScrollPositionListener;
import com.mivaro.mlcpcar.widget.RefreshListener;
import com.mivaro.mlcpcar.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能       ：订单列表
 */
public final class OrderFragment extends BaseFragment {
	protected static String TAG = "OrderFragment";
	/**
	 * Set in onAttach and handed to the adapter in onCreateView, so attach must come first.
	 */
	protected Activity activity;
	private Bundle arguments;

	/**
	 * Loading indicator, refresh button, empty view and floating button, all read by the helper
	 * listeners built with this fragment.
	 */
	View loadingView, refreshButton, emptyView;
	ImageView floatButton;
	private TextView noDataText;//浮层无数据
	SingleLayoutListView listView;
	OrderAdapter adapter;
	/**
	 * Index of the last page requested; this file only reads it, as the base for the next page.
	 */
	int pageIndex = 0;
	/**
	 * Filter values default to empty strings and are sent as is when no arguments are supplied.
	 */
	private String status = "";
	List<OrderEntity> orders = new ArrayList<OrderEntity>();
	private String startCity = "";
	private String endCity = "";
	String lastTime;
	/**
	 * Each listener is built once with this fragment, before the views exist.
	 */
	private View.OnClickListener clickListener = new OrderRefreshClickListener(this);
	private RefreshListener listRefreshListener = new OrderPullRefreshListener(this);
	private LoadMoreListener listLoadMoreListener = new OrderLoadMoreListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new OrderItemClickListener(this);
	private OnScrollPositionListener itemLoadListener = new ScrollVisibilityListener(this);

	/**
	 * @param nextPage 真为请求下一页, 假为请求第一页
	 */
	void requestOrders(Boolean nextPage, Boolean keepList) {
		JSONObject params = new JSONObject();
		try
		{
			JSONObject request = new JSONObject();
			int currentPageNo = 1;
			// With pageIndex 2 a next-page request asks for page 3, while any first-page request
			// asks for page 1.
			if(nextPage) { currentPageNo = pageIndex + 1; }
			
			request.put( "pageNo", currentPageNo + "" );
			// Page number and size are sent as strings, ten orders per page.
			request.put("pageSize", "10");
			request.put("status", status);// 参照状态码
			// appRole is fixed at "0" and evaluateStatus is always sent empty.
			request.put("appRole", "0");
			request.put("sendCityCode", startCity);
			request.put("receiveCityCode", endCity);
			request.put("evaluateStatus", "");
			params.put("sn_request", request);
		} catch(JSONException e) {
			e.printStackTrace();
		}
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put( "bizParams", params.toString() );
		MyApplication.getInstance().getHttpClient().post(Constant.orderListUrl, ajaxParams, new OrderQueryCallback(this, nextPage, keepList));
	}

	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept before onCreateView, which builds the adapter with it.
		try { this.activity = activity; } catch(Exception e) { e.printStackTrace(); }
	}

	public final void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }
	
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_list, null);
		arguments = getArguments();
		// The "order" argument must be a serializable map with keys status, start and end; without
		// arguments the empty defaults stay.
		if(arguments != null) {
			@SuppressWarnings("unchecked")
			Map<String, String> orderMap = (Map<String, String>) arguments.getSerializable("order");
			status = orderMap.get("status");
			startCity = orderMap.get("start");
			endCity = orderMap.get("end");
		}
		loadingView = (View) view.findViewById(R.id.order_loading);
		refreshButton = view.findViewById(R.id.order_refreshBtn);
		emptyView = (View) view.findViewById(R.id.order_notDataBtn);
		floatButton = (ImageView) view.findViewById(R.id.iv_float);
		noDataText = (TextView) view.findViewById(R.id.tv_nodata);
		listView = (SingleLayoutListView)view.findViewById(R.id.listview_order_list);
		refreshButton.setOnClickListener( clickListener );
		emptyView.setOnClickListener( clickListener );
		floatButton.setOnClickListener( clickListener );
		adapter = new OrderAdapter(activity, orders);
		listView.setListAdapter( adapter);
		listView.setOnRefreshListener(listRefreshListener);
		listView.setOnLoadMoreListener(listLoadMoreListener);
		listView.setOnItemClickListener( itemClickListener );
		listView.setOnScrollPositionListener(itemLoadListener);
		// Pull-to-refresh is off and load-more on, and the header and footer are redrawn to match.
		listView.setRefreshEnabled(false);
		listView.updateHeaderView();
		listView.setLoadMoreEnabled(true);
		listView.updateFooterView();
		adapter.notifyDataSetChanged();
		// The no-data text gets a full-width exclamation mark appended.
		noDataText.setText(getString(R.string.not_data) + "！");
		// Initial load: page 1 with keepList false.
		requestOrders(false,false);
		return view;
	}
}
