/*
 * Removes a batch of tags for the user by posting to the addTag endpoint, the same one
 * SubscribeTagsRequest uses, with method -1 instead of 1.
 */
package com.mivaro.cloud.push.pushservice.request;

import android.content.Context;

import com.mivaro.cloud.push.pushservice.DeviceConfig;
import com.mivaro.cloud.push.pushservice.util.PushLogger;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 批量取消订阅标签请求类
 */
@Deprecated
public final class UnsubscribeTagsRequest extends PushRequest {
    private static String LOG_TAG = "Unsubscribe";
    protected String tags;

    /**
     * 批量取消订阅标签请求类
     *
     * @param requestInfo 请求信息
     * @param context     上下文
     * @param tags        标签
     */
    public UnsubscribeTagsRequest(RequestInfo requestInfo, Context context, String tags) {
        super(requestInfo, context);
        this.tags = tags;
        setUrl(DeviceConfig.getServerUrl() + "/addTag.htm");
    }

    @Override
    protected final void buildParams(List<BasicNameValuePair> params) {
        // The method value -1 is the only difference from the subscribe body; appCode, userId and
        // tagList are built the same way.
        params.add(new BasicNameValuePair("method", "-1"));
        params.add(new BasicNameValuePair("appCode", this.appInfo.appId));
        params.add(new BasicNameValuePair("userId", this.appInfo.userId));
        // A string not in the ["a","b"] form yields null and adds no tagList field; each parsed
        // tag becomes its own repeated tagList field.
        String[] tagArray = TagParser.splitTags(this.tags);
        if (tagArray != null) {
            for (int i = 0; i < tagArray.length; i++) {
                params.add(new BasicNameValuePair("tagList", tagArray[i]));
            }
        }
        PushLogger.logDebugTagged(LOG_TAG, "unsubscribe tags param is " + params.toString());
    }
}
