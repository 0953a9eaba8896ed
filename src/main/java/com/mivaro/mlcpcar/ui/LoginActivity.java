/*
 * Login screen: pre-fills the saved user name and password, posts an update check on every
 * creation, and sends logins through static helpers that take the activity as a parameter. login
 * posts the credentials, a per-instance UUID and, when the captcha row is showing and filled, the
 * captcha text; onLoginSuccess saves the account and opens the home screen. The captcha image is
 * fetched by an async task that refreshVerifyCode cancels and restarts.
 */
package com.mivaro.mlcpcar.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.userinfo.Userbody;
import com.mivaro.mlcpcar.ui.base.BaseActivity;
import com.mivaro.mlcpcar.util.PrefsUtil;
import com.mivaro.mlcpcar.util.bindphone.BindPhoneListener;
import com.mivaro.mlcpcar.util.constants.Constant;
import com.mivaro.mlcpcar.widget.ResizeLayout;

import java.util.UUID;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * instance points at the live login screen between onCreate and onDestroy and is null otherwise.
 */
public class LoginActivity extends BaseActivity {

    /**
     * 输入的用户名编辑框
     */
    EditText userNameView;
    /**
     * 输入的密码编辑框
     */
    EditText userPwdView;
    /**
     * 输入的验证码编辑框
     */
    EditText codeEditView;
    /**
     * 点击刷新验证码
     */
    ImageView verifyCodeImage;
    /**
     * 是否需要验证码
     */
    boolean verifyRequired;
    /**
     * 保存的用户名
     */
    String savedUsername;
    /**
     * 保存的密码
     */
    String savedPassword;
    /**
     * 记住密码的Key
     */
    public static String rememberPwdKey = "remember_pwd";
    /**
     * 验证码布局view
     */
    LinearLayout codeLayout;
    /**
     * 登录页面的scrollView
     */
    ScrollView scrollView;
    /**
     * 异步请求验证码
     */
    private LoginCaptchaTask captchaTask;
    /**
     * 界面消息处理
     */
    LoginHandler keyboardHandler = new LoginHandler(this);

    /**
     * 登录界面的实例
     */
    public static LoginActivity instance;
    /**
     * 登录按钮
     */
    private Button loginButton;
    /**
     * 清除用户名按钮
     */
    private RelativeLayout cancelUserNameLayout;
    /**
     * 用户名输入监听
     */
    private TextWatcher userNameWatcher = new LoginUserNameWatcher(this);
    /**
     * 验证码重新获取
     */
    private View.OnFocusChangeListener codeFocusListener = new LoginFocusChangeListener(this);
    /**
     * 登录button和验证码重新获取
     */
    private View.OnClickListener clickListener = new LoginClickListener(this);
    /**
     * 绑定手机监听
     */
    BindPhoneListener bindPhoneListener = new LoginSecurityCheckCallback(this);
    /**
     * 底部的线
     */
    ImageView belowLine;

    /**
     * Activity实例
     *
     * @return BaseActivity
     */
    @Override
    protected final BaseActivity getActivityInstance() {
        return this;
    }

    /**
     * 主布局
     */
    private ResizeLayout mainLayout;
    /**
     * 登录请求使用的UUID
     */
    UUID requestUuid = UUID.randomUUID();

    /**
     * 发起登录请求
     */
    static void login(LoginActivity activity, String username, String password) {
        // Each call builds fresh params, but the same requestUuid goes with every attempt, since
        // it is created once with the activity. The response goes to LoginResponseCallback, which
        // carries the entered name and password along.
        AjaxParams params = new AjaxParams();
        params.put("username", username);
        params.put("password", password);
        // The captcha is sent only when its row is visible and not empty; a hidden row or blank
        // entry leaves verifyCode out entirely.
        if (activity.codeLayout.getVisibility() == View.VISIBLE
                && !TextUtils.isEmpty(activity.codeEditView.getEditableText().toString())) {
            params.put("verifyCode", activity.codeEditView.getEditableText().toString());
        }
        params.put("uuid", activity.requestUuid.toString());
        params.put("jsonViewType", "true");
        params.put("rememberMe", "true");
        params.put("rememberMeType", "app");
        MyApplication.getInstance().getHttpClient().post(Constant.LOGIN_URL, params,
                new LoginResponseCallback(activity, username, password));
    }

