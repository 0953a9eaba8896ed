/*
 * Base for the app's activities: onCreate registers each instance with the application and, from
 * KitKat on, gives the window a tinted translucent status bar, and onDestroy dismisses its
 * dialogs. Subclasses supply getActivityInstance and then use shared helpers for navigation with
 * slide animations, a single reusable loading dialog, a centered custom toast and a title bar
 * whose back, middle and right areas call a StateCallback through the listener classes. The
 * loadingDialog and toast fields are state shared across these helpers: one dialog instance is
 * reused until dismissLoadingDialog clears it, and each new toast cancels the previous one.
 */
package com.mivaro.mlcpcar.ui.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.json.StateCallback;
import com.mivaro.mlcpcar.ui.LoginActivity;
import com.mivaro.mlcpcar.util.LogUtil;
import com.mivaro.mlcpcar.util.constants.Constant;
import com.mivaro.mlcpcar.widget.LoadingDialog;
import com.mivaro.mlcpcar.widget.StatusBarTintManager;

import net.tsz.afinal.http.SessionCookieStore;

@SuppressLint("InlinedApi") public abstract class BaseActivity extends FragmentActivity {
    public static final String TAG = BaseActivity.class.getName();
    /**
     * Last toast shown by showToast, kept so the next toast and the finish helpers can cancel it
     * first.
     */
    private Toast toast;
    /**
     * Set by subclasses; onDestroy dismisses it whether or not it is showing.
     */
    protected AlertDialog alertDialog;
    /**
     * Set by subclasses; onDestroy dismisses and clears it only while it is showing.
     */
    protected ProgressDialog progressDialog;
    /**
     * Assigned in onCreate before super.onCreate, so it is null until onCreate runs.
     */
    protected MyApplication app;
    /**
     * The one loading dialog shared by every show method; null means none exists, and
     * dismissLoadingDialog resets it so the next call builds a fresh one.
     */
    private LoadingDialog loadingDialog;
    private int loadingCount;

    public BaseActivity() {
        super();
        this.loadingDialog = null;
        this.loadingCount = 0;
    }

    /**
     * Creates the dialog only on first use; while it exists, a later call shows the same instance
     * and keeps its first message, so showLoading("A") then showLoading("B") still shows "A". When
     * this activity is embedded in another (getParent() non-null) the dialog is built on the
     * parent; every caller passes this activity as context.
     */
    private LoadingDialog showLoadingDialog(final Context context, String message) {
        if(TextUtils.isEmpty(message)) {
            message = this.getString(R.string.loading);
        }

        if(this.loadingDialog == null) {
            if(this.getParent() != null) {
                this.loadingDialog = new LoadingDialog(((Activity)context).getParent());
            }
            else {
                this.loadingDialog = new LoadingDialog(context);
            }

            this.loadingDialog.setMessage(message);
        }

        this.loadingDialog.show();
        return this.loadingDialog;
    }

    private void cancelToast() {
        if(this.toast != null) {
            this.toast.cancel();
        }
    }

    /**
     * Must return the activity itself; onCreate logs its class name and registers it with the
     * application.
     */
    protected abstract BaseActivity getActivityInstance();

    /**
     * Finishes with the given code and an empty result intent.
     */
    protected final void finishWithCode(int code) {
        this.finishWithResult(null, code);
    }

