/*
 * Hosts three home tabs, a message list, the home page and settings, switched by a RadioGroup
 * whose child order must match the fragments list. onCreate shows the home fragment, passes the
 * user info to settings, fetches messages and splash data, copies a session cookie value into
 * Constant and registers for push unless the push preference is off. Push notifications arrive
 * through onPushMessage, which either jumps to the message tab and closes other screens or
 * refetches messages. messageCountView and messages are static, so they are shared beyond this
 * instance.
 */
package com.mivaro.mlcpcar.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.message.MessageEntity;
import com.mivaro.mlcpcar.entity.userinfo.Userbody;
import com.mivaro.mlcpcar.ui.base.BaseActivity;
import com.mivaro.mlcpcar.ui.base.PushBaseActivity;
import com.mivaro.mlcpcar.ui.home.HomeFragment;
import com.mivaro.mlcpcar.ui.home.MessageFragment;
import com.mivaro.mlcpcar.ui.home.SettingFragment;
import com.mivaro.mlcpcar.util.PrefsUtil;
import com.mivaro.mlcpcar.util.PushUtils;
import com.mivaro.mlcpcar.util.constants.Constant;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.SessionCookieStore;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends PushBaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * 首页的菜单页面
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * 消息个数
     */
    public static TextView messageCountView;
    /**
     * 消息列表
     */
    public static List<MessageEntity> messages = null;
    /**
     * Tab切换的RadioGroup
     */
    private RadioGroup tabGroup;
    /**
     * 当前Tab位置
     */
    private int currentTab;
    /**
     * Bundle数据
     */
    private Bundle arguments;
    /**
     * 存储的用户信息
     */
    private Userbody userInfo;

    @Override
    protected final BaseActivity getActivityInstance() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        messageCountView = (TextView) findViewById(R.id.countView);
        // Order fixes tab positions: index 0 messages, 1 home, 2 settings, matched by child index
        // in onCheckedChanged.
        fragments.add(new MessageFragment());
        fragments.add(new HomeFragment());

        SettingFragment settingFragment = new SettingFragment();

        Bundle bundle = new Bundle();

        arguments = getIntent().getExtras();

        // Settings gets arguments only when the intent carries user info; otherwise it is added
        // without any.
        if (arguments != null) {

            userInfo = (Userbody) arguments.getSerializable("userInfo");

            if (userInfo != null) {
                bundle.putSerializable("userInfo", userInfo);
                settingFragment.setArguments(bundle);
            }

        }

        fragments.add(settingFragment);

        tabGroup = (RadioGroup) findViewById(R.id.main_tab);
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        // Only the home fragment is added at start; the others are added the first time their tab
        // is checked.
        ft.add(R.id.tab_content, fragments.get(1));
        ft.commit();
        tabGroup.setOnCheckedChangeListener(this);

        arguments = getIntent().getExtras();

        if (arguments != null) {
            userInfo = (Userbody) arguments.getSerializable("userInfo");
        }
        // 拉取消息
        requestMessages();

        JSONObject bizParams = new JSONObject();// 联网请求的时候body

        try {
            JSONObject sn_request = new JSONObject();

            // Sends the stored effective time, or an empty string when none was saved, to the
            // splash endpoint.
            sn_request.put("effectiveTime",
                    PrefsUtil.getString(this, Constant.PREFS_NAME, Constant.KEY_EFFECTIVE_TIME, ""));

            bizParams.put("sn_request", sn_request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AjaxParams params = new AjaxParams();
        params.put("bizParams", bizParams.toString());

        MyApplication.getInstance().getHttpClient().post(
                Constant.SPLASH_URL, params, new SplashCallback(MainActivity.this));

        // 登录时服务器写入的cookie，其值即客户编号
        for (Cookie cookie : SessionCookieStore.cookiesFor(Constant.baseUrl).getCookies()) {
            // If several cookies share the name the last one wins; when none matches, the value
            // stays as it was.
            if (cookie.getName().equals(Constant.cookieKey)) {
                Constant.cookieValue = cookie.getValue();
            }
        }
        // Push is registered unless the push preference was saved as false; it defaults to on.
        if (PrefsUtil.getBoolean(this, Constant.PREFS_NAME, "push", true)) {
            PushUtils.registerPush(this);
        }
    }

    /**
     * 拉取消息
     */
    private void requestMessages() {
        JSONObject bizParams = new JSONObject();// 联网请求的时候body

        try {
            JSONObject sn_request = new JSONObject();
            bizParams.put("sn_request", sn_request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AjaxParams params = new AjaxParams();
        params.put("bizParams", bizParams.toString());

        MyApplication.getInstance().getHttpClient().post(
                Constant.MESSAGE_URL, params, new MessageCallback(this));
    }

    /**
     * 接受到推送的消息，将会被触发
     *
     * @param message push_message    切换到消息页并关闭其他界面
     *                push_refresh    重新拉取消息
     */
    @Override
    public final void onPushMessage(String message) {
        // message is the receiver of equals, so it must not be null; strings other than the two
        // handled are ignored.
        if (message.equals("push_message")) {
            // Checking the first radio button fires onCheckedChanged, which brings up the message
            // fragment.
            RadioButton rb = (RadioButton) tabGroup.getChildAt(0);
            rb.setChecked(true);
            List<Class> exceptClasses = new ArrayList<>();
            exceptClasses.add(MainActivity.class);
            // Closes every other tracked activity, keeping only MainActivity.
            MyApplication.getInstance().finishOthers(exceptClasses);

        } else if (message.equals("push_refresh")) {
            requestMessages();
        }
    }


    @Override
    public void onBackPressed() {
        // Back sends the app to the background rather than finishing the home screen.
        moveToBackground();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Finds the fragment index by matching the checked id against child positions, so each
        // button's position must equal its fragment's index.
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            if (tabGroup.getChildAt(i).getId() == checkedId) {
                Fragment fragment = fragments.get(i);
                FragmentTransaction ft = getSupportFragmentManager()
                        .beginTransaction();
                // The outgoing fragment gets onPause and an already added target gets onResume
                // called directly, since hide and show alone do not run those lifecycle callbacks.
                fragments.get(currentTab).onPause();
                if (fragment.isAdded()) {
                    fragment.onResume();

                } else {
                    ft.add(R.id.tab_content, fragment);
                }
                // Each fragment is then shown or hidden in its own transaction, leaving only the
                // target visible; commitAllowingStateLoss lets the switch go through even after
                // state is saved.
                for (int j = 0; j < fragments.size(); j++) {
                    Fragment fragmentSub = fragments.get(j);
                    FragmentTransaction fts = getSupportFragmentManager()
                            .beginTransaction();
                    if (i == j) {
                        fts.show(fragmentSub);
                    } else {
                        fts.hide(fragmentSub);
                    }
                    fts.commitAllowingStateLoss();
                }
                currentTab = i; // 更新目标tab为当前tab

                // The add transaction for a newly shown fragment is committed after the show and
                // hide transactions.
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