    /**
     * 登录成功后保存账号并进入首页
     */
    static void onLoginSuccess(LoginActivity activity, String username, String password, Userbody userbody) {
        // Saves the account under fixed preference keys, clears the logged-out flag and records
        // the login time under a key made of the prefix plus the user name, so each account keeps
        // its own time.
        PrefsUtil.putString(activity, Constant.PREFS_NAME, Constant.KEY_USERNAME, username);
        PrefsUtil.putString(activity, Constant.PREFS_NAME, Constant.KEY_PASSWORD, password);
        PrefsUtil.putBoolean(activity, Constant.PREFS_NAME, Constant.KEY_LOGGED_OUT, false);
        PrefsUtil.putLong(activity, Constant.PREFS_NAME,
                Constant.KEY_LOGIN_TIME_PREFIX + username, System.currentTimeMillis());
        // The user info goes to MainActivity in the bundle, and this screen is finished afterwards
        // so it is no longer on the back stack.
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfo", userbody);
        PrefsUtil.getString(activity, Constant.PREFS_NAME, Constant.KEY_CITY_INFO, "");
        activity.openActivity(MainActivity.class, bundle);
        activity.finishWithAnimation();
    }

    /**
     * Posts an empty sn_request to the user state endpoint; the name and password go only to
     * UserInfoCallback, not into the request.
     */
    static void requestUserState(LoginActivity activity, String username, String password) {
        JSONObject bizParams = new JSONObject();
        try {
            bizParams.put("sn_request", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AjaxParams params = new AjaxParams();
        params.put("bizParams", bizParams.toString());
        MyApplication.getInstance().getHttpClient().post(Constant.USER_STATE_URL, params,
                new UserInfoCallback(activity, username, password));
    }

    /**
     * Only reloads the captcha when its row is visible, so a hidden captcha causes no request.
     */
    static void refreshVerifyCodeIfShown(LoginActivity activity) {
        if (activity.codeLayout.getVisibility() == View.VISIBLE) {
            activity.refreshVerifyCode();
        }
    }

    /**
     * Only sets the flag; nothing here shows codeLayout.
     */
    static void markVerifyRequired(LoginActivity activity) {
        activity.verifyRequired = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        instance = this;

        cancelUserNameLayout = (RelativeLayout) findViewById(R.id.cancelUserNameBtn);
        cancelUserNameLayout.setOnClickListener(clickListener);

        userNameView = (EditText) findViewById(R.id.userNameView);
        userPwdView = (EditText) findViewById(R.id.userPwdView);
        codeEditView = (EditText) findViewById(R.id.codeEditView);

        // 添加username输入内容监听
        userNameView.addTextChangedListener(userNameWatcher);
        // 验证码图片
        verifyCodeImage = (ImageView) findViewById(R.id.verifyCodeImageView);
        // 底部的线
        belowLine = (ImageView) findViewById(R.id.below_line);
        // 验证码获取焦点重新获取图片
        codeEditView.setOnFocusChangeListener(codeFocusListener);
        verifyCodeImage.setOnClickListener(clickListener);
        // 登录Button
        loginButton = (Button) findViewById(R.id.loginBtn);
        loginButton.setOnClickListener(clickListener);

        // 验证码的整体布局view
        codeLayout = (LinearLayout) findViewById(R.id.codeParentView);
        // scrollView
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // 主布局
        mainLayout = (ResizeLayout) findViewById(R.id.mainView);
        // 主布局事件监听
        mainLayout.setOnResizeListener(new LoginSlideListener(this));

        // 获取保存的用户名和密码
        String username = PrefsUtil.getString(this, Constant.PREFS_NAME, Constant.KEY_USERNAME, "");
        String pwd = PrefsUtil.getString(this, Constant.PREFS_NAME, Constant.KEY_PASSWORD, "");

        // Empty saved values leave the fields untouched, so the layout's defaults stay.
        if (!TextUtils.isEmpty(username)) {
            userNameView.setText(username);
        }

        if (!TextUtils.isEmpty(pwd)) {
            userPwdView.setText(pwd);
        }

        // The update check sends an empty sn_request object.
        JSONObject bizParams = new JSONObject();// 联网请求的时候body

        try {
            JSONObject snRequest = new JSONObject();
            bizParams.put("sn_request", snRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AjaxParams params = new AjaxParams();
        params.put("bizParams", bizParams.toString());

        MyApplication.getInstance().getHttpClient().post(
                Constant.UPDATE_URL, params, new UpdateCheckCallback(LoginActivity.this));
    }

    /**
     * 清空输入并重新获取验证码
     */
    final void refreshVerifyCode() {
        // Clears the old entry first, then cancels a still running captcha task so its result
        // cannot replace the newest image; a cancelled AsyncTask delivers to onCancelled instead
        // of onPostExecute.
        codeEditView.setText("");
        if (captchaTask != null && !captchaTask.isCancelled()) {
            captchaTask.cancel(true);
        }
        captchaTask = new LoginCaptchaTask(this);
        captchaTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the login screen turns the global debug flag off and drops the static reference.
        Constant.debugMode = false;
        instance = null;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and handed to moveToBackground instead of finishing this screen; other
        // keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveToBackground();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
