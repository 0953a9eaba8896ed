/*
 * Processes the message-list reply for the main screen. The JSON is parsed into a MessageResult. A
 * result other than SUCCESS is mapped to error text and toasted. SUCCESS saves the reply
 * timestamp, replaces MainActivity.messages with the body, and updates the unread badge from
 * entries of type "0". A failed request logs the user out when the session is invalid; otherwise
 * it shows the network warning.
 */
package com.mivaro.mlcpcar.ui;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.message.MessageEntity;
import com.mivaro.mlcpcar.entity.message.MessageResult;
import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.constants.Constant;
import com.mivaro.mlcpcar.util.constants.ErrorMessages;

import net.tsz.afinal.http.AjaxCallBack;

final class MessageCallback extends AjaxCallBack {
    final MainActivity activity;

    MessageCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onSuccess(Object t) {
        String response = (String) t;
        super.onSuccess(response);
        try {
            Object parsed = JsonParser.parse(response, MessageResult.class);
            if (parsed != null) {
                MessageResult messageResult = (MessageResult) parsed;
                String result = messageResult.getResult();
                // An empty or null result code also takes the error branch; when ErrorMessages
                // returns "-888888", no toast is shown.
                if (TextUtils.isEmpty(result) || !result.equalsIgnoreCase("SUCCESS")) {
                    String errorMessage = ErrorMessages.getErrorMessage(result);
                    if (!errorMessage.equals("-888888")) {
                        this.activity.showToast(errorMessage);
                    }
                } else {
                    // The timestamp is saved under the message-type query URL key.
                    AppUtil.saveString(Constant.messageTypeQueryUrl, messageResult.getTimestamp());
                    MainActivity.messages = messageResult.getBody();
                    int unreadCount = 0;
                    // unreadCount adds up over all type "0" entries and the badge is refreshed
                    // after each one, so the last refresh shows the full total; entries of other
                    // types are skipped.
                    for (MessageEntity messageEntity : MainActivity.messages) {
                        if ("0".equals(messageEntity.getType())) {
                            String unReadNum = messageEntity.getUnReadNum();
                            // Blank or literal "null" counts add nothing. Any other non-numeric
                            // text throws NumberFormatException, which the outer catch prints, and
                            // the badge stays as it was last set.
                            if (!(TextUtils.isEmpty(unReadNum) || unReadNum.equals("null"))) {
                                unreadCount += Integer.parseInt(unReadNum);
                            }
                            if (unreadCount > 0) {
                                String countText;
                                if (MainActivity.messageCountView != null) {
                                    countText = String.valueOf(unreadCount);
                                    // Totals above 99 show as "99+"; for example 37 + 80 = 117
                                    // gives "99+", while 45 shows "45".
                                    if (unreadCount > 99) {
                                        countText = "99+";
                                    }
                                    MainActivity.messageCountView.setVisibility(View.VISIBLE);
                                    MainActivity.messageCountView.setText(countText);
                                }
                            } else if (MainActivity.messageCountView != null) {
                                MainActivity.messageCountView.setVisibility(View.GONE);
                                MainActivity.messageCountView.setText(String.valueOf(unreadCount));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        // An invalid session logs the user out instead of warning.
        if (errorNo == AjaxCallBack.SESSION_INVALID) {
            this.activity.logout();
        } else {
            this.activity.showToast(this.activity.getString(R.string.network_warn));
        }
    }
}
