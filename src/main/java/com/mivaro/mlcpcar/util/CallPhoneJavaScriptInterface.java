/*
 * Exposes phone features to JavaScript in a WebView. Each @JavascriptInterface method can be
 * called from page script. It starts an Android intent, uses the clipboard, returns a string, or
 * passes parsed data to one of the callback interfaces declared at the end. Callbacks given to the
 * constructor are used without null checks, while the close, show-header and hide-header listeners
 * are set later and checked before use. Two fields carry state between calls: startQRCode clears
 * captureMsg, setCaptureMsg refills it for getQRCodeMsg, and pageUrl decides what getPhoneInFo
 * reveals.
 */
package com.mivaro.mlcpcar.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.menu.Menu;
import com.mivaro.mlcpcar.entity.productArr.ProductArr;
import com.mivaro.mlcpcar.entity.selectPicture.SelectPicture;
import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.ui.CaptureActivity;
import com.mivaro.mlcpcar.util.constants.Constant;
import com.mivaro.odin.util.NetworkType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CallPhoneJavaScriptInterface {  

	    
	private Context mContext;
	private Activity mActivity;
	private MenuCallBack menuCallBack;
	private ShareProductListener productListener;
	private SetWebViewTopListener setWebViewTopListener;
	private WebJSListener webJSListener;
	private CloseWindowtListener closeWindowtListener;
	private ShowHeaderListener showHeaderListener;
	private HideHeaderListener hideHeaderListener;
    private String captureMsg;
    // 当前页面的地址（页面开始加载时记下），手机信息只交给本应用的页面
    private volatile String pageUrl;
    
	/**
	 * hideMenu, setTitle and shareProduct call their stored callback outside any try block, so a
	 * null one passed here throws there.
	 */
	public CallPhoneJavaScriptInterface(Activity mActivity,
			Context mContext,
			MenuCallBack menuCallBack,
			ShareProductListener productListener,
			SetWebViewTopListener setWebViewTopListener,
			WebJSListener webJSListener) {
		this.mActivity = mActivity;
		this.mContext = mContext;
		this.menuCallBack = menuCallBack;
		this.setWebViewTopListener = setWebViewTopListener;
		this.productListener = productListener;
		this.webJSListener = webJSListener;
	}
	
	/**
     * 与js交互时用到的方法，在js里直接调用的  
     */
    @JavascriptInterface
    public void callPhone(final String phone){
    	// ACTION_DIAL only opens the dialer with the number filled in, and the user still places
    	// the call; the string is appended unchecked, so "123" becomes tel:123.
    	Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        mContext.startActivity(intent);
    }

    /**
     * webview 调用此方法执行关闭窗口方法
     */
    @JavascriptInterface
    public void closeWindow(){
    	// The listener stays null until setCloseWindowtListener is called, and until then the call
    	// does nothing.
    	if(closeWindowtListener!=null){
    		closeWindowtListener.closeWindow();
    	}
    }
    
    /**
     * 复制功能
     */
    @JavascriptInterface
    public void copy(String text){
    	// Uses the older android.text.ClipboardManager, whose setText stores plain text; the toast
    	// then confirms the copy in the middle of the screen.
    	ClipboardManager copy = (ClipboardManager) mContext  
                .getSystemService(Context.CLIPBOARD_SERVICE);  
     // 将文本内容放到系统剪贴板里。  
     copy.setText(text);  
     Toast toast=Toast.makeText(mContext, mContext.getResources().getString(R.string.copy_sucess), Toast.LENGTH_SHORT);      
     toast.setGravity(Gravity.CENTER, 0, 0);    
     toast.show();      
    }
    
    /**
     * 获取手机信息
     */
  @JavascriptInterface
  public String getPhoneInFo(){
  	JSONObject jsonObject = new JSONObject();
  	// Returns "{}" when no page URL is recorded or its host differs from the host of
  	// Constant.baseUrl, so a page on another host gets no device fields.
  	if (pageUrl == null || !Uri.parse(Constant.baseUrl).getHost().equals(Uri.parse(pageUrl).getHost())) {
  		return jsonObject.toString();
  	}
  	// If a put fails, the fields added before it stay and the partial object is still returned.
  	try {
			String userName = PrefsUtil.getString(
					MyApplication.getInstance().getContext(),
					Constant.nodeKey,
					Constant.userNameKey,
					"");
			jsonObject.put("userName", userName);
			jsonObject.put("appVer", AppUtil.getVersionName(MyApplication.getInstance().getContext()));

			jsonObject.put("imei", AppUtil.getImei(MyApplication.getInstance().getContext()));
			jsonObject.put("clientOs", "Android");
			jsonObject.put("clientOsVer",
					AppUtil.getOsVersion());
			// clientBrand joins the SDK version and the brand with two spaces between them.
			jsonObject.put("clientBrand", AppUtil.getSdkVersion()+"  "+AppUtil.getBrand());
			jsonObject.put("netType", NetworkType.getNetworkType(MyApplication.getInstance().getContext()));
			jsonObject.put("isp",AppUtil.getIsp(MyApplication.getInstance().getContext()));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
  	return jsonObject.toString();
  }

  /**
   * 获取二维码返回信息
   */
  @JavascriptInterface
  public String getQRCodeMsg(){
  	// Returns null before any scan has been started, and "" after startQRCode until setCaptureMsg
  	// stores a result.
  	return captureMsg;
  }
  
    @JavascriptInterface
    public void menu(String json) {
    	LogUtil.debug("----------------------Menu.msg", json);
		// An empty string skips parsing, and malformed JSON is caught and logged, so the page gets
		// nothing back either way.
		if (!TextUtils.isEmpty(json)) {
			try {
				// The TypeToken keeps the generic ArrayList<Menu> type, so Gson builds Menu
				// objects rather than maps.
				List<Menu> menuList = new Gson()
						.fromJson(json, 
								new TypeToken<ArrayList<Menu>>(){}.getType());
				menuCallBack.toWebView(menuList);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.error(CallPhoneJavaScriptInterface.class.getName(), e.getMessage(), e);
			}
		}
	}

	@JavascriptInterface
    public void hideMenu() {
    	LogUtil.debug("Menu.hideMenu", "");
		// Hides the menu by sending an empty list through the same callback that menu uses.
		menuCallBack.toWebView(new ArrayList<Menu>());
	}
	
	/**
	 * js调相机选择照片功能
	 */
	@JavascriptInterface
	public void selectPicture(String json) {
		LogUtil.debug("----------------------selectPicture.msg", json);
		if (!TextUtils.isEmpty(json)) {
			try {
				SelectPicture selectPicture = new Gson().fromJson(json, new TypeToken<SelectPicture>(){}.getType());
				boolean isEmpty = (selectPicture == null);
				// Only a positive picnum passes the request on; a null parse result or a count of
				// zero does nothing.
				if(!isEmpty && selectPicture.getPicnum()>0){
					webJSListener.selectPicture(selectPicture.getPicnum(), selectPicture.getUrl(), selectPicture.getCallback());
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.error(CallPhoneJavaScriptInterface.class.getName(), e.getMessage(), e);
			}
		}
	}
	
	@JavascriptInterface
	public void setTitle(String title) {
		// Empty titles are ignored, so the current title stays.
		if(EmptyUtils.isEmpty(title)){
			return;
		}
		setWebViewTopListener.setTitle(title);
	}
	
	/**
	 * js调取分享商品 功能
	 */
	@JavascriptInterface
	public void shareProduct(final String json) {
		// Parsing is left to JsonParser, and its list is passed on without an empty check.
		productListener.shareProduct(JsonParser.getInstance().parseProductList(json));
	}
	
	/**
	 * js调取 打开二维码功能
	 */
	@JavascriptInterface
	public void startQRCode(String qrCodeJs) {
		// Clearing first means getQRCodeMsg reads "" rather than the previous scan's result while
		// the new scan runs.
		captureMsg = "";
		Intent intent = new Intent(mContext, CaptureActivity.class);
		Bundle bundle = new Bundle();
		// Passes the script string to CaptureActivity under the key "js".
		bundle.putString("js",qrCodeJs);
		intent.putExtras(bundle);
		// The activity's result callback receives 4352 as the request code, which tells this
		// result apart from others.
		mActivity.startActivityForResult(intent, 4352);
	}
	
	/**
	 * 显示标题栏
	 */
	@JavascriptInterface
	public void showHeader() {
		if(showHeaderListener!=null){
			showHeaderListener.showHeader();
		}
	}
	
	/**
	 *　隐藏标题栏
	 */
	@JavascriptInterface
	public void hideHeader() {
		if(hideHeaderListener!=null){
			hideHeaderListener.hideHeader();
		}
	}
	
	public void setCaptureMsg(String captureMsg) {
		this.captureMsg = captureMsg;
	}

	/**
	 * Volatile because the app side sets it while JavaScript interface calls run on a separate
	 * WebView thread.
	 */
	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}
	
	/**
	 * 设置打开外部浏览器
	 */
	@JavascriptInterface
    public void openBrowser(String urlStr){
		// Skips empty input and the literal string "null".
		if(!TextUtils.isEmpty(urlStr)&&!urlStr.equals("null")){
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);    
			Uri content_url = Uri.parse(urlStr);   
			intent.setData(content_url);   
			// Hands the URL to whichever app handles ACTION_VIEW for it, outside this WebView.
			mContext.startActivity(intent);  
		}
    }

	/**
	 * The header and close listeners are optional, and their JavaScript methods do nothing while
	 * they are unset.
	 */
	public void setHideHeaderListener(HideHeaderListener hideHeaderListener) {
		this.hideHeaderListener = hideHeaderListener;
	}

	public void setShowHeaderListener(ShowHeaderListener showHeaderListener) {
		this.showHeaderListener = showHeaderListener;
	}
	public void setCloseWindowtListener(CloseWindowtListener closeWindowtListener) {
		this.closeWindowtListener = closeWindowtListener;
	}

	/**
	 * The host screen implements these callbacks, and each one receives data already parsed from
	 * the page's input.
	 */
	public interface MenuCallBack {
		public void toWebView(List<Menu> menuList);
	}
	public interface SetWebViewTopListener {
		public void setTitle(String title);
	}
	public interface WebJSListener {
		public void selectPicture(int num, String url,String callback);
	}
	public interface ShareProductListener {
		public void shareProduct(List<ProductArr> productList);
	}
	//关闭
	public interface CloseWindowtListener {
		public void closeWindow();
	}
	//显示
	public interface ShowHeaderListener {
		public void showHeader();
	}
	//隐藏
	public interface HideHeaderListener {
		public void hideHeader();
	}
}
