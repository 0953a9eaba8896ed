/*
 * Callback for the start button on the last guide page.
 */
package com.mivaro.mlcpcar.adapter;

public interface GuideCallback
{
    void onStartClick();
}
