/*
 * Shows a city picker: a list headed by a locate row and, when recent picks exist, a recent row,
 * followed by every city sorted by pinyin, with a side letter index, a search box and a floating
 * overlay letter. onCreate reads the recent cities, builds the list and its letter-to-position
 * map, wires the adapters and the helper listeners (each receives this activity) and starts a
 * location request whose callback updates the locate row. selectCity stores the picked city,
 * refreshes its entry in the history table and then either returns it to the caller or opens the
 * home screen. The overlay letter view is attached to the window in onResume and detached in
 * onPause.
 */
package com.mivaro.mlcpcar.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.adapter.CityAdapter;
import com.mivaro.mlcpcar.adapter.CityListAdapter;
import com.mivaro.mlcpcar.adapter.CityListener;
import com.mivaro.mlcpcar.adapter.ClearRecentListener;
import com.mivaro.mlcpcar.adapter.LocateListener;
import com.mivaro.mlcpcar.adapter.LocateViewBinder;
import com.mivaro.mlcpcar.adapter.RecentItemListener;
import com.mivaro.mlcpcar.db.DatabaseManager;
import com.mivaro.mlcpcar.entity.locationcity.LocationCityEntity;
import com.mivaro.mlcpcar.entity.userinfo.Userbody;
import com.mivaro.mlcpcar.json.StateCallback;
import com.mivaro.mlcpcar.ui.base.BaseActivity;
import com.mivaro.mlcpcar.util.CityQuery;
import com.mivaro.mlcpcar.util.JsonUtil;
import com.mivaro.mlcpcar.util.PrefsUtil;
import com.mivaro.mlcpcar.util.constants.Constant;
import com.mivaro.mlcpcar.widget.MyLetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 城市列表界面
 */
public class LocationCityActivity extends BaseActivity implements AMapLocationListener, StateCallback {

    /**
     * 用户数据
     */
    Userbody userInfo;
    /**
     * 显示字母
     */
    TextView overlayView;
    /**
     * 添加字母列表控件
     */
    MyLetterListView letterListView;
    /**
     * 暂时无数据显示
     */
    TextView noResultView;
    /**
     * 城市列表
     */
    ListView cityListView;
    /**
     * 根据搜索的内容，模糊匹配后的列表
     */
    ListView searchResultView;
    /**
     * 城市列表的适配
     */
    CityListAdapter cityAdapter;
    /**
     * 系统窗口管理
     */
    private WindowManager windowManager;
    /**
     * 城市搜索
     */
    private EditText searchBox;
    /**
     * 传进来的Bundle
     */
    private Bundle arguments;
    /**
     * 索引字母与列表位置的对应
     */
    HashMap<String, Integer> letterIndexMap = new HashMap<String, Integer>();
    /**
     * Rows the main list shows: the locate placeholder, an optional recent placeholder, then
     * allCities; positions stored in letterIndexMap and sectionTitles index into this list.
     */
    List<LocationCityEntity> cityList = new ArrayList<LocationCityEntity>();
    /**
     * 所有城市列表
     */
    private List<LocationCityEntity> allCities = new ArrayList<>();
    /**
     * 搜索结果的城市列表
     */
    List<LocationCityEntity> searchResults = new ArrayList<>();
    /**
     * 最近选择城市列表
     */
    List<LocationCityEntity> historyCities = new ArrayList<>();
    /**
     * 定位当前城市
     */
    LocationCityEntity locatedCity;
    /**
     * 隐藏显示的字母
     */
    LocationCityHideOverlayTask overlayTask;
    /**
     * 搜索城市的适配器
     */
    CityAdapter searchAdapter;
    /**
     * 高德定位关联类，用于获取定位数据
     */
    AMapLocationClient locationClient = null;
    /**
     * 定位参数
     */
    private AMapLocationClientOption locationOption = null;

    /**
     * 是否是返回结果
     */
    boolean forResult;

