/*
 * Holds the grid, hint text and clear button of the recent cities row in CityListAdapter.
 */
package com.mivaro.mlcpcar.adapter;

import android.widget.GridView;
import android.widget.TextView;

final class RecentViewHolder
{
    GridView gridView;

    TextView hintView;

    TextView clearView;
    
    final CityListAdapter adapter;

    RecentViewHolder(CityListAdapter adapter)
    {
        this.adapter = adapter;
    }
    
}
