/*
 * Fragment counterpart of BaseActivity: it gives subclasses a shared loading dialog, a centered
 * custom toast, navigation with slide animations, logout and a title bar, and it dismisses its
 * dialogs in onDestroy. Almost every helper goes through getActivity(), so they may only be called
 * while the fragment is attached. The title bar here shows only the title; its back, middle and
 * right areas are hidden.
 */
package com.mivaro.mlcpcar.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.ui.LoginActivity;
import com.mivaro.mlcpcar.util.constants.Constant;
import com.mivaro.mlcpcar.widget.LoadingDialog;

import net.tsz.afinal.http.SessionCookieStore;

public abstract class BaseFragment extends Fragment {
    /**
     * alertDialog and progressDialog are set by subclasses and dismissed in onDestroy.
     */
    protected AlertDialog alertDialog;
    protected ProgressDialog progressDialog;
    private Toast toast;
    /**
     * Public, and holds this base class's name for every subclass.
     */
    public String tag;
    /**
     * The single shared loading dialog; null when none exists.
     */
    private LoadingDialog loadingDialog;

    public BaseFragment() {
        super();
        this.tag = BaseFragment.class.getName();
        this.loadingDialog = null;
    }

    /**
     * Reads the host activity's getParent() to choose where the dialog is built, so the fragment
     * must be attached. The dialog is created once, and later calls show it again with its first
     * message.
     */
    private LoadingDialog showLoadingDialog(final Context context, String message) {
        if(TextUtils.isEmpty(message)) {
            message = this.getString(R.string.loading);
        }

        if(this.loadingDialog == null) {
            if(this.getActivity().getParent() != null) {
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

    /**
     * Shows the loading dialog with the default loading text.
     */
    public final LoadingDialog showLoading() {
        return this.showLoadingDialog(this.getActivity(), null);
    }

    /**
     * view must be the fragment's inflated root containing the title bar ids. Only a non-empty
     * title changes the text, and the back, right and middle areas are hidden in every case.
     */
    public final void setupTitleBar(View view, String title) {
        TextView titleTv = (TextView)view.findViewById(R.id.title);
        RelativeLayout backLayout = (RelativeLayout)view.findViewById(R.id.back);
        RelativeLayout rightLayout = (RelativeLayout)view.findViewById(R.id.rigth);
        RelativeLayout middleLayout = (RelativeLayout)view.findViewById(R.id.middle);
        view.findViewById(R.id.backImage);
        TextView rightImageView = (TextView)view.findViewById(R.id.rigthImage);
        TextView rightTitleTv = (TextView)view.findViewById(R.id.rigthTitle);
        TextView middleImageView = (TextView)view.findViewById(R.id.middleImage);
        TextView middleTitleView = (TextView)view.findViewById(R.id.middleTitle);
        if(!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        backLayout.setVisibility(View.GONE);
        rightLayout.setVisibility(View.GONE);
        String rightText = "";
        if(!TextUtils.isEmpty(rightText)) {
            rightTitleTv.setText("");
            rightTitleTv.setVisibility(View.VISIBLE);
            rightImageView.setVisibility(View.GONE);
            rightTitleTv.setBackgroundDrawable(null);
        }

        middleLayout.setVisibility(View.GONE);
        String middleText = "";
        if(!TextUtils.isEmpty(middleText)) {
            middleTitleView.setText("");
            middleTitleView.setVisibility(View.VISIBLE);
            middleImageView.setVisibility(View.GONE);
            middleTitleView.setBackgroundDrawable(null);
        }

        // Taps on these areas reach listeners that hold no callback, so they change nothing.
        backLayout.setOnClickListener(new FragmentLeftClickListener(this));
        rightLayout.setOnClickListener(new FragmentRightClickListener(this));
        middleLayout.setOnClickListener(new FragmentMiddleClickListener(this));
    }

    public final void openActivity(Class<?> cls) {
        this.openActivity(cls, null);
    }

    /**
     * Starts from the fragment and applies the forward slide on the host activity right after
     * startActivity.
     */
    public final void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this.getActivity(), cls);
        if(bundle != null) {
            intent.putExtras(bundle);
        }

        this.startActivity(intent);
        this.getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    /**
     * The previous toast is not cancelled first, unlike BaseActivity.showToast; a null or empty
     * message shows as blank text.
     */
    public final void showToast(String message) {
        View root = this.getActivity().getLayoutInflater().inflate(R.layout.toast_view, null);
        this.toast = new Toast(this.getActivity());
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
     * The message takes effect only when this call creates the dialog.
     */
    protected final LoadingDialog showLoadingWithMessage(String message) {
        return this.showLoadingDialog(this.getActivity(), message);
    }

    /**
     * Clears the field so the next show call builds a new dialog.
     */
    public final void dismissLoading() {
        if(this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog.cancel();
            this.loadingDialog = null;
        }
    }

    /**
     * Shares Constant.debugMode with BaseActivity.logout, so only the first logout from either
     * class runs until the flag is reset; it closes the tracked activities, clears the session
     * cookies and opens the login screen.
     */
    public final void logout() {
        if(!Constant.debugMode) {
            Constant.debugMode = true;
            MyApplication.getInstance().finishAll();
            SessionCookieStore.getInstance().clear();
            this.openActivity(LoginActivity.class, null);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return super.onCreateView(inflater, container, bundle);
    }

    @Override
    public void onDestroy() {
        // Same teardown as BaseActivity.onDestroy: alertDialog in every case, progressDialog only
        // while showing, then the loading dialog.
        super.onDestroy();
        if(this.alertDialog != null) {
            this.alertDialog.dismiss();
            this.alertDialog = null;
        }

        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        this.dismissLoading();
    }
}
