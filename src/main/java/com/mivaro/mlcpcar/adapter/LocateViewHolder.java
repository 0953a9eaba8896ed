/*
 * Holds the progress, city and error views of the locate row in CityListAdapter.
 */
package com.mivaro.mlcpcar.adapter;

import android.widget.TextView;

final class LocateViewHolder
{
    TextView progressView;

    TextView cityView;

    TextView errorView;
    
    final CityListAdapter adapter;

    LocateViewHolder(CityListAdapter adapter)
    {
        this.adapter = adapter;
    }
    
}
