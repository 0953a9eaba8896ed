/*
 * Lets the user pick a start and end city to search orders, and shows up to six recent searches
 * stored locally. The start field is prefilled from the city saved in preferences, and each field
 * keeps the city name as its text and the city code as its view tag. City pickers return through
 * request codes 221 and 222, and a result code of 223 reloads the history list. saveHistory writes
 * a search into the mlcp_order_history table, replacing any older row with the same start and end
 * codes.
 */
package com.mivaro.mlcpcar.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.adapter.SearchHistoryAdapter;
import com.mivaro.mlcpcar.db.DatabaseManager;
import com.mivaro.mlcpcar.entity.locationcity.LocationCityEntity;
import com.mivaro.mlcpcar.entity.order.SearchHistoryEntity;
import com.mivaro.mlcpcar.json.IndexCallback;
import com.mivaro.mlcpcar.json.StateCallback;
import com.mivaro.mlcpcar.ui.base.BaseActivity;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.DateUtil;
import com.mivaro.mlcpcar.util.PrefsUtil;
import com.mivaro.mlcpcar.util.constants.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 搜索订单
 * 
 */
public class OrderSearchActivity extends BaseActivity implements
		StateCallback {
	// 起点检索控件
	TextView setOutEdit;

	// 终点检索控件
	TextView destinationEdit;

	// 清除起点按钮控件
	ImageView startDelView;

	// 清除终点按钮控件
	ImageView endDelView;
	// 清除历史记录控件
	private TextView clearText;

	// 开始搜索控件
	private Button searchButton;
	// 历史记录的Adapter
	private SearchHistoryAdapter historyAdapter;

	// 历史记录的列表视图
	private ListView historyList;

	// 无数据显示
	private View notDataView;
	
	// 历史搜索父布局
	private RelativeLayout searchLayout;

	// 起点code
	String startCode = "";
	// 终点code
	String endCode = "";
	// 起点名称
	String startName = "";
	// 终点名称
	String endName = "";
	//页面内容Context
	private Context context;
	//城市编码
	private String cityCode = "";
	//城市名称
	private String cityName = "";

	/**
	 * 保存搜索记录，先删除起终点相同的旧记录
	 */
	static void saveHistory(String startCode, String startName, String endCode, String endName) {
		// Nothing is saved when both codes are empty; one code alone is enough.
		if (!TextUtils.isEmpty(startCode) || !TextUtils.isEmpty(endCode)) {
			// An empty code matches rows whose code is null or ''. So a search with only an end
			// city replaces the earlier end-only row, and each start/end pair keeps a single
			// category '1' row.
			String deleteSql = "delete from mlcp_order_history where category='1' and "
					+ (TextUtils.isEmpty(startCode) ? " (start_code is null or start_code='' ) " : " start_code='" + escapeSql(startCode) + "' ")
					+ " and "
					+ (TextUtils.isEmpty(endCode) ? " (end_code is null or end_code ='') " : " end_code='" + escapeSql(endCode) + "' ");
			DatabaseManager.getOperator().execute(deleteSql);
			// The new row gets a random UUID as its id and the current time as operation_time.
			String insertSql = "insert into mlcp_order_history (history_id,start_code,start_name,end_code,end_name,category,operation_time) values( '"
					+ UUID.randomUUID().toString() + "',  '" + escapeSql(startCode) + "',  '" + escapeSql(startName) + "',  '"
					+ escapeSql(endCode) + "',  '" + escapeSql(endName)
					+ "',  '1' , '" + DateUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss") + "' )";
			DatabaseManager.getOperator().execute(insertSql);
		}
	}

	// SQL字符串中的单引号转义
	private static String escapeSql(String value) {
		// Doubles each single quote so the value stays inside its SQL string literal; for example,
		// a'b becomes a''b.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 搜索历史记录
	 */
	final void loadHistory(){
		// Fetches the newest six rows by _id; "limit 0,6" means offset 0 and at most 6 rows.
		List<SearchHistoryEntity> histories = DatabaseManager.getOperator().queryList(new SearchHistoryRowMapper(),
				"select * from mlcp_order_history where category='1' order by _id desc limit 0,6");
		if(histories != null){
			// Refills the list object that was handed to the adapter in onCreate instead of
			// replacing it, so notifyDataSetChanged sees the new rows. A null result leaves the
			// old rows in place.
			historyEntities.clear();
			historyEntities.addAll(histories);
			historyAdapter.notifyDataSetChanged();
		}
		
		// The whole history section is hidden when there are no rows.
		if(historyEntities != null && historyEntities.size() > 0){
			searchLayout.setVisibility(View.VISIBLE);
		}else{
			searchLayout.setVisibility(View.GONE);
		}
	}
	
	//监听控件点击事件
	private View.OnClickListener clickListener = new OrderSearchClickListener(this);
	//起点监听事件
	private TextWatcher startTextWatcher = new OrderDepartureTextWatcher(this);
	//终点监听事件
	private TextWatcher destinationTextWatcher = new OrderDestinationTextWatcher(this);

	/**
	 * The listeners are built as field initializers, so they already exist when onCreate registers
	 * them on the views.
	 */
	private IndexCallback historyItemListener = new SearchHistoryItemClickListener(this);

	@Override
	protected final BaseActivity getActivityInstance() {
		return this;
	}

	@Override
	public final void onBackClick() {
		finishWithAnimation();
	}

	@Override
	public final void onRightClick() {
		
	}
	
	@Override
	public final void onMiddleClick() {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_search);
		context = this;
		setOutEdit = (TextView) findViewById(R.id.set_out_edit);
		destinationEdit = (TextView) findViewById(R.id.destination_edit);
		startDelView = (ImageView) findViewById(R.id.startDelView);
		endDelView = (ImageView) findViewById(R.id.endDelView);
		clearText = (TextView) findViewById(R.id.clear_txt);
		searchButton = (Button) findViewById(R.id.search_btn);
		historyList = (ListView) findViewById(R.id.search_history_list);
		notDataView = findViewById(R.id.notDataBtn);
		searchLayout = (RelativeLayout) findViewById(R.id.lay_search);
		setOutEdit.addTextChangedListener(startTextWatcher);
		destinationEdit.addTextChangedListener(destinationTextWatcher);
		startDelView.setOnClickListener(clickListener);
		endDelView.setOnClickListener(clickListener);
		setOutEdit.setOnClickListener(clickListener);
		destinationEdit.setOnClickListener(clickListener);
		clearText.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
		setupTitleBar(getString(R.string.title_order_search),this);

		//获得当前选择的城市
		String cityInfo = PrefsUtil.getString(OrderSearchActivity.this, Constant.prefsName, Constant.cityInfoKey,"");
		
		if(!TextUtils.isEmpty(cityInfo)){
			// Any failure while restoring the saved city leaves both name and code empty, so the
			// start field stays unfilled.
			try {
				LocationCityEntity data = (LocationCityEntity) AppUtil.deserialize(cityInfo);
				cityName = data.getCityName();
				cityCode = data.getCityCode();
			} catch (Exception e) {
				e.printStackTrace();
				cityName = "";
				cityCode = "";
			}
		}
		
		if(!TextUtils.isEmpty(cityName)){
			setOutEdit.setText(cityName);
		}
		if(!TextUtils.isEmpty(cityCode)){
			// The tag holds the code that goes with the displayed city name.
			setOutEdit.setTag(cityCode);
		}
		//初始化数据
		historyEntities = new ArrayList<SearchHistoryEntity>();
		// The empty list made above is replaced by the query result, and this list is the one the
		// adapter receives.
		historyEntities = DatabaseManager.getOperator().queryList(new SearchHistoryRowMapper(),
				"select * from mlcp_order_history where category='1' order by _id desc limit 0,6");
		historyAdapter = new SearchHistoryAdapter(context, historyEntities,historyItemListener);
		historyList.setAdapter(historyAdapter);
		if(historyEntities != null && historyEntities.size() > 0){
			searchLayout.setVisibility(View.VISIBLE);
		}else{
			searchLayout.setVisibility(View.GONE);
		}
	}

	List<SearchHistoryEntity> historyEntities;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 221) {//起点城市
			// Without data the method returns here, so a 223 result that arrives with no intent
			// data does not reload the history.
			if (data == null) {
				return;
			}
			final Bundle bundle = data.getExtras();
			if (bundle != null) {
				LocationCityEntity cityEntity = (LocationCityEntity) bundle.getSerializable("cityinfo");
				if(cityEntity != null){
					setOutEdit.setText(cityEntity.getCityName());
					setOutEdit.setTag(cityEntity.getCityCode());
				}
			}
		}else if(requestCode == 222){//终点城市
			if(data == null){
				return;
			}
			final Bundle bundle = data.getExtras();
			if(bundle != null){
				LocationCityEntity cityEntity = (LocationCityEntity) bundle.getSerializable("cityinfo");
				if(cityEntity != null){
					destinationEdit.setText(cityEntity.getCityName());
					destinationEdit.setTag(cityEntity.getCityCode());
				}
			}
		}
		// This is checked apart from the request code, so any returning activity that sets result
		// 223 refreshes the list.
		if(resultCode == 223){//刷新当前搜索记录
			loadHistory();
		}
	}
}
