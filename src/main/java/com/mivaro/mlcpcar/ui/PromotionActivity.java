/*
 * Lists the messages of one category in a pull-to-refresh list with load-more, fetched ten per
 * page from the message query service. The category code, title and timestamp come from the
 * launching intent, and the title falls back to the matching category name in
 * MainActivity.messages. Separate listener classes, created as field initializers, receive this
 * activity and drive paging, retry, item taps and long presses. Long presses use showClearPopup,
 * and operateMessage posts mark-read or delete requests whose replies go to
 * PromotionActionCallback. Leaving by the back arrow or the back key finishes with result code
 * 1114112.
 */
package com.mivaro.mlcpcar.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.adapter.PromotionAdapter;
import com.mivaro.mlcpcar.entity.message.MessageEntity;
import com.mivaro.mlcpcar.entity.promotion.PromotionEntity;
import com.mivaro.mlcpcar.json.StateCallback;
import com.mivaro.mlcpcar.ui.base.BaseActivity;
import com.mivaro.mlcpcar.util.ViewLocationUtils;
import com.mivaro.mlcpcar.util.constants.Constant;
import com.mivaro.mlcpcar.widget.DialogUtil;
import com.mivaro.mlcpcar.widget.LoadMoreListener;
import com.mivaro.mlcpcar.widget.RefreshListener;
import com.mivaro.mlcpcar.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息推送
 * 
 */
public class PromotionActivity extends BaseActivity implements StateCallback {

    Context context;
    
    View loadingView;

    View refreshView;

    View notDataView;
    
    SingleLayoutListView listView;

    PromotionAdapter promotionAdapter;

    // 存储会员信息集合
    List<PromotionEntity> promotions = new ArrayList<PromotionEntity>();

    // 分页起始下标
    int pageNo = 1;

    // Set by a long press so that the click following it opens nothing
    boolean longPressed;

    /**
     * The category code is sent as messageCode when loading, and it is also the lookup key for the
     * fallback title.
     */
    String categoryCode;

    private Bundle extras;

    private String title;

    /**
     * The timestamp from the intent is sent as lastTime with every mark-read or delete request.
     */
    String timestamp;

    PopupWindow popupWindow;
    
    RelativeLayout titleBg;

