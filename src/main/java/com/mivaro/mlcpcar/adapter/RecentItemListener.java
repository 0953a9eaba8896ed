/*
 * Callback for a tap on one recent city, given its position in the grid.
 */
package com.mivaro.mlcpcar.adapter;

public interface RecentItemListener
{
    void onRecentItemClick(int position);
}
