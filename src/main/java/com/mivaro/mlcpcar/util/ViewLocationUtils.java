/*
 * Returns a view's position in its window with the y coordinate moved up by the system status-bar
 * height, so the result is measured from below the status bar.
 */
package com.mivaro.mlcpcar.util;

import android.content.Context;
import android.view.View;

/**
 * 
 * @ClassName ViewLocationUtils
 * @Description view位置详细信息描述类
 */
public final class ViewLocationUtils {

    /**
     * TAG
     */
    @SuppressWarnings("unused")
    private static String TAG = "LocationUtils";

    /**
     * 
     * @Title getViewPositionInWindow
     * @Description 取得view在坐标系中的定点坐标
     * @param view
     *            view
     * @param context
     *            Context
     * @return 坐标
     */
    public static int[] getViewPositionInWindow(View view, Context context) {
        int[] location = new int[2];
        view.getLocationInWindow(location);

        int[] outLocation = new int[2];
        outLocation[0] = location[0];
        int y = location[1];
        // Looks up the framework's "status_bar_height" dimension. If it is not found the
        // identifier is 0 and nothing is subtracted.
        int statusBarHeightId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = 0;
        if (statusBarHeightId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(statusBarHeightId);
        }
        // Example: a window y of 300 with a 72-pixel status bar gives 228. The x coordinate is
        // passed through unchanged.
        outLocation[1] = y - statusHeight;
        return outLocation;
    }
}
