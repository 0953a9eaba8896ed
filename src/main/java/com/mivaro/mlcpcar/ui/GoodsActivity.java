/*
 * Shows a paged list of goods filtered by the publisher and receive city codes passed as the
 * "start" and "end" extras. loadOrders posts a page request to the goods URL and hands the
 * isLoadMore and isRefresh flags to GoodsListCallback, which handles the response. The helper
 * listener classes each get this activity and work through its package-visible fields: goods,
 * orderAdapter, pageNo, listView and the loading, refresh and no-data views. Leaving through the
 * back key or the title bar back finishes with code 223.
 */
package com.mivaro.mlcpcar.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.adapter.GoodsAdapter;
import com.mivaro.mlcpcar.entity.goods.GoodsEntity;
import com.mivaro.mlcpcar.json.StateCallback;
import com.mivaro.mlcpcar.ui.base.BaseActivity;
import com.mivaro.mlcpcar.util.constants.Constant;
import com.mivaro.mlcpcar.widget.LoadMoreListener;
import com.mivaro.mlcpcar.widget.OnScrollPositionListener;
import com.mivaro.mlcpcar.widget.RefreshListener;
import com.mivaro.mlcpcar.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 【货源大厅】
 */
@SuppressWarnings("rawtypes")
public class GoodsActivity extends BaseActivity implements StateCallback {

	@Override
	protected final BaseActivity getActivityInstance() {
		return this;
	}

	protected static String fragmentTag = "OrderFragment";

	View loadingView;
	View refreshButton;
	View noDataButton;

	GoodsAdapter orderAdapter;
	List<GoodsEntity> goods = new ArrayList<GoodsEntity>();
	// 页号1为第一页，最小为1
	int pageNo = 0;
	private TextView noDataText;
	ImageView floatButton;
	SingleLayoutListView listView;

	private String publisherCity;
	private String receiveCity;
	private Bundle extras;
	private View topView;
	String timestamp; // 货源大厅的不需要这个参数

	/**
	 * 请求货源列表数据
	 * 
	 * @param isLoadMore
	 */
	void loadOrders(final Boolean isLoadMore, final Boolean isRefresh) {
		JSONObject bizParams = new JSONObject();
		try {
			JSONObject snRequest = new JSONObject();
			// Example: with pageNo at 2, load-more sends "3" and a refresh sends "1".
			int page = isLoadMore ? pageNo + 1 : 1;
			snRequest.put("pageNo", page + "");
			snRequest.put("pageSize", "10");
			snRequest.put("publisherCitycode", publisherCity);
			snRequest.put("receiveCitycode", receiveCity);
			// Both date bounds are sent as empty strings, so no time filter is applied.
			snRequest.put("startDateTime", "");
			snRequest.put("endDateTime", "");
			
			bizParams.put("sn_request", snRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AjaxParams requestParams = new AjaxParams();
		requestParams.put("bizParams", bizParams.toString());

		// Both flags pass straight to the callback so it can tell a first load, a refresh and an
		// appended page apart.
		MyApplication.getInstance().getHttpClient().post(Constant.niceProductsUrl, requestParams, new GoodsListCallback(this, isLoadMore, isRefresh));
	}

	void postListTask() {
		// The scroll-to-top task is posted to the list's queue, so it runs later on the UI thread
		// instead of right away.
		listView.post(new GoodsScrollToTopTask(this));
	}

	/**
	 * Field initializers run at construction, so these listeners exist before onCreate attaches
	 * them.
	 */
	private LoadMoreListener loadMoreListener = new GoodsLoadMoreCallback(this);
	private RefreshListener refreshListener = new GoodsRefreshCallback(this);
	private AdapterView.OnItemClickListener itemClickListener = new GoodsItemClickListener(this);
	private OnScrollPositionListener scrollListener = new GoodsScrollVisibilityListener(this);

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_order_list);
		setupTitleBar(getString(R.string.bidding_supply_txt),this);
		topView = findViewById(R.id.top);
		loadingView = findViewById(R.id.order_loading);
		refreshButton = findViewById(R.id.order_refreshBtn);
		noDataButton = findViewById(R.id.order_notDataBtn);
		noDataText = (TextView) findViewById(R.id.tv_nodata);
		floatButton = (ImageView) findViewById(R.id.iv_float);
		listView = (SingleLayoutListView) findViewById(R.id.listview_order_list);

		refreshButton.setOnClickListener(clickListener);
		noDataButton.setOnClickListener(clickListener);
		floatButton.setOnClickListener(clickListener);

		orderAdapter = new GoodsAdapter(this, goods);
		listView.setListAdapter(orderAdapter);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnLoadMoreListener(loadMoreListener);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollPositionListener(scrollListener);
		// Pull-to-refresh is off and load-more is on; each toggle is followed by its header or
		// footer update.
		listView.setRefreshEnabled(false);
		listView.updateHeaderView();
		listView.setLoadMoreEnabled(true);
		listView.updateFooterView();
		topView.setVisibility(View.VISIBLE);
		noDataText.setText(getString(R.string.not_data) + "！");

		extras = getIntent().getExtras();
		publisherCity = extras.getString("start");
		receiveCity = extras.getString("end");
		// The first request loads page 1 without the load-more or refresh behavior.
		loadOrders(false, false);
	}

	/**
	 * This is declared below onCreate but set at construction, so it is non-null when onCreate
	 * uses it.
	 */
	private View.OnClickListener clickListener = new GoodsClickListener(this);

		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		    // The back key finishes with code 223, and the event is still passed to the
		    // superclass.
		    finishWithCode(223);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onRightClick() {
	}

	@Override
	public final void onMiddleClick() {
	}

	@Override
	public final void onBackClick() {
		finishWithCode(223);
	}
}
