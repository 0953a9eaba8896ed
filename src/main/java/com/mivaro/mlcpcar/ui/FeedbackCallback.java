/*
 * Handles the server's reply to a feedback submission for FeedbackActivity. Both the success and
 * failure paths dismiss the loading dialog first. A parsed result of "success" stores the returned
 * timestamp, closes the screen and shows a thanks toast, while any other result shows the server's
 * own message.
 */
package com.mivaro.mlcpcar.ui;

import android.text.TextUtils;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.feedback.FeedbackResult;
import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.http.AjaxCallBack;

final class FeedbackCallback extends AjaxCallBack {
    final FeedbackActivity activity;

    FeedbackCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object content) {
        String response = (String) content;
        super.onSuccess(response);
        activity.dismissLoadingDialog();

        // A reply that parses to null shows nothing, and a parse failure inside this block falls
        // back to the network warning.
        try {
            FeedbackResult feedbackResult = (FeedbackResult) JsonParser.parse(response, FeedbackResult.class);
            if (feedbackResult != null) {
                String result = feedbackResult.getResult();
                // The match ignores case, so "SUCCESS" also counts; an empty or missing result
                // takes the server-message branch.
                if (!TextUtils.isEmpty(result)
                        && result.equalsIgnoreCase("success")) {
                    // Stores the server's timestamp under feedbackTimestampKey before the screen
                    // closes.
                    AppUtil.saveString(Constant.feedbackTimestampKey, feedbackResult.getTimestamp());
                    // Closing cancels the screen's toast, so the success toast is shown after it.
                    activity.finishWithAnimation();
                    activity.showToast(R.string.feedback_ok_text);
                } else {
                    activity.showToast(feedbackResult.getResultMsg());
                }
            }
        } catch (Exception e) {
            activity.showToast(R.string.network_warn);
        }

    }

    @Override
    public final void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        activity.dismissLoadingDialog();

        // SESSION_INVALID ends the session instead of showing the network warning.
        if (errorNo == AjaxCallBack.SESSION_INVALID) {
            activity.logout();
        } else {
            activity.showToast(R.string.network_warn);
        }
    }
}
