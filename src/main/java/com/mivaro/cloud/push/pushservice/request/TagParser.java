package com.mivaro.cloud.push.pushservice.request;

import com.mivaro.cloud.push.pushservice.util.PushLogger;

/**
 * 订阅或去订阅 时 标签的转化
 */
public final class TagParser {
    /**
     * Turns a bracketed list such as ["a","b"] into {a, b}: it takes the text between the first
     * "[" and the first "]", splits it on commas and removes all double quotes.
     */
    public static String[] splitTags(String tags) {
        String[] tagArray = null;
        if ((tags == null) || (tags.length() == 0)) {
            PushLogger.logWarning("MethodUtils", "No tags specified, do nothing.");
        } else {
            // Input without "[" yields null. A "[" with no later "]" makes substring throw.
            int i = tags.indexOf("[");
            if (i >= 0) {
                int j = tags.indexOf("]");
                tagArray = tags.substring(i + 1, j).split(",");
                for (int k = 0; k < tagArray.length; k++) {
                    tagArray[k] = tagArray[k].replace("\"", "");
                }
            }
        }
        return tagArray;
    }
}
