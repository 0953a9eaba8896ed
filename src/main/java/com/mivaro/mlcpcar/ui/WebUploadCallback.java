/*
 * Handles the reply to a web-page picture upload. It closes the loading dialog and passes the
 * response to the page's callback function as a single-quoted JavaScript string argument; if that
 * fails, or the request fails, it shows a toast. escapeJsString keeps the response text inside
 * that quoted literal.
 */
package com.mivaro.mlcpcar.ui;

import com.mivaro.mlcpcar.R;

import net.tsz.afinal.http.AjaxCallBack;

final class WebUploadCallback extends AjaxCallBack {
    final MyWebViewActivity activity;

    WebUploadCallback(MyWebViewActivity myWebViewActivity) {
        this.activity = myWebViewActivity;
    }

    @Override
    public final void onSuccess(Object t) {
        String response = (String) t;
        super.onSuccess(response);
        this.activity.dismissLoadingDialog();
        try {
            // For callback "onUp" and response "ok", this loads javascript:onUp('ok'). A null
            // response becomes the text "null".
            this.activity.loadUrlWithParams(this.activity.webView, "javascript:" + this.activity.callbackName + "('" + escapeJsString(String.valueOf(response)) + "')");
        } catch (Exception e) {
            this.activity.showToast(R.string.network_warn);
        }
    }

    /**
     * Control characters, both quote marks, backslash, angle brackets, ampersand, percent sign,
     * and the line and paragraph separators are each replaced by a backslash-u escape with four
     * hex digits. For example, a single quote (hex 27) becomes backslash-u followed by 0027. All
     * other characters pass through unchanged.
     */
    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c == '&' || c == '%' || c == '\u2028' || c == '\u2029') {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                // Left-pads the hex digits to four. Newline's hex "a" becomes "000a"; no escaped
                // character needs more than four digits.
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
    public final void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        this.activity.dismissLoadingDialog();
        // A session-invalid error shows the upload-failed toast; any other error shows the network
        // warning.
        if (errorNo == AjaxCallBack.SESSION_INVALID) {
            this.activity.showToast("上传失败");
        } else {
            this.activity.showToast(R.string.network_warn);
        }
    }
}
