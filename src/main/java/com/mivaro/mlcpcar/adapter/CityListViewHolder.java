package com.mivaro.mlcpcar.adapter;

import android.widget.TextView;

/**
 * Caches the header letter and name views of one city row of CityListAdapter.
 */
final class CityListViewHolder
{
    /**
     * Both views stay null until assigned.
     */
    TextView alphaView;

    TextView nameView;
    
    final CityListAdapter adapter;

    CityListViewHolder(CityListAdapter adapter)
    {
        this.adapter = adapter;
    }
    
}