    /**
     * The result is set before finish so the caller's onActivityResult receives it, and the
     * reverse slide must follow finish to apply to this transition. A null bundle still sends an
     * Intent, just with no extras.
     */
    public final void finishWithResult(Bundle bundle, int code) {
        this.cancelToast();
        Intent intent = new Intent();
        if(bundle != null) {
            intent.putExtras(bundle);
        }

        this.setResult(code, intent);
        this.finish();
        this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    /**
     * Uses the system's default transition, unlike finishWithAnimation and finishWithResult.
     */
    public final void finishActivity() {
        this.cancelToast();
        super.finish();
    }

    public final void finishWithAnimation() {
        this.cancelToast();
        super.finish();
        this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    protected final LoadingDialog showDefaultLoading() {
        return this.showLoadingDialog(this, null);
    }

    /**
     * The message is always the default loading text. The dialog is made non-cancelable only when
     * this call creates it; if one opened by showLoading still exists, that instance is shown
     * again with its cancelable setting unchanged.
     */
    public final LoadingDialog showUncancelableLoading() {
        String msg = null;
        if(TextUtils.isEmpty(msg)) {
            msg = this.getString(R.string.loading);
        }

        if(this.loadingDialog == null) {
            if(this.getParent() != null) {
                this.loadingDialog = new LoadingDialog(this.getParent());
            }
            else {
                this.loadingDialog = new LoadingDialog(this);
            }

            this.loadingDialog.setMessage(msg);
            this.loadingDialog.setCancelable(false);
        }

        this.loadingDialog.show();
        return this.loadingDialog;
    }

    public final LoadingDialog showLoading(String message) {
        return this.showLoadingDialog(this, message);
    }

    public final void openActivity(Class<?> cls) {
        this.openActivity(cls, null);
    }

    /**
     * Slides the new screen in from the right; the animation call must come right after
     * startActivity to apply to it.
     */
    public final void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if(bundle != null) {
            intent.putExtras(bundle);
        }

        this.startActivity(intent);
        this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    /**
     * Like openActivity, but the result returns to onActivityResult with requestCode.
     */
    public final void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if(bundle != null) {
            intent.putExtras(bundle);
        }

        this.startActivityForResult(intent, requestCode);
        this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    // FLAG_TRANSLUCENT_STATUS
    @TargetApi(19)
    protected void setTranslucentStatus() {
        // Adds the translucent-status flag to the current window attributes while keeping the
        // other flags; onCreate calls it only from KitKat (API 19) up.
        Window window = this.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(winParams);
    }

    /**
     * The current content view must already contain the title bar ids; looked up before
     * setContentView they come back null and the first visibility change throws. An empty title,
     * rightText or middleText leaves the layout's own text and icons, while a non-empty text
     * replaces that area's icon. All three listeners are attached even to hidden areas and pass
     * clicks to stateCallback, which may be null.
     */
    public final void setupTitleBar(String title, boolean showBack, boolean showRight, boolean showMiddle, String rightText, String middleText, StateCallback stateCallback) {
        TextView titleTv = (TextView)this.findViewById(R.id.title);
        RelativeLayout backLayout = (RelativeLayout)this.findViewById(R.id.back);
        RelativeLayout rightLayout = (RelativeLayout)this.findViewById(R.id.rigth);
        RelativeLayout middleLayout = (RelativeLayout)this.findViewById(R.id.middle);
        this.findViewById(R.id.backImage);
        TextView rightImageView = (TextView)this.findViewById(R.id.rigthImage);
        TextView rightTitleView = (TextView)this.findViewById(R.id.rigthTitle);
        TextView middleImageView = (TextView)this.findViewById(R.id.middleImage);
        TextView middleTitleView = (TextView)this.findViewById(R.id.middleTitle);
        if(!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        if(showBack) {
            backLayout.setVisibility(View.VISIBLE);
        }
        else {
            backLayout.setVisibility(View.GONE);
        }

        if(showRight) {
            rightLayout.setVisibility(View.VISIBLE);
        }
        else {
            rightLayout.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(rightText)) {
            rightTitleView.setText(rightText);
            rightTitleView.setVisibility(View.VISIBLE);
            rightImageView.setVisibility(View.GONE);
            rightTitleView.setBackgroundDrawable(null);
        }

        if(showMiddle) {
            middleLayout.setVisibility(View.VISIBLE);
        }
        else {
            middleLayout.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(middleText)) {
            middleTitleView.setText(middleText);
            middleTitleView.setVisibility(View.VISIBLE);
            middleImageView.setVisibility(View.GONE);
            middleTitleView.setBackgroundDrawable(null);
        }

        backLayout.setOnClickListener(new ActivityLeftClickListener(this,stateCallback));
        rightLayout.setOnClickListener(new ActivityRightClickListener(this, stateCallback));
        middleLayout.setOnClickListener(new ActivityMiddleClickListener(this, stateCallback));
    }

    /**
     * Right area shown, middle hidden: ("Orders", true, "Edit", cb) shows the back area, the right
     * text "Edit" and no middle area.
     */
    public final void setupTitleBar(String title, boolean showBack, String rightText, StateCallback stateCallback) {
        this.setupTitleBar(title, showBack, true, false, rightText, "", stateCallback);
    }

    /**
     * Back, middle and right areas are all shown.
     */
    public final void setupTitleBar(String title, String middleText, String rightText, StateCallback stateCallback) {
        this.setupTitleBar(title, true, true, true, rightText, middleText, stateCallback);
    }

    /**
     * Back and middle areas shown, right hidden.
     */
    public final void setupTitleBar(String title, String middleText, StateCallback stateCallback) {
        this.setupTitleBar(title, true, false, true, "", middleText, stateCallback);
    }

    /**
     * Only the title and the back area are shown.
     */
    public final void setupTitleBar(String title, StateCallback stateCallback) {
        this.setupTitleBar(title, true, false, false, "", "", stateCallback);
    }

    /**
     * Cancels any earlier toast so messages replace each other instead of queueing, then shows the
     * toast_view layout centered on screen; an empty resolved string shows as blank text.
     */
    public final void showToast(int msgId) {
        this.cancelToast();
        View root = this.getLayoutInflater().inflate(R.layout.toast_view, null);
        this.toast = new Toast(this.getApplicationContext());
        this.toast.setView(root);
        this.toast.setGravity(Gravity.CENTER, 0, 0);
        TextView toastTv = (TextView)root.findViewById(R.id.text_toast);
        String msg = this.getString(msgId);
        if(TextUtils.isEmpty(msg)) {
            msg = "";
        }

        toastTv.setText(msg);
        this.toast.show();
    }

    /**
     * Same as the resource variant; a null or empty message shows as blank text.
     */
    public final void showToast(String message) {
        this.cancelToast();
        View root = this.getLayoutInflater().inflate(R.layout.toast_view, null);
        this.toast = new Toast(this.getApplicationContext());
        this.toast.setView(root);
        this.toast.setGravity(Gravity.CENTER, 0, 0);
        TextView toastTv = (TextView)root.findViewById(R.id.text_toast);
        if(TextUtils.isEmpty(message)) {
            message = "";
        }

        toastTv.setText(message);
        this.toast.show();
    }

    /**
     * Dismiss, cancel and null in turn, so the next show method creates a new dialog with its own
     * message and cancelable setting; with no dialog it does nothing.
     */
    public final void dismissLoadingDialog() {
        if(this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog.cancel();
            this.loadingDialog = null;
        }
    }

    /**
     * Runs only while Constant.debugMode is false and sets it to true first, so repeated calls do
     * nothing until other code resets the flag. It then closes every activity the application
     * tracks, drops the session cookies and opens the login screen.
     */
    public final void logout() {
        if(!Constant.debugMode) {
            Constant.debugMode = true;
            MyApplication.getInstance().finishAll();
            SessionCookieStore.getInstance().clear();
            this.openActivity(LoginActivity.class, null);
        }
    }

    /**
     * Sends the whole task to the background without finishing it; an embedded activity makes the
     * call on its parent.
     */
    public final void moveToBackground() {
        if(this.getParent() != null) {
            this.getParent().moveTaskToBack(true);
        }
        else {
            this.moveTaskToBack(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same reverse slide as finishWithAnimation.
        super.onBackPressed();
        this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onCreate(android.os.Bundle bundle) {
        LogUtil.debug(TAG, this.getClass().getSimpleName() + " onCreate() invoked!!");
        LogUtil.info(TAG, this.getActivityInstance().getClass().getName());
        // This must come before any content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // From KitKat on, the status bar is made translucent and a tint in top_color is drawn
        // behind it; older versions keep the default bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.setTranslucentStatus();
            StatusBarTintManager statusBarTintManager = new StatusBarTintManager(this);

            statusBarTintManager.enableStatusBarTint();
            statusBarTintManager.setStatusBarTintResource(R.color.top_color);
        }

        // This registration is what lets logout's finishAll close this activity.
        this.app = (MyApplication)this.getApplication();
        this.app.addActivity(this.getActivityInstance());
        // super.onCreate runs last, after the window feature and flags are set; subclasses set
        // their content only after it returns.
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs are dismissed so none outlives the activity's window; the loading dialog is
        // cleared last.
        if(this.alertDialog != null) {
            this.alertDialog.dismiss();
            this.alertDialog = null;
        }

        // A progress dialog that is not showing keeps its reference.
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        this.dismissLoadingDialog();
    }

    /**
     * These lifecycle overrides only delegate; a subclass that overrides them must still call
     * super.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
