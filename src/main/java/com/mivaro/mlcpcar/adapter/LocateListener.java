/*
 * Callback for taps on the locate row, given the current locate state.
 */
package com.mivaro.mlcpcar.adapter;

public interface LocateListener
{
    void onLocateClick(int locateState);
}
