package com.mivaro.mlcpcar.adapter;

import android.widget.TextView;

/**
 * Caches the header letter and name views of one city row.
 */
final class CityViewHolder2
{
    TextView alphaView;

    TextView nameView;
    
    final CityListAdapter adapter;

    CityViewHolder2(CityListAdapter adapter)
    {
        this.adapter = adapter;
    }
    
}