    // 在长按的条目旁弹出清除提示框
    static View showClearPopup(PromotionActivity activity, View anchor) {
        View popupView = LayoutInflater.from(activity.context).inflate(R.layout.dialog_message_clear, null, false);
        activity.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ((TextView) popupView.findViewById(R.id.tv_clear_title)).setText(R.string.message_clear_msg2);
        // The popup is focusable and is dismissed by touches outside it. The transparent
        // background keeps only the inflated layout visible.
        activity.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.popupWindow.setFocusable(true);
        activity.popupWindow.setOutsideTouchable(true);
        activity.popupWindow.setAnimationStyle(R.style.AnimRight);
        int[] location = ViewLocationUtils.getViewPositionInWindow(anchor, activity.context);
        ViewLocationUtils.getViewPositionInWindow(activity.titleBg, activity.context);
        // Measuring with unspecified specs gives the popup's width before it is shown, which the x
        // offset below needs.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The popup's right edge lines up with the anchor's right edge and is then moved 50 px
        // left, and its top sits at the anchor's vertical middle. For an anchor at x 0 that is
        // 1080 wide, with a 300 px popup, x is 730.
        activity.popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + (anchor.getWidth() - popupView.getMeasuredWidth()) - 50,
                location[1] + anchor.getHeight() / 2);
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // Dims the activity window to 70% opacity while the popup is open; the dismiss listener
        // below is handed the activity.
        attributes.alpha = 0.7F;
        activity.getWindow().setAttributes(attributes);
        activity.popupWindow.setOnDismissListener(new PopupDismissListener(activity));
        return popupView;
    }

    /**
     * Gives the separate listener classes a way to reach the private loader.
     */
    static void requestPromotions(PromotionActivity activity, Boolean isLoadMore, Boolean isRefresh) {
        activity.loadPromotions(isLoadMore, isRefresh);
    }

    /**
     * 消息标记已读或删除
     *
     * @param operation "2"为标记已读，其他为删除，"0"时只处理指定消息
     */
    static void operateMessage(PromotionActivity activity, String operation, String messageTypeCode, String messageId) {
        // Operation "2" sends operType R, and any other value sends D. Only "0" also sends
        // messageId, so "0" sends a delete naming one message, while "1", for example, sends a
        // delete with just the type code.
        JSONObject bizParams = new JSONObject();
        try {
            JSONObject sn_request = new JSONObject();
            sn_request.put("messageTypeCode", messageTypeCode);
            if (operation.equals("2")) {
                sn_request.put("operType", "R");
            } else {
                sn_request.put("operType", "D");
            }
            if (operation.equals("0")) {
                sn_request.put("messageId", messageId);
            }
            sn_request.put("lastTime", activity.timestamp);
            bizParams.put("sn_request", sn_request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("bizParams", bizParams.toString());
        MyApplication.getInstance().getHttpClient().post(Constant.messageOperateUrl, ajaxParams, new PromotionActionCallback(activity, operation));
    }

    static void showNetworkWarning(PromotionActivity activity) {
        activity.showToast(R.string.network_warn);
    }
    
    @Override
    protected final BaseActivity getActivityInstance() {
        return this;
    }

    @Override
    public final void onBackClick() {
        // Uses the same result code as the back key handler below.
        finishWithCode(1114112);
    }

    @Override
    public final void onRightClick() {
        // Clearing asks for confirmation first: confirm goes to PromotionRefreshClickListener and
        // cancel goes to PromotionNoopClickListener.
        DialogUtil.showDialog(this, title,
                getString(R.string.message_clear_msg), getString(R.string.pub_cancel),
                getString(R.string.pub_confirm), true, new PromotionNoopClickListener(this),
                new PromotionRefreshClickListener(this));
    }

    @Override
    public final void onMiddleClick() {
    }
    
    LoadMoreListener loadMoreListener = new PromotionLoadMoreCallback(this);

    AdapterView.OnItemClickListener itemClickListener = new PromotionItemClickListener(this);

    AdapterView.OnItemLongClickListener itemLongClickListener = new PromotionItemLongClickListener(this);
    
    /**
     * 添加数据
     *
     * @param isLoadMore
     */
    private void loadPromotions(Boolean isLoadMore, Boolean isRefresh) {
        JSONObject bizParams = new JSONObject(); 
        try {
            JSONObject sn_request = new JSONObject(); 
            // 请求参数
            int tempPageNo = 1;
            // A load-more asks for the page after pageNo, and anything else asks for page 1; with
            // pageNo at 1, a load-more requests page 2. The callback receives both flags.
            if (isLoadMore) {
                tempPageNo = pageNo + 1;
            }
            sn_request.put("pageNo", "" + tempPageNo);
            // The page size is fixed at 10 and sent as a string, like the page number.
            sn_request.put("pageSize", 10 + "");
            sn_request.put("messageCode", categoryCode);
            bizParams.put("sn_request", sn_request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("bizParams",bizParams.toString());
        MyApplication.getInstance().getHttpClient().post(Constant.messageQueryUrl, ajaxParams, new PromotionPageCallback(this,isRefresh,isLoadMore));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_promotion);
        context = this;
        // 获取Bundle数据
        extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title");
            categoryCode = extras.getString("categoryCode");
            timestamp = extras.getString("timestamp");
            
            // Only when no title was passed does the first message category whose code equals
            // categoryCode supply the title. With no match, the title stays empty.
            if(TextUtils.isEmpty(title) && (!TextUtils.isEmpty(categoryCode)) && MainActivity.messages != null){
            	for(MessageEntity messageEntity:MainActivity.messages){
            		if(messageEntity.getCategoryCode().equals(categoryCode)){
            			title = messageEntity.getCategoryName();
            			break;
            		}
            	}
            }
        }

        setupTitleBar(title, true, getString(R.string.message_top_clear), this);
        loadingView = findViewById(R.id.pro_loading);
        refreshView = findViewById(R.id.pro_refreshBtn);
        notDataView = findViewById(R.id.pro_notDataBtn);
        titleBg = (RelativeLayout) findViewById(R.id.ivTitleBg);
        refreshView.setOnClickListener(clickListener);
        notDataView.setOnClickListener(clickListener);
        listView = (SingleLayoutListView) findViewById(R.id.pro_mListView);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
       
        // 初始化适配器
        promotionAdapter = new PromotionAdapter(this, promotions);
        listView.setListAdapter(promotionAdapter);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnLoadMoreListener(loadMoreListener);
        promotionAdapter.notifyDataSetChanged();
        // Load-more starts off and pull-to-refresh starts on. The first request below loads page 1
        // as neither a refresh nor a load-more.
        listView.setLoadMoreEnabled(false);
        listView.updateFooterView();
        listView.setRefreshEnabled(true);
        listView.updateHeaderView();
        promotionAdapter.notifyDataSetChanged();
        loadPromotions(false, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key, so the superclass never sees it.
                finishWithCode(1114112);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    
    
    //内容点击监听事件
    private View.OnClickListener clickListener = new PromotionRetryClickListener(this);

    //刷新监听事件
    private RefreshListener refreshListener = new PromotionRefreshCallback(this);

}
