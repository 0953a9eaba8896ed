/*
 * Callback interface with one method that receives a position as an int.
 */
package com.mivaro.mlcpcar.widget;

/**
 * 滚动定位事件，滚动到第几行了执行动作
 * 接口
 */
public interface OnScrollPositionListener {
    public void onPositionChanged(final int position);

}
