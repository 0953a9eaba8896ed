/*
 * Holds activities in a static list, so they stay referenced until code removes them.
 */
package com.mivaro.mlcpcar.widget.photo;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图流程中打开的页面，上传完成或取消时一起关闭
 */
public final class PhotoActivityStack {

	public static List<Activity> activities = new ArrayList<Activity>();
}
