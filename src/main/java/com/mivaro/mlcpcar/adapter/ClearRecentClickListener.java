/*
 * Forwards a tap on the recent section's clear button to the city adapter's ClearRecentListener,
 * looked up at click time.
 */
package com.mivaro.mlcpcar.adapter;

import android.view.View;

final class ClearRecentClickListener implements View.OnClickListener
{
    final CityListAdapter adapter;

    ClearRecentClickListener(CityListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view)
    {
        adapter.clearListener.onClearRecent();
    }
}
