/*
 * Callback for the clear button in the recent cities section.
 */
package com.mivaro.mlcpcar.adapter;

public interface ClearRecentListener
{
    void onClearRecent();
}
