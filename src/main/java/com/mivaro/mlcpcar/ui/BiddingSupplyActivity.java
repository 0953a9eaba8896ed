/*
 * Search screen for bidding supply orders, with a departure field and a destination field that
 * show city names as text and keep city codes in the view tags. Cities come back from picker
 * screens through onActivityResult. The departure is prefilled from the city saved in preferences,
 * and the six newest category-0 rows of mlcp_order_history are listed. saveSearchHistory
 * deduplicates by start/end code pair before inserting. refreshHistory refills the list given to
 * the adapter, so the view updates in place. Click, text-change and history-item handling live in
 * separate listener classes that receive this activity when its fields are initialised.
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

public class BiddingSupplyActivity extends BaseActivity implements
    StateCallback {

  // 订单查询界面//

  private Context context;
  // 出发地和目的地// 
  TextView setOutEdit;
  TextView destinationEdit;
  ImageView startDelView;
  ImageView endDelView;
  // 清空历史记录// 
  private TextView clearButton;
  // 搜索//
  private Button searchButton;

  // 是否有历史记录// 
  private ListView historyList;
  private View notDataView;
  private RelativeLayout searchLayout;
  private SearchHistoryAdapter historyAdapter;

  // 出发地编码和名称// 
  String startCode = "";
  String startName = "";
  String endCode = "";
  String endName = "";

  // 历史纪录// 
  List<SearchHistoryEntity> historyEntries;

  // 点击事件// 
  private View.OnClickListener clickListener = new BiddingSupplyClickListener(this);

  // 出发地文本改变事件// 
  private TextWatcher startTextWatcher = new BiddingDepartureWatcher(this);

  // 目的地文本改变事件// 
  private TextWatcher endTextWatcher = new BiddingDestinationWatcher(this);

  // 历史记录的点击//
  private IndexCallback historyItemCallback =
      new BiddingHistoryItemClickListener(this);

  // 保存搜索历史：先删除相同的出发地/目的地记录，再插入新记录
  static void saveSearchHistory(String startCode, String startName, String endCode, String endName) {
    // Does nothing when both codes are empty. An empty code matches rows whose code is null or
    // empty, so saving start A with no destination deletes rows with start_code A and no end_code.
    // It then adds one row with a new UUID and the current time.
    if (!TextUtils.isEmpty(startCode) || !TextUtils.isEmpty(endCode)) {
      String deleteSql = "delete from mlcp_order_history where category='0' and "
          + (TextUtils.isEmpty(startCode) ? " (start_code is null or start_code='' ) " : " start_code='" + escapeSql(startCode) + "' ")
          + " and "
          + (TextUtils.isEmpty(endCode) ? " (end_code is null or end_code ='') " : " end_code='" + escapeSql(endCode) + "' ");
      DatabaseManager.getOperator().execute(deleteSql);
      // A null code or name is concatenated as the text null inside quotes.
      String insertSql = "insert into mlcp_order_history (history_id,start_code,start_name,end_code,end_name,category,operation_time) values( '"
          + UUID.randomUUID().toString() + "',  '" + escapeSql(startCode) + "',  '" + escapeSql(startName) + "',  '"
          + escapeSql(endCode) + "',  '" + escapeSql(endName)
          + "',  '0' , '" + DateUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss") + "' )";
      DatabaseManager.getOperator().execute(insertSql);
    }
  }

  // 转义单引号，避免拼接SQL时被注入
  private static String escapeSql(String value) {
    // Each quote is doubled, so it's becomes it''s; null is returned as null.
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * Reads the six newest rows (offset 0, count 6, highest _id first). They are copied into
   * historyEntries rather than replacing it, so the list handed to the adapter changes in place,
   * and a null result keeps the old entries. The history panel is hidden when the list is empty.
   */
  final void refreshHistory() {
    List<SearchHistoryEntity> latestHistory =
        DatabaseManager
            .getOperator()
            .queryList(
                new SearchHistoryRowMapper(),
                "select * from mlcp_order_history where category='0' order by _id desc limit 0,6");
    if (latestHistory != null) {
      historyEntries.clear();
      historyEntries.addAll(latestHistory);
      historyAdapter.notifyDataSetChanged();
    }
    if (historyEntries != null && historyEntries.size() > 0) {
      searchLayout.setVisibility(View.VISIBLE);
    } else {
      searchLayout.setVisibility(View.GONE);
    }

  }

  @Override
  protected final BaseActivity getActivityInstance() {
    return this;
  }

  @Override
  public final void onRightClick() {}

  @Override
  public final void onBackClick() {
    finishWithAnimation();
  }

  @Override
  public final void onMiddleClick() {}

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    LocationCityEntity cityInfo = null;
    // 221 returns the departure city and 222 the destination; each sets the name as text and the
    // code as tag.
    if (requestCode == 221) {
      // Returning here also skips the refresh for result code 223 further down.
      if (data == null) {
        return;
      }
      Bundle cityBundle = data.getExtras();
      if (cityBundle != null) {
        cityInfo =
            (LocationCityEntity) cityBundle.getSerializable("cityinfo");
        if (cityInfo != null) {
          setOutEdit.setText(cityInfo.getCityName());
          setOutEdit.setTag(cityInfo.getCityCode());

        }
      }
    } else if (requestCode == 222) {
      if (data == null) {
        return;
      }
      Bundle cityBundle = data.getExtras();
      if (cityBundle != null) {
        cityInfo =
            (LocationCityEntity) cityBundle.getSerializable("cityinfo");
        if (cityInfo != null) {
          destinationEdit.setText(cityInfo.getCityName());
          destinationEdit.setTag(cityInfo.getCityCode());

        }
      }
    }
    // Checked on resultCode alone, whatever request returned.
    if (resultCode == 223) {// 选择城市
      refreshHistory();
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_search);
    context = this;
    // 初始化控件//
    setOutEdit = (TextView) findViewById(R.id.set_out_edit);
    destinationEdit = (TextView) findViewById(R.id.destination_edit);
    startDelView = (ImageView) findViewById(R.id.startDelView);
    endDelView = (ImageView) findViewById(R.id.endDelView);
    clearButton = (TextView) findViewById(R.id.clear_txt);
    searchButton = (Button) findViewById(R.id.search_btn);
    historyList = (ListView) findViewById(R.id.search_history_list);
    notDataView = findViewById(R.id.notDataBtn);
    searchLayout = (RelativeLayout) findViewById(R.id.lay_search);

    setOutEdit.addTextChangedListener(startTextWatcher);
    destinationEdit.addTextChangedListener(endTextWatcher);

    startDelView.setOnClickListener(clickListener);
    endDelView.setOnClickListener(clickListener);
    setOutEdit.setOnClickListener(clickListener);
    destinationEdit.setOnClickListener(clickListener);
    clearButton.setOnClickListener(clickListener);
    searchButton.setOnClickListener(clickListener);

    setupTitleBar(getString(R.string.bidding_supply_txt), this);

    // 读取选择城市//
    String selectCity =
        PrefsUtil.getString(this, Constant.nodeKey,
            Constant.selectCityKey, "");
    // The saved value is deserialized by AppUtil into a LocationCityEntity; any failure is ignored
    // and the departure stays empty.
    try {
      if (!TextUtils.isEmpty(selectCity)) {
        LocationCityEntity cityInfo =
            (LocationCityEntity) AppUtil.deserialize(selectCity);
        String cityName = cityInfo.getCityName();
        String cityCode = cityInfo.getCityCode();
        if (!TextUtils.isEmpty(cityName)) {
          setOutEdit.setText(cityName);
        }

        if (!TextUtils.isEmpty(cityCode)) {
          setOutEdit.setTag(cityCode);
        }
      }
    } catch (Exception e) {

    }
    historyEntries = new ArrayList<SearchHistoryEntity>();

    // Replaces the empty list created just above; this result is the list given to the adapter and
    // later refilled by refreshHistory.
    historyEntries =
        DatabaseManager
            .getOperator()
            .queryList(
                new SearchHistoryRowMapper(),
                "select * from mlcp_order_history where category='0' order by _id desc limit 0,6");
    historyAdapter = new SearchHistoryAdapter(context, historyEntries, historyItemCallback);
    historyList.setAdapter(historyAdapter);

    // Same visibility rule as refreshHistory.
    if (historyEntries != null && historyEntries.size() > 0) {
      searchLayout.setVisibility(View.VISIBLE);
    } else {
      searchLayout.setVisibility(View.GONE);
    }

  }

}
