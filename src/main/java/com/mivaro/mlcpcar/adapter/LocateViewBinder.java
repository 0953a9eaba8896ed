/*
 * Callback that sets up the locate row's three text views for a given state.
 */
package com.mivaro.mlcpcar.adapter;

import android.widget.TextView;

public interface LocateViewBinder
{
    void bindLocateViews(int locateState, TextView progressBar, TextView locateText,
            TextView errorView);
}
