/*
 * Screen listing message categories, loaded from the server into a pull-list whose adapter shares
 * the messages list. requestMessages posts a query, and MessageListCallback refills messages,
 * toggles the loading, refresh-button and empty views and updates the unread badge. The load
 * starts from onCreateView, onResume, a result from the detail screen and a "push_refresh" push.
 * Small listener classes reach into the package-private fields: item clicks open detail screens, a
 * long press opens a delete popup that stores categoryCode and popupWindow here, and delete
 * replies update lastTime. The activity field set in onAttach must be in place before onCreateView
 * builds the adapter.
 */
package com.mivaro.mlcpcar.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.adapter.MessageAdapter;
import com.mivaro.mlcpcar.entity.message.MessageEntity;
import com.mivaro.mlcpcar.ui.base.PushBaseFragment;
import com.mivaro.mlcpcar.util.LogUtil;
import com.mivaro.mlcpcar.util.constants.Constant;
import com.mivaro.mlcpcar.widget.LoadMoreListener;
import com.mivaro.mlcpcar.widget.RefreshListener;
import com.mivaro.mlcpcar.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends PushBaseFragment {
	public String tag = MessageFragment.class.getName();
	/**
	 * Set in onAttach and used by the helper listeners for layout inflation, window dimming and
	 * the notification service.
	 */
	Activity activity;
	
	SingleLayoutListView listView;
	MessageAdapter adapter;
	List<MessageEntity> messages = new ArrayList<MessageEntity>();
	/**
	 * Category of the entry last long-pressed; the delete callback uses it as the notification tag
	 * to cancel.
	 */
	String categoryCode = "";
	PopupWindow popupWindow;
	/**
	 * Latest server timestamp, refreshed by list and delete replies and sent back as lastTime in
	 * delete requests and to the detail screen.
	 */
	String lastTime;
	View loadingView, refreshButton, emptyView;
	private RelativeLayout titleBar;
	
	/**
	 * Listener objects are built once with the fragment, before any view exists, and attached in
	 * onCreateView.
	 */
	private View.OnClickListener clickListener = new RefreshClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new MessageItemClickListener(this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new MessageItemLongClickListener(this);
	private RefreshListener listRefreshListener = new ListRefreshListener(this);
	private LoadMoreListener listLoadMoreListener = new ListLoadMoreListener(this);
	
	/**
	 * @param isRefresh 是否在刷新中
	 */
	void requestMessages(Boolean isRefresh) {
		JSONObject params = new JSONObject();
		try {
			params.put("sn_request", new JSONObject());
		} catch(JSONException e) {
			e.printStackTrace();
		}
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("bizParams", params.toString());
		MyApplication.getInstance().getHttpClient().post(Constant.messageTypeQueryUrl, ajaxParams, new MessageListCallback(this, isRefresh));
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 4352 is the request code used when MessageItemClickListener opens a category, so only
		// that screen returning result code 1114112 triggers a reload.
		if(requestCode == 4352 && resultCode == 1114112) { requestMessages(true); }
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogUtil.debug(tag, "onAttach");
		// Kept before onCreateView runs, which passes it to the adapter.
		this.activity = activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.debug(tag, "onCreate");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.debug(tag, "onCreateView");
		View root = inflater.inflate(R.layout.fragment_message, container, false);
		listView = (SingleLayoutListView)root.findViewById(R.id.listview_message);
		loadingView = root.findViewById(R.id.msg_loading);
		refreshButton = root.findViewById(R.id.msg_refreshBtn);
		emptyView = root.findViewById(R.id.msg_notDataBtn);
		titleBar = (RelativeLayout)root.findViewById(R.id.ivTitleBg);
		setupTitleBar(root, getString(R.string.home_message_text));
		// The adapter receives the same messages list that the callback clears and refills.
		adapter = new MessageAdapter(activity, messages);
		listView.setListAdapter(adapter);
		listView.setOnRefreshListener(listRefreshListener);
		listView.setOnLoadMoreListener(listLoadMoreListener);
		// Pull-to-refresh and load-more are both turned off, and the header and footer are redrawn
		// to match.
		listView.setRefreshEnabled(false);
		listView.updateHeaderView();
		listView.setLoadMoreEnabled(false);
		listView.updateFooterView();
		// The first load uses false so that a failure shows the refresh button; onResume then
		// requests again in refresh mode, so a fresh screen sends two queries.
		requestMessages(false);
		
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		refreshButton.setOnClickListener(clickListener);
		emptyView.setOnClickListener(clickListener);
		return root;
	}
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.debug(tag, "onResume");
		requestMessages(true);
	}
	@Override
	public final void onPushMessage(String pushState) {
		// Only the "push_refresh" state reloads; other push states are ignored.
		if(pushState.equals("push_refresh")) { 
			requestMessages(true); 
		}
	}
}