    /**
     * Has one slot per cityList row; only the first row of each letter group gets a value, and the
     * other slots stay null.
     */
    private String[] sectionTitles; // 每个分组首项位置上的索引字母

    /**
     * Created in onCreate on the main thread, so runnables posted to it run on the UI thread.
     */
    Handler handler;
    // 城市搜索结果点击监听
    private AdapterView.OnItemClickListener searchItemClickListener = new LocationCityItemClickListener(this);
    // 城市定位数据监听回调
    private LocateListener locateListener = new LocationCityLocateClickListener(this);
    // 定位状态监听更新视图
    private LocateViewBinder locateViewBinder = new LocationStateViewUpdater(this);
    // 最近城市点击监听
    private RecentItemListener recentListener = new LocationRecentCityClickListener(this);
    // 清除最近城市点击监听
    private ClearRecentListener clearListener = new LocationCityClearHistoryListener(this);
    /**
     * Click listener for ordinary city rows, handed to CityListAdapter together with the other
     * listeners above.
     */
    private CityListener cityListener = new LocationCityListClickListener(this);
    // 城市搜索监听事件
    private TextWatcher searchTextWatcher = new LocationCitySearchWatcher(this);
    // 按城市拼音排序规则
    Comparator pinyinComparator = new LocationCityPinyinComparator(this);

    /**
     * 搜索城市
     */
    static List searchCities(LocationCityActivity activity, String keyword) {
        // Only empties the list the search adapter is bound to; the matches come back as a
        // separate list sorted with pinyinComparator, and the caller decides what the adapter
        // shows.
        activity.searchResults.clear();
        List<LocationCityEntity> list = CityQuery.searchCities(keyword);
        Collections.sort(list, activity.pinyinComparator);
        return list;
    }

    /**
     * 选中城市：保存并记录到最近城市，然后返回或进入首页
     */
    static void selectCity(LocationCityActivity activity, LocationCityEntity entity) {
        // The picked city is saved as JSON in preferences before the history table is touched.
        PrefsUtil.putString(activity, Constant.PREFS_NAME, Constant.KEY_CITY_INFO, JsonUtil.toJson(entity));
        String cityCode = entity.getCityCode();
        // 城市编码里的单引号转义后再拼进SQL
        String safeCityCode = cityCode == null ? null : cityCode.replace("'", "''");
        // Any existing history row for this city code is removed before a new one is inserted, so
        // each city has one row and picking a city already in history refreshes its date to the
        // current time.
        if (DatabaseManager.getOperator().count("mlcp_his_city where city_code = '" + safeCityCode + "'").intValue() > 0) {
            DatabaseManager.getOperator().deleteByColumn("mlcp_his_city", "city_code", cityCode);
        }
        DatabaseManager.getOperator()
                .execute("insert into mlcp_his_city(city_code,date) values('" + safeCityCode + "', " + System.currentTimeMillis()
                + ")");
        Bundle bundle = new Bundle();
        // forResult is set when the launching intent carries a forResult extra; then the city goes
        // back to the caller under cityinfo, otherwise the home screen opens with the user info
        // read from the intent.
        if (activity.forResult) {
            bundle.putSerializable("cityinfo", entity);
            activity.finishWithResult(bundle, 285212678);
        } else {
            bundle.putSerializable("userInfo", activity.userInfo);
            activity.openActivity(MainActivity.class, bundle);
            activity.finishWithAnimation();
        }
    }

