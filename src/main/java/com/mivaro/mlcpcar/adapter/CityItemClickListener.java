/*
 * Forwards a tap on a city name row to the city list's CityListener. It passes the row position
 * fixed when the row was bound, plus the adapter's view type count.
 */
package com.mivaro.mlcpcar.adapter;

import android.view.View;

final class CityItemClickListener implements View.OnClickListener
{
    final CityListAdapter adapter;

    private final int position;

    CityItemClickListener(CityListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        adapter.cityListener.onCityClick(position, adapter.viewTypeCount);
    }
}
