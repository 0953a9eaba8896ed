/*
 * Callback interface with one method that receives the selected letter as a String.
 */
package com.mivaro.mlcpcar.widget;

/**
 * 索引绑定事件
 */
public interface SideIndexListener {
    public void onLetterSelected(final String letter);
}
