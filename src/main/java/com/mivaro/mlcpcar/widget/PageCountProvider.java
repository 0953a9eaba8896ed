/*
 * Interface with one method that returns a page count as an int.
 */
package com.mivaro.mlcpcar.widget;

/**
 * 接口，获取页面数量
 *
 */
public interface PageCountProvider {
    public int getPageCount();
}
