/*
 * Forwards a tap on the locate error text to the same LocateListener call that a city tap makes,
 * with the current locateState. The listener can tell the two taps apart only by that state.
 */
package com.mivaro.mlcpcar.adapter;

import android.view.View;

final class LocateRetryClickListener implements View.OnClickListener
{
    final CityListAdapter adapter;

    LocateRetryClickListener(CityListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view)
    {
        adapter.locateListener.onLocateClick(adapter.locateState);
    }
}
