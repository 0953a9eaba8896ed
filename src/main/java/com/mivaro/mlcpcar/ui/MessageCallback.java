package com.mivaro.mlcpcar.ui;

import android.text.TextUtils;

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
    public final void onSuccess(Object obj) {
        String str = (String) obj;
        super.onSuccess(str);
        try {
            JsonParser.getInstance();
            Object parse = JsonParser.parse(str, MessageResult.class);
            if (parse != null) {
                MessageResult messageResult = (MessageResult) parse;
                String result = messageResult.getResult();
                if (TextUtils.isEmpty(result) || !result.equalsIgnoreCase("SUCCESS")) {
                    String errorMessage = ErrorMessages.getErrorMessage(result);
                    if (!errorMessage.equals("-888888")) {
                        this.activity.showToast(errorMessage);
                    }
                } else {
                    AppUtil.saveString(Constant.messageTypeQueryUrl, messageResult.getTimestamp());
                    MainActivity.messages = messageResult.getBody();
                    int i = 0;
                    for (MessageEntity messageEntity : MainActivity.messages) {
                        if ("0".equals(messageEntity.getType())) {
                            str = messageEntity.getUnReadNum();
                            if (!(TextUtils.isEmpty(str) || str.equals("null"))) {
                                i += Integer.parseInt(str);
                            }
                            if (i > 0) {
                                String valueOf;
                                if (MainActivity.messageCountView != null) {
                                    valueOf = String.valueOf(i);
                                    if (i > 99) {
                                        valueOf = "99+";
                                    }
                                    MainActivity.messageCountView.setVisibility(0);
                                    MainActivity.messageCountView.setText(valueOf);
                                }
                            } else if (MainActivity.messageCountView != null) {
                                MainActivity.messageCountView.setVisibility(8);
                                MainActivity.messageCountView.setText(String.valueOf(i));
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
    public final void onFailure(Throwable th, int i, String str) {
        super.onFailure(th, i, str);
        if (i == -999999) {
            this.activity.logout();
        } else {
            this.activity.showToast(this.activity.getString(R.string.network_warn));
        }
    }
}