    /**
     * Clears the city matched from the last location fix; onLocationChanged sets it again on the
     * next successful fix.
     */
    static void clearLocatedCity(LocationCityActivity activity) {
        activity.locatedCity = null;
    }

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_city);

        // Extras may be null when the activity is started without any, hence the null checks
        // below; only the presence of forResult matters, not its value.
        arguments = getIntent().getExtras();

        if (arguments != null && arguments.containsKey("forResult")) {
            forResult = true;
        }

        if (arguments != null && arguments.containsKey("userInfo")) {
            userInfo = (Userbody) arguments.getSerializable("userInfo");
        }

        setupTitleBar(getString(R.string.please_area_txt), this);
        cityListView = (ListView) findViewById(R.id.list_view);
        searchResultView = (ListView) findViewById(R.id.search_result);
        searchBox = (EditText) findViewById(R.id.sh);
        noResultView = (TextView) findViewById(R.id.tv_noresult);

        searchBox.addTextChangedListener(searchTextWatcher);

        letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
        letterListView.setOnLetterChangedListener(new LocationCityIndexListener(this));
        handler = new Handler();
        overlayTask = new LocationCityHideOverlayTask(this);

        cityListView.setAdapter(cityAdapter);

        searchAdapter = new CityAdapter(this, searchResults);
        searchResultView.setAdapter(searchAdapter);
        searchResultView.setOnItemClickListener(searchItemClickListener);

        // configureLetterIndex must run before buildCityList: it loads historyCities, which
        // decides whether the recent row is added, and sets the side index letters and view type
        // count to match.
        configureLetterIndex();
        buildCityList();

        // The adapter is created only after the list is built and receives historyCities as loaded
        // above.
        cityAdapter = new CityListAdapter(this, cityList, historyCities, locateListener,
                locateViewBinder, recentListener, clearListener, cityListener);

        cityListView.setAdapter(cityAdapter);

        // The location client is created after cityAdapter exists, because onLocationChanged calls
        // into the adapter as soon as a fix or error arrives.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationListener(this);
        configureLocationOption();
        // 开始定位
        locationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //销毁定位客户端
        if (null != locationClient) {
            locationClient.onDestroy();
            // Nulling the fields makes a second pass through this method skip the block.
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {

        // A null location and a nonzero error code are handled alike: locate state 3 with
        // locatedCity left unchanged. On success the city is matched first and state 2 is set
        // afterwards, so the adapter sees the new city when it redraws.
        if (location == null) {
            cityAdapter.setLocateState(3);
            cityListView.setAdapter(cityAdapter);
            cityAdapter.notifyDataSetChanged();
        } else if (location.getErrorCode() != 0) {
            cityAdapter.setLocateState(3);
            cityListView.setAdapter(cityAdapter);
            cityAdapter.notifyDataSetChanged();
        } else {
            locatedCity = CityQuery.matchCity(location);
            cityAdapter.setLocateState(2);
            cityListView.setAdapter(cityAdapter);
            cityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化字母排序
     */
    final void configureLetterIndex() {
        // The recent list decides both layout and side index: with no recent cities the adapter
        // uses two view types and the index runs 定, A, B; with some it uses three and a # entry
        // follows 定 to jump to the recent row. Both are static fields, so the values chosen here
        // apply to every user of those classes.
        historyCities = CityQuery.getRecentCities();

        if (historyCities == null || historyCities.isEmpty()) {
            CityListAdapter.viewTypeCount = 2;

            // 将“最近”字段从侧边栏排序列表中去掉
            MyLetterListView.letters = new String[]{"定", "A", "B", "C", "D", "E", "F",
                    "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
                    "T", "U", "V", "W", "X", "Y", "Z"};
        } else {
            CityListAdapter.viewTypeCount = 3;
            MyLetterListView.letters = new String[]{"定", "#", "A", "B", "C", "D", "E", "F",
                    "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
                    "T", "U", "V", "W", "X", "Y", "Z"};
        }
    }

    /**
     * 构造城市列表
     */
    final void buildCityList() {
        // Both lists are cleared so the list is rebuilt from scratch on each call.
        allCities.clear();
        cityList.clear();
        // 添加定位选项
        LocationCityEntity entity = new LocationCityEntity();
        entity.setCityName("定位");
        // Placeholder pinyin 0 and 1 make getSectionLetter return 定 and # for these rows, matching
        // the first side index entries.
        entity.setCityPinyin("0");
        cityList.add(entity);
        // 添加最近
        if (null != historyCities && !historyCities.isEmpty()) {
            LocationCityEntity recentEntity = new LocationCityEntity();
            recentEntity.setCityName("最近");
            recentEntity.setCityPinyin("1");
            cityList.add(recentEntity);
        }

        List cities = CityQuery.getAllCities();

        // Sorting before copying keeps each letter's cities together, which the group scan below
        // relies on.
        Collections.sort(cities, pinyinComparator);

        allCities.addAll(cities);

        cityList.addAll(allCities);

        // Walks the rows once and records a section start wherever a row's letter differs from the
        // previous row's; e.g. rows 定位(0), 最近(1), anqing, anshan, beijing give 定→0, #→1, A→2, B→4,
        // with sectionTitles filled at those indices only.
        sectionTitles = new String[cityList.size()];

        for (int i = 0; i < cityList.size(); i++) {
            String currentLetter = getSectionLetter(cityList.get(i)
                    .getCityPinyin());

            String previousLetter;
            if ((i - 1) >= 0) {
                previousLetter = getSectionLetter(cityList.get(
                        i - 1).getCityPinyin());
            } else {
                // A blank never equals a section letter, so row 0 always starts a section.
                previousLetter = " ";
            }

            if (!previousLetter.equals(currentLetter)) {

                String name = getSectionLetter(cityList.get(i)
                        .getCityPinyin());
                letterIndexMap.put(name, i);

                sectionTitles[i] = name;
            }
        }
    }

    /**
     * 设置定位参数
     */
    final void configureLocationOption() {
        // 设置返回地址信息
        locationOption.setNeedAddress(true);
        // 设置是否优先返回GPS定位结果
        locationOption.setGpsFirst(false);
        // 设置发起定位请求的时间间隔
        locationOption.setInterval(1L);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // windowManager doubles as a flag that the overlay is attached; removing and nulling it
        // here pairs each addView in onResume with one removeView.
        if (windowManager != null) {
            windowManager.removeView(overlayView);
            windowManager = null;
        }
    }

    /**
     * 页面切换出来后加载
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A fresh overlay TextView is inflated on each resume after a pause and added invisible,
        // not touchable and not focusable, so it floats over the list without taking input.
        if (windowManager == null) {
            overlayView = (TextView) LayoutInflater.from(this).inflate(
                    R.layout.overlay, null);
            overlayView.setVisibility(View.INVISIBLE);
            int type = WindowManager.LayoutParams.TYPE_APPLICATION;
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, type,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            windowManager = (WindowManager) this
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(overlayView, lp);
        }
    }

    /**
     * 根据拼音获取索引字母
     */
    public static String getSectionLetter(String pinyin) {
        String name;

        // null or blank gives #; a leading ASCII letter gives that letter upper-cased (beijing
        // gives B, and " xian" gives X after trimming); the exact strings 0 and 1 give 定 and #;
        // anything else, such as a Chinese character or other digit first, gives #. The 0 and 1
        // checks compare the untrimmed input, so " 0" gives #.
        if (pinyin == null) {
            name = "#";
        } else {
            if (pinyin.trim().length() == 0) {
                name = "#";
            } else {
                String py = pinyin.trim();
                char firstChar = (py.substring(0, 1)).charAt(0);
                if (Pattern.compile("^[A-Za-z]+$")
                        .matcher((new StringBuilder()).append(firstChar)
                                .toString()).matches()) {
                    name = (new StringBuilder()).append(firstChar).toString()
                            .toUpperCase();
                } else if (pinyin.equals("0")) {
                    name = "定";
                } else if (pinyin.equals("1")) {
                    name = "#";
                } else {
                    name = "#";
                }
            }
        }

        return name;
    }
}
