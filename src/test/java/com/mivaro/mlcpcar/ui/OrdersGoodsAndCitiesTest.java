/*
 * Covers orders, goods and the city picker, each reached through a menu item of the signed-in home
 * screen via fromHome. Before each test, freshInstall empties the city, recent-city and
 * search-history tables and clears the device city that the location client reports. The helpers
 * count the data rows of header-wrapped paged lists, tap footers, hand a finished screen's result
 * back to the screen that started it, and take cities through the picker's search box. The history
 * table's category column separates order searches ("1") from goods searches ("0"), and history()
 * counts them.
 */
package com.mivaro.mlcpcar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.Screens;
import com.mivaro.mlcpcar.db.DatabaseManager;
import com.mivaro.mlcpcar.entity.locationcity.LocationCityEntity;
import com.mivaro.mlcpcar.entity.order.OrderEntity;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.PrefsUtil;
import com.mivaro.mlcpcar.util.constants.Constant;
import com.mivaro.mlcpcar.widget.MyLetterListView;
import com.mivaro.mlcpcar.widget.SingleLayoutListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

/** Orders, goods, their searches with history, and the city picker, from the home screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class OrdersGoodsAndCitiesTest {
	@Rule
	public final Screens screens = new Screens();

	/** The database as on a fresh install (it outlives a test): the welcome screen fills the cities from the app's asset. */
	@Before
	public void freshInstall() {
		for (String table : new String[] { "mlcp_t_city", "mlcp_his_city", "mlcp_order_history" }) {
			// A null where clause deletes every row of the table.
			DatabaseManager.getOperator().delete(table, null, null);
		}
		// A null device city means no location fix, which gives the picker its retry state.
		AMapLocationClient.deviceCity = null;
	}

	private Activity fromHome(int menu) throws Exception {
		Activity main = MainScreenTest.signedIn(screens);
		main.findViewById(menu).performClick();
		return screens.next(main);
	}

	/** The rows a paged list holds, without its header and footer. */
	private static int rows(ListView list) {
		// The list wraps its adapter to hold the header and footer; the wrapped adapter's count
		// covers only the data rows.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Taps the footer ("load more") and waits for the list to hold count rows. */
	private void more(SingleLayoutListView list, int count) throws Exception {
		// The footer is the last position. A failed load is checked by passing the current count,
		// so the wait also proves the rows stay.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		screens.runUntil(() -> rows(list) == count);
	}

	/** Scrolls down so the float button shows, and taps it back to the top. */
	private void floatToTop(View screen, ListView list) throws Exception {
		// Position 0 is the header, so selecting the data row count scrolls to the last row.
		list.setSelection(rows(list));
		screens.runUntil(() -> screen.findViewById(R.id.iv_float).getVisibility() == View.VISIBLE);
		screen.findViewById(R.id.iv_float).performClick();
		// back at the first row (the folded pull header above it is position 0)
		screens.runUntil(() -> list.getFirstVisiblePosition() == 1 && list.getChildAt(0).getTop() == 0);
	}

	/** Hands the result the screen finished with to the one that started it. */
	private static void returned(Activity from, Activity screen) {
		// The finished screen's own intent stands in as the request intent.
		shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** Taps the title bar's back. */
	private static void back(Activity from, Activity screen) {
		screen.findViewById(R.id.back).performClick();
		returned(from, screen);
	}

	/** Taps a city field of a search screen, finds the city by keyword in the picker and takes it. */
	private void pick(Activity search, int field, String keyword) throws Exception {
		search.findViewById(field).performClick();
		LocationCityActivity city = (LocationCityActivity) screens.next(search);
		((EditText) city.findViewById(R.id.sh)).setText(keyword);
		ListView results = (ListView) city.findViewById(R.id.search_result);
		// Takes the first match; no row view is needed for the click.
		results.performItemClick(null, 0, 0);
		returned(search, city);
	}

	private static int history(String category) {
		// Category "1" holds order searches and "0" goods searches.
		return DatabaseManager.getOperator().count("mlcp_order_history where category = '" + category + "'");
	}

	/** The _id of the history row written last. */
	private static int newest() {
		// Ids only grow, so a larger maximum shows that a new row was written.
		return DatabaseManager.getOperator().queryOne(c -> c.getInt(0), "select max(_id) from mlcp_order_history");
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static View tab(FragmentActivity orders, int tab) {
		// A FragmentPagerAdapter tags each page fragment with the pager id and the position; the
		// result is null until that page has been created.
		Fragment fragment = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
		return fragment == null ? null : fragment.getView();
	}

	@Test
	public void orderManagementListsEachStatusByPagesScrollsBackUpShowsNoDataAndOpensAnOrder() throws Exception {
		// Drops the orders in column 9's status "05", so the "all" tab holds exactly the 20 orders
		// paged below.
		StubServer.app.orders.removeIf(order -> order[9].equals("05"));
		OrderManagementActivity orders = (OrderManagementActivity) fromHome(R.id.transaction_management);
		// The tab strip's first child holds one view per tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.tabs)).getChildAt(0);
		String[] titles = new String[tabs.getChildCount()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = ((TextView) tabs.getChildAt(i)).getText().toString();
		}
		assertArrayEquals(orders.getResources().getStringArray(R.array.tab_order_title), titles);

		screens.runUntil(() -> tab(orders, 0) != null);
		SingleLayoutListView all = (SingleLayoutListView) tab(orders, 0).findViewById(R.id.listview_order_list);
		screens.runUntil(() -> rows(all) == 10);
		// a next page that fails keeps the list on screen, without the retry button over it
		StubServer.app.outOfService = true;
		more(all, 10);
		screens.runUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.network_warn).equals(Screens.toast()));
		assertEquals(View.GONE, tab(orders, 0).findViewById(R.id.order_refreshBtn).getVisibility());
		StubServer.app.outOfService = false;
		more(all, 20);
		// No footer after the second page, so nothing more is loaded.
		assertEquals(0, all.getFooterViewsCount());
		floatToTop(tab(orders, 0), all);

		tabs.getChildAt(1).performClick();
		ListView waiting = (ListView) tab(orders, 1).findViewById(R.id.listview_order_list);
		screens.runUntil(() -> rows(waiting) == 6);
		for (int i = 1; i <= 6; i++) {
			// Every row on the second tab has status "01".
			assertEquals("01", ((OrderEntity) waiting.getItemAtPosition(i)).getStatus());
		}
		tabs.getChildAt(3).performClick();
		// The fourth tab shows its no-data button.
		screens.runUntil(() -> tab(orders, 3) != null && tab(orders, 3).findViewById(R.id.order_notDataBtn).getVisibility() == View.VISIBLE);

		// Position 1 is the first order, under the header.
		all.performItemClick(null, 1, 1);
		MyWebViewActivity page = (MyWebViewActivity) screens.next(orders);
		assertEquals(Constant.orderDetailUrl + "orderId=D20261224", shadowOf(page.webView).getLastLoadedUrl());
	}

	@Test
	public void orderSearchKeepsEachPairOnceShowsTheSixNewestRepeatsAndClearsThemAndStartsFromTheSavedCity() throws Exception {
		for (int i = 0; i < 6; i++) {
			// Six order searches with only an end city (codes 30 to 35), and below them one goods
			// search.
			OrderSearchActivity.saveHistory("", "", "3" + i, "城市" + i);
		}
		BiddingSupplyActivity.saveSearchHistory("320100", "南京", "", "");
		OrderManagementActivity orders = (OrderManagementActivity) fromHome(R.id.transaction_management);
		orders.findViewById(R.id.rigth).performClick();
		OrderSearchActivity search = (OrderSearchActivity) screens.next(orders);
		assertEquals("", WebViewTest.text(search, R.id.set_out_edit));
		ListView history = (ListView) search.findViewById(R.id.search_history_list);
		// Only the six order searches are listed; the goods one is not.
		assertEquals(6, history.getAdapter().getCount());

		pick(search, R.id.set_out_edit, "南京");
		pick(search, R.id.destination_edit, "shangh");
		for (int i = 0; i < 2; i++) {
			// The id of the newest row before this search.
			int before = newest();
			search.findViewById(R.id.search_btn).performClick();
			OrderManagementActivity found = (OrderManagementActivity) screens.next(search);
			assertEquals("南京\u2014上海", WebViewTest.text(found, R.id.title));
			assertEquals(View.GONE, found.findViewById(R.id.rigth).getVisibility());
			screens.runUntil(() -> tab(found, 0) != null && rows((ListView) tab(found, 0).findViewById(R.id.listview_order_list)) == 6);
			// the raw thread that keeps the search has written it (the same pair once) before the screen goes back
			screens.runUntil(() -> newest() > before);
			back(search, found);
		}
		// Six seeded rows plus this pair, kept once although it was searched twice.
		assertEquals(7, history("1"));
		// Still six shown, the newest first, so 城市0 drops off and the last shown is 城市1.
		assertEquals(6, history.getAdapter().getCount());
		View newest = history.getAdapter().getView(0, null, history).findViewById(R.id.search_history_btn);
		assertEquals("南京\u2014上海", ((TextView) newest).getText().toString());
		assertEquals("\u2014城市1", text(history.getAdapter().getView(5, null, history), R.id.search_history_btn));

		newest.performClick();
		OrderManagementActivity again = (OrderManagementActivity) screens.next(search);
		assertEquals("320100", again.getIntent().getStringExtra("start"));
		// The history entry repeats the search with the cities' codes.
		assertEquals("310100", again.getIntent().getStringExtra("end"));
		search.findViewById(R.id.clear_txt).performClick();
		assertEquals(0, history("1"));
		// Clearing removes the order searches only; the goods search stays, and the history
		// section hides.
		assertEquals(1, history("0"));
		assertEquals(View.GONE, search.findViewById(R.id.lay_search).getVisibility());

		orders.findViewById(R.id.rigth).performClick();
		OrderSearchActivity next = (OrderSearchActivity) screens.next(orders);
		// the city picked last
		assertEquals("上海", WebViewTest.text(next, R.id.set_out_edit));
		// The start field is filled from the city picked last, with its code in the tag.
		assertEquals("310100", next.findViewById(R.id.set_out_edit).getTag());
	}

	@Test
	public void biddingSupplyListsAllGoodsByPagesOpensTheirPagesAndFiltersByTheTwoCitiesWithHistory() throws Exception {
		BiddingSupplyActivity bidding = (BiddingSupplyActivity) fromHome(R.id.goods);
		bidding.findViewById(R.id.search_btn).performClick();
		GoodsActivity goods = (GoodsActivity) screens.next(bidding);
		SingleLayoutListView list = (SingleLayoutListView) goods.findViewById(R.id.listview_order_list);
		screens.runUntil(() -> rows(list) == 10);
		// Ten rows plus the last four, after which the footer goes.
		more(list, 14);
		assertEquals(0, list.getFooterViewsCount());
		// The float button belongs to the whole activity, so its decor view is searched.
		floatToTop(goods.getWindow().getDecorView(), list);
		list.performItemClick(null, 2, 2);
		MyWebViewActivity page = (MyWebViewActivity) screens.next(goods);
		assertEquals("https://app.example/mlcp/vehicle/goods/detail.htm?sourceCode=G003002", shadowOf(page.webView).getLastLoadedUrl());
		// The goods screen's result goes back to the bidding screen that opened it.
		back(bidding, goods);
		// a search with neither city is not kept
		assertEquals(0, history("0"));

		pick(bidding, R.id.set_out_edit, "nanjing");
		// the destination from the list: the side index's S, then the section's first city
		bidding.findViewById(R.id.destination_edit).performClick();
		LocationCityActivity city = (LocationCityActivity) screens.next(bidding);
		ListView cities = (ListView) city.findViewById(R.id.list_view);
		touch((MyLetterListView) city.findViewById(R.id.MyLetterListView01), "S");
		// The first visible row is an S city and the one before it is not, so the list sits at the
		// start of the section.
		screens.runUntil(() -> "S".equals(section(cities)) && !"S".equals(section(cities, -1)));
		assertEquals("S", city.overlayView.getText().toString());
		cities.getChildAt(0).findViewById(R.id.name).performClick();
		returned(bidding, city);
		assertEquals("上海", WebViewTest.text(bidding, R.id.destination_edit));
		bidding.findViewById(R.id.search_btn).performClick();
		GoodsActivity found = (GoodsActivity) screens.next(bidding);
		assertEquals("320100", found.getIntent().getStringExtra("start"));
		ListView filtered = (ListView) found.findViewById(R.id.listview_order_list);
		// Four goods match both cities, and the search is kept once.
		screens.runUntil(() -> rows(filtered) == 4 && history("0") == 1);
		back(bidding, found);
		ListView history = (ListView) bidding.findViewById(R.id.search_history_list);
		assertEquals(1, history.getAdapter().getCount());
		history.getAdapter().getView(0, null, history).findViewById(R.id.search_history_btn).performClick();
		// The history entry carries the destination's code.
		assertEquals("310100", screens.next(bidding).getIntent().getStringExtra("end"));
	}

	/** Touches the side index on the letter. */
	private static void touch(MyLetterListView index, String letter) {
		// The middle of the letter's band. With 20 px bands, the letter at index 2 is touched at
		// y=50.
		float y = (Arrays.asList(MyLetterListView.letters).indexOf(letter) + 0.5f) * index.getHeight() / MyLetterListView.letters.length;
		long now = SystemClock.uptimeMillis();
		index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
	}

	/** The section letter of the city shown first in the list, or of the one that many rows from it. */
	private static String section(ListView list, int... offset) {
		// The optional offset picks a row relative to the first visible one, such as -1 for the
		// row above it.
		int at = list.getFirstVisiblePosition() + (offset.length == 0 ? 0 : offset[0]);
		return LocationCityActivity.getSectionLetter(((LocationCityEntity) list.getItemAtPosition(at)).getCityPinyin());
	}

	@Test
	public void cityPickerLocatesOrRetriesKeepsRecentCitiesAndItsIndexReachesEverySection() throws Exception {
		OrderManagementActivity orders = (OrderManagementActivity) fromHome(R.id.transaction_management);
		orders.findViewById(R.id.rigth).performClick();
		OrderSearchActivity search = (OrderSearchActivity) screens.next(orders);
		search.findViewById(R.id.set_out_edit).performClick();
		LocationCityActivity city = (LocationCityActivity) screens.next(search);
		ListView list = (ListView) city.findViewById(R.id.list_view);
		// no fix: the retry state; a retry with the device in 仙桃 finds it under its alias
		screens.runUntil(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.loacte_error).getVisibility() == View.VISIBLE);
		AMapLocationClient.deviceCity = "仙桃市";
		list.getAdapter().getView(0, null, list).findViewById(R.id.loacte_error).performClick();
		// 仙桃市 is matched through its alias, 湖北省直辖.
		screens.runUntil(() -> text(list.getAdapter().getView(0, null, list), R.id.lng_city).equals("湖北省直辖"));
		// the locate row and the table's 357 cities
		assertEquals(358, list.getAdapter().getCount());
		// The letters array is static; it begins with 定 and A while there are no recent cities,
		// and gains # once there are.
		assertEquals(Arrays.asList("定", "A"), Arrays.asList(MyLetterListView.letters).subList(0, 2));
		list.getAdapter().getView(0, null, list).findViewById(R.id.lng_city).performClick();
		assertEquals("429000", ((LocationCityEntity) shadowOf(city).getResultIntent().getSerializableExtra("cityinfo")).getCityCode());
		returned(search, city);
		assertEquals("湖北省直辖", WebViewTest.text(search, R.id.set_out_edit));
		// The chosen city is also stored in preferences, serialized.
		LocationCityEntity saved = (LocationCityEntity) AppUtil.deserialize(
				PrefsUtil.getString(RuntimeEnvironment.getApplication(), Constant.prefsName, Constant.cityInfoKey, ""));
		assertEquals("429000", saved.getCityCode());

		pick(search, R.id.destination_edit, "乌鲁");
		assertEquals("乌鲁木齐", WebViewTest.text(search, R.id.destination_edit));
		search.findViewById(R.id.destination_edit).performClick();
		LocationCityActivity again = (LocationCityActivity) screens.next(search);
		ListView recent = (ListView) again.findViewById(R.id.list_view);
		// newest first in the recent grid, under the locate row
		AdapterView<?> grid = (AdapterView<?>) recent.getAdapter().getView(1, null, recent).findViewById(R.id.recent_city);
		assertEquals("乌鲁木齐", ((LocationCityEntity) again.historyCities.get(0)).getCityName());
		// The two cities picked so far.
		assertEquals(2, grid.getAdapter().getCount());

		MyLetterListView index = (MyLetterListView) again.findViewById(R.id.MyLetterListView01);
		assertEquals(Arrays.asList("定", "#", "A"), Arrays.asList(MyLetterListView.letters).subList(0, 3));
		touch(index, "#");
		// # scrolls to the recent row at position 1, and 定 to the locate row at position 0.
		screens.runUntil(() -> recent.getFirstVisiblePosition() == 1);
		touch(index, "定");
		screens.runUntil(() -> recent.getFirstVisiblePosition() == 0);

		grid.performItemClick(null, 1, 1);
		assertEquals("湖北省直辖", ((LocationCityEntity) shadowOf(again).getResultIntent().getSerializableExtra("cityinfo")).getCityName());
		// Taking a recent city again adds no new row, so the table still holds 2.
		assertEquals(2, DatabaseManager.getOperator().count("mlcp_his_city").intValue());

		// a city that needs no alias is found under its own name, and taken from the located row
		AMapLocationClient.deviceCity = "珠海市";
		search.findViewById(R.id.set_out_edit).performClick();
		LocationCityActivity located = (LocationCityActivity) screens.next(search);
		ListView cities = (ListView) located.findViewById(R.id.list_view);
		// 珠海市 matches the city 珠海 directly.
		screens.runUntil(() -> text(cities.getAdapter().getView(0, null, cities), R.id.lng_city).equals("珠海"));
		cities.getAdapter().getView(0, null, cities).findViewById(R.id.lng_city).performClick();
		assertEquals("440400", ((LocationCityEntity) shadowOf(located).getResultIntent().getSerializableExtra("cityinfo")).getCityCode());
		returned(search, located);
		assertEquals("珠海", WebViewTest.text(search, R.id.set_out_edit));
	}
}
