package com.mivaro.cloud.push.pushservice.request;

import com.mivaro.cloud.push.pushservice.util.PushLogger;

/**
 * 订阅或去订阅 时 标签的转化
 */
public final class TagParser {
    /**
     * Turns a bracketed list such as ["a","b"] into {a, b}: it takes the text between the first
     * "[" and the first "]" after it, splits it on commas and removes all double quotes.
     */
    public static String[] splitTags(String tags) {
        String[] tagArray = null;
        if ((tags == null) || (tags.length() == 0)) {
            PushLogger.logWarning("MethodUtils", "No tags specified, do nothing.");
        } else {
            // Input without "[", or with no "]" after it, yields null.
            int open = tags.indexOf("[");
            int close = tags.indexOf("]", open + 1);
            if ((open >= 0) && (close > open)) {
                tagArray = tags.substring(open + 1, close).split(",");
                for (int k = 0; k < tagArray.length; k++) {
                    tagArray[k] = tagArray[k].replace("\"", "");
                }
            }
        }
        return tagArray;
    }
}
