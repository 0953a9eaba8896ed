/*
 * Forwards a tap on a cell of the recent cities grid to RecentItemListener. The position passed is
 * the cell's position in that grid, which indexes the recent list, not the main city list.
 */
package com.mivaro.mlcpcar.adapter;

import android.view.View;
import android.widget.AdapterView;

final class RecentItemClickListener implements AdapterView.OnItemClickListener
{
    final CityListAdapter adapter;

    RecentItemClickListener(CityListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        adapter.recentListener.onRecentItemClick(position);
    }
}
