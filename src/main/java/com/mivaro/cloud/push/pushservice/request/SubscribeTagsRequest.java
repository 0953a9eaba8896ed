/*
 * Subscribes the user to a batch of tags by posting to the addTag endpoint with method 1;
 * UnsubscribeTagsRequest posts to the same endpoint with -1.
 */
package com.mivaro.cloud.push.pushservice.request;

import android.content.Context;

import com.mivaro.cloud.push.pushservice.DeviceConfig;
import com.mivaro.cloud.push.pushservice.util.PushLogger;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 批量订阅标签请求类
 */
@Deprecated
public final class SubscribeTagsRequest extends PushRequest {
    private static String LOG_TAG = "Subscribe";
    protected String tags;

    /**
     * 批量订阅标签请求类
     *
     * @param requestInfo 请求信息
     * @param context     上下文
     * @param tags        标签
     */
    public SubscribeTagsRequest(RequestInfo requestInfo, Context context, String tags) {
        super(requestInfo, context);
        this.tags = tags;
        setUrl(DeviceConfig.getServerUrl() + "/addTag.htm");
    }

    @Override
    protected final void buildParams(List<BasicNameValuePair> params) {
        params.add(new BasicNameValuePair("method", "1"));
        params.add(new BasicNameValuePair("appCode", this.appInfo.appId));
        // userId is sent even when it is empty.
        params.add(new BasicNameValuePair("userId", this.appInfo.userId));
        // Example: tags ["news","sport"] become two repeated tagList fields, news and sport; a
        // null, empty or unbracketed string adds no tagList field, and the request is still sent.
        String[] tagArray = TagParser.splitTags(this.tags);
        if (tagArray != null) {
            for (int i = 0; i < tagArray.length; i++)
                params.add(new BasicNameValuePair("tagList", tagArray[i]));
        }
        PushLogger.logDebugTagged(LOG_TAG, "subscribe tags param is " + params.toString());
    }
}
