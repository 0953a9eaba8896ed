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
            int i = tags.indexOf("[");
            int j = tags.indexOf("]", i + 1);
            if ((i >= 0) && (j > i)) {
                tagArray = tags.substring(i + 1, j).split(",");
                for (int k = 0; k < tagArray.length; k++) {
                    tagArray[k] = tagArray[k].replace("\"", "");
                }
            }
        }
        return tagArray;
    }
}
