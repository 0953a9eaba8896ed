/*
 * Lists announcements fetched page by page from Constant.announcementQueryUrl into a
 * SingleLayoutListView. The list is backed by the notices list, which NoticeAdapter shares.
 * requestNotices builds the request, and NoticeHttpCallback handles the reply together with the
 * loadMore and silent flags. The retry, refresh, load-more and item listeners each hold this
 * activity. Opening a notice goes through openNoticeDetail with request code 4352. When the detail
 * screen returns result 285212673 with a usable noteId, the matching entry is set to status "1" in
 * place.
 */
package com.mivaro.mlcpcar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.adapter.NoticeAdapter;
import com.mivaro.mlcpcar.entity.message.NoticeEntity;
import com.mivaro.mlcpcar.json.StateCallback;
import com.mivaro.mlcpcar.ui.base.BaseActivity;
import com.mivaro.mlcpcar.util.constants.Constant;
import com.mivaro.mlcpcar.widget.LoadMoreListener;
import com.mivaro.mlcpcar.widget.RefreshListener;
import com.mivaro.mlcpcar.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知公告页面
 * 
 */
public class NoticeActivity extends BaseActivity implements StateCallback {

	View loadingView;
	View refreshButton;// 重试
	View noDataButton;

	SingleLayoutListView listView;
	NoticeAdapter adapter;
	boolean longPressed;
	// 存储公告列表的信息
	List<NoticeEntity> notices = new ArrayList<NoticeEntity>();
	/**
	 * Last page number held here. requestNotices asks for pageNo + 1 when loading more and for
	 * page 1 otherwise, and never changes pageNo itself.
	 */
	int pageNo = 1;
	private int pageSize = 10;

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

	/**
	 * onActivityResult matches request code 4352 to pick up the returned noteId.
	 */
	void openNoticeDetail(Class<?> cls, Bundle bundle) {
		openActivityForResult(cls, bundle, 4352);
	}

	void showNetworkWarning() {
		showToast(R.string.network_warn);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 返回参数处理
		case 4352:
			switch (resultCode) {
			case 285212673:
				Bundle bundle = data.getExtras();
				// 获取数据
				if (bundle != null && bundle.containsKey("noteId")) {
					String noteId = bundle.getString("noteId");
					if (!TextUtils.isEmpty(noteId) && !noteId.equals("null")) {
						// Stops at the first notice whose id matches. Only that entry changes, and
						// the adapter is told to redraw.
						for (NoticeEntity notice : notices) {
							if (noteId.equals(notice.getId())) {
								// 将状态置为1并刷新列表
								notice.setStatus("1");
								adapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	private View.OnClickListener clickListener = new NoticeRetryClickListener(this);

	private RefreshListener refreshListener = new NoticeRefreshListener(this);

	private LoadMoreListener loadMoreListener = new NoticeLoadMoreListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new NoticeItemClickListener(this);

	private AdapterView.OnItemLongClickListener itemLongClickListener = new NoticeItemLongClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		setupTitleBar(getString(R.string.message_title_notice), this);

		loadingView = findViewById(R.id.loading);
		refreshButton = findViewById(R.id.refreshBtn);
		noDataButton = findViewById(R.id.notDataBtn);
		refreshButton.setOnClickListener(clickListener);
		// 点击时重新加载数据
		noDataButton.setOnClickListener(clickListener);
		listView = (SingleLayoutListView) findViewById(R.id.listview_notice);
		listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
		// The adapter wraps the same notices list that onActivityResult edits. Changing an entry
		// and calling notifyDataSetChanged is therefore enough to update the row.
		adapter = new NoticeAdapter(this, notices);
		listView.setListAdapter(adapter);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnLoadMoreListener(loadMoreListener);
		// 加载headview
		listView.setAutoLoadMore(false);
		listView.updateHeaderView();
		listView.setLoadMoreEnabled(true);
		// 加载footview
		listView.updateFooterView();
		// Initial request for page 1, with both loadMore and silent false.
		requestNotices(false, false);
	}

	void requestNotices(Boolean loadMore, Boolean silent) {
		JSONObject jsonObject = new JSONObject();
		try {
			JSONObject snRequest = new JSONObject();
			// For example, with pageNo 3 a load-more request sends "4", while a refresh always
			// sends "1". Page number and size are sent as strings, and the size sent is 20.
			snRequest.put("pageNo", String.valueOf(loadMore ? (pageNo + 1) : 1));// 请求页第几页
			snRequest.put("pageSize", String.valueOf(20));
			jsonObject.put("sn_request", snRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AjaxParams ajaxParams = new AjaxParams();
		// The body is the JSON {"sn_request": {...}} serialized into the single form field
		// bizParams.
		ajaxParams.put("bizParams", jsonObject.toString());
		// Both flags are passed unchanged to NoticeHttpCallback, which handles the server reply.
		MyApplication.getInstance().getHttpClient().post(Constant.announcementQueryUrl, ajaxParams, new NoticeHttpCallback(this, loadMore, silent));
	}

}
