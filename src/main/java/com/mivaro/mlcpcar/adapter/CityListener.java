/*
 * Callback for a tap on a city name row, given that row's position.
 */
package com.mivaro.mlcpcar.adapter;

public interface CityListener
{
    void onCityClick(int position, int viewTypeCount);
}
