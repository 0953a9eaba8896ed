/*
 * Handles taps on push notifications. It parses the push JSON carried in the "msg" extra. If the
 * app already has activities, it opens the promotion list, plus a web page when the message has a
 * URL. Otherwise it launches the app's start screen.
 */
package com.mivaro.mlcpcar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.entity.message.PushResult;
import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.ui.MyWebViewActivity;
import com.mivaro.mlcpcar.ui.PromotionActivity;
import com.mivaro.mlcpcar.util.LogUtil;

import java.util.List;

/**
 * 消息推送
 */
public class PushPendingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The "msg" extra holds the raw push JSON that the notification's pending intent was built
        // with.
        final String msg = intent.getExtras().getString("msg");
        // These stay empty if parsing throws or returns null, so a bad message still opens the
        // promotion list, just without a web page.
        String url = "";
        String msgType = "";
        String timeMillis = "";
        try {
            PushResult result = (PushResult) JsonParser.parse(msg, PushResult.class);
            if(result!=null){
                url = result.getUrl();
                msgType = result.getMsgType();
                timeMillis = result.getTimestamp();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<?> myStack = MyApplication.getInstance().getActivityStack();
        LogUtil.debug("push", "-------hasActivity-------" + myStack.toString());
        // A non-empty activity stack decides between opening content and just launching the app.
        boolean hasActivity = myStack != null && myStack.size() > 0;
        
        Intent[] intents;
        if(hasActivity){
            Intent messageIntent= new Intent();
            messageIntent.setAction("com.mivaro.mlcpcar.message");
            messageIntent.putExtra("message", "push_message");
            context.sendBroadcast(messageIntent);
            
            // The array only has room for the web page intent when the message carries a URL.
            if(TextUtils.isEmpty(url)){
                intents = new Intent[1];
            }else{
                intents = new Intent[2];
            }
            Bundle bundle = new Bundle();
            bundle.putString("categoryCode", msgType);
            bundle.putString("timestamp", timeMillis);
            // startActivities puts the last intent on top, so with a URL the web page shows above
            // the promotion list and back returns to the list.
            intents[0] = new Intent(context, PromotionActivity.class);
            intents[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intents[0].putExtras(bundle);
            
            if(!TextUtils.isEmpty(url)){
                Bundle urlBundle = new Bundle();
                urlBundle.putString("url", url);
                intents[1] = new Intent(context, MyWebViewActivity.class);
                intents[1].putExtras(urlBundle);
            }
        }else{
            // With no activities on the stack, the message details are dropped and the app starts
            // from its launcher entry, resetting the task if needed.
            intents = new Intent[] {context.getPackageManager().getLaunchIntentForPackage("com.mivaro.mlcpcar")};
            intents[0].setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        

        context.startActivities(intents);
    }
}
