/*
 * Forwards a tap on the located city text to LocateListener, passing the adapter's locateState as
 * it is at tap time.
 */
package com.mivaro.mlcpcar.adapter;

import android.view.View;

final class LocateCityClickListener implements View.OnClickListener
{
    final CityListAdapter adapter;

    LocateCityClickListener(CityListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view)
    {
        adapter.locateListener.onLocateClick(adapter.locateState);
    }
}
