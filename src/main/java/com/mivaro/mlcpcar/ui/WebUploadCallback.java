package com.mivaro.mlcpcar.ui;

import com.mivaro.mlcpcar.R;

import net.tsz.afinal.http.AjaxCallBack;

final class WebUploadCallback extends AjaxCallBack {
    final MyWebViewActivity activity;

    WebUploadCallback(MyWebViewActivity myWebViewActivity) {
        this.activity = myWebViewActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        String str = (String) obj;
        super.onSuccess(str);
        this.activity.dismissLoadingDialog();
        try {
            this.activity.loadUrlWithParams(this.activity.webView, "javascript:" + this.activity.callbackName + "('" + escapeJsString(String.valueOf(str)) + "')");
        } catch (Exception e) {
            this.activity.showToast(R.string.network_warn);
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c == '&' || c == '%' || c == '\u2028' || c == '\u2029') {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public final void onFailure(Throwable th, int i, String str) {
        super.onFailure(th, i, str);
        this.activity.dismissLoadingDialog();
        if (i == -999999) {
            this.activity.showToast("上传失败");
        } else {
            this.activity.showToast(R.string.network_warn);
        }
    }
}
