/*
 * Checks DatabaseOperator on a database opened through DatabaseProvider. Before each test, open
 * clears the city, recent-city and history tables. Tests insert rows with raw SQL through execute,
 * then read and remove them with count, queryList, queryOne, delete and deleteByColumn, asserting
 * what each returns, including for missing tables and empty results.
 */
package com.mivaro.mlcpcar.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The SQLite layer as the search and city screens use it, on the schema DatabaseHelper makes. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseOperatorTest {

	private DatabaseOperator operator;

	@Before
	public void open() {
		operator = DatabaseOperator.create(DatabaseProvider.getInstance(RuntimeEnvironment.getApplication(), "mlcp.db"));
		// the provider keeps the first test's database for the whole run, as the app keeps it for its process
		for (String table : new String[] { "mlcp_t_city", "mlcp_his_city", "mlcp_order_history" }) {
			operator.delete(table, null, null);
		}
	}

	/**
	 * Builds the insert by concatenation, with history_id "id-" plus startCode, names S and E, and
	 * one fixed time; the newest-first query relies on _id growing with each insert.
	 */
	private void history(String startCode, String endCode, String category) {
		operator.execute("insert into mlcp_order_history (history_id,start_code,start_name,end_code,end_name,category,operation_time) values( 'id-"
				+ startCode + "',  '" + startCode + "',  'S',  '" + endCode + "',  'E',  '" + category + "' , '2026-01-01 10:00:00' )");
	}

	@Test
	public void searchHistoryIsNewestFirstPerCategoryAndClearedByCategory() {
		assertEquals(0, operator.count("mlcp_order_history").intValue());
		for (int i = 1; i <= 7; i++) {
			history("s" + i, "e" + i, "1");
		}
		// The single category 0 row shows that category filters both the query and the delete.
		history("g1", "g2", "0");
		// the columns the history mappers read by position: 2 = start_code, 4 = end_code, 6 = category
		List<String> starts = operator.queryList(c -> c.getString(2) + c.getString(4) + c.getString(6),
				"select * from mlcp_order_history where category='1' order by _id desc limit 0,6");
		// "limit 0,6" skips none and takes six, so s1, the oldest of the seven, is left out.
		assertEquals(Arrays.asList("s7e71", "s6e61", "s5e51", "s4e41", "s3e31", "s2e21"), starts);
		// delete returns the number of rows removed: all seven of category 1, which leaves only
		// the g1 row.
		assertEquals(7, operator.delete("mlcp_order_history", "category=?", new String[] { "1" }));
		assertEquals(1, operator.count("mlcp_order_history").intValue());
	}

	@Test
	public void recentCityIsCountedDeletedByCodeAndJoinedToItsCity() {
		operator.execute("INSERT INTO mlcp_t_city(id,city_code,city_name,city_pinyin,gaode_city_name) VALUES(1,'025','南京','nanjing','南京市')");
		operator.execute("insert into mlcp_his_city(city_code,date) values('025', 1)");
		operator.execute("insert into mlcp_his_city(city_code,date) values('025', 2)");
		// count takes the rest of a FROM clause, so a where clause can follow the table name.
		assertEquals(2, operator.count("mlcp_his_city where city_code = '025'").intValue());
		// Every row with that code is deleted, and their number is returned.
		assertEquals(2, operator.deleteByColumn("mlcp_his_city", "city_code", "025"));
		// Only this visit remains for the join to find.
		operator.execute("insert into mlcp_his_city(city_code,date) values('025', 3)");
		// c.* comes first in the join, so the city mappers' positions 1, 2 and 8 still hold
		String city = operator.queryOne(c -> c.getString(1) + c.getString(2) + c.getString(8),
				"SELECT *from mlcp_t_city as c , mlcp_his_city as h  WHERE c.city_code = h.city_code order by h.date desc limit 0, 6");
		assertEquals("025南京nanjing", city);
	}

	@Test
	public void failuresCountZeroAndEmptyQueriesGiveNothingButBadQueriesThrow() {
		// A missing table counts as 0 instead of throwing.
		assertEquals(0, operator.count("no_such_table").intValue());
		// execute on a missing table must not throw either.
		operator.execute("insert into no_such_table values(1)");
		// The city table is empty after open, so queryOne gives null and queryList on the emptied
		// recent-city table gives an empty list.
		assertNull(operator.queryOne(c -> c.getString(0), "select * from mlcp_t_city"));
		assertEquals(0, operator.queryList(c -> c.getString(0), "select * from mlcp_his_city").size());
		try {
			operator.queryList(c -> c.getString(0), "select * from no_such_table");
			fail("a bad query must not pass as an empty list");
		} catch (SQLiteException expected) {
		}
	}
}
