/*
 * Builds the city picker list from one list of city entities. Position 0 is a locate row, and
 * position 1 is a grid of recent cities while recent cities exist. Every other position is a city
 * name row with an optional section letter header. getView picks a layout by view type and reuses
 * the convert view only when its tag holds the matching holder. It then binds data and attaches
 * click listeners that forward to the callback interfaces passed to the constructor. The locate
 * row's look is left to LocateViewBinder using locateState, which setLocateState only stores until
 * the next bind.
 */
package com.mivaro.mlcpcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.locationcity.LocationCityEntity;
import com.mivaro.mlcpcar.ui.LocationCityActivity;

import java.util.List;

public final class CityListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    /**
     * Backs getCount and getItem. A city row at position p shows cities.get(p) and compares its
     * section letter with that of cities.get(p - 1).
     */
    private List<LocationCityEntity> cities;

    private Context context;

    /**
     * Shared with the caller and emptied in place by clearRecent. A null or empty list turns
     * position 1 into an ordinary city row.
     */
    private List<LocationCityEntity> recentCities;

    /**
     * Read at click time by LocateCityClickListener and LocateRetryClickListener, so a null value
     * fails only when the locate row is tapped.
     */
    LocateListener locateListener;

    private LocateViewBinder locateViewBinder;

    /**
     * Read at click time by RecentItemClickListener when a recent grid cell is tapped.
     */
    RecentItemListener recentListener;

    /**
     * Read at click time by ClearRecentClickListener when the clear button is tapped.
     */
    ClearRecentListener clearListener;

    /**
     * Read at click time by CityItemClickListener when a city name is tapped.
     */
    CityListener cityListener;

    /**
     * Static, so it is shared by every instance. getItemViewType maps positions into 0 to
     * viewTypeCount - 1. With the value 2, only types 0 and 1 exist.
     */
    public static int viewTypeCount = 2;

    /**
     * Handed to LocateViewBinder on each bind of the locate row and to LocateListener on each tap.
     */
    int locateState = 1;

    public CityListAdapter(Context context, List<LocationCityEntity> cities,
            List<LocationCityEntity> recentList, LocateListener locateListener,
            LocateViewBinder locateViewBinder, RecentItemListener recentListener,
            ClearRecentListener clearListener, CityListener cityListener)
    {
        this.inflater = LayoutInflater.from(context);
        this.cities = cities;
        this.context = context;
        this.recentCities = recentList;
        this.locateListener = locateListener;
        this.locateViewBinder = locateViewBinder;
        this.recentListener = recentListener;
        this.clearListener = clearListener;
        this.cityListener = cityListener;
    }

    /**
     * Empties the shared list without redrawing. Position 1 becomes a city row only when it is
     * next bound.
     */
    public final void clearRecent()
    {
        if (this.recentCities != null)
        {
            this.recentCities.clear();
        }
    }

    /**
     * Stores the state only. The locate row shows it the next time getView binds position 0.
     */
    public final void setLocateState(int state)
    {
        this.locateState = state;
    }

    @Override
    public final int getCount()
    {
        // The locate and recent rows are counted within cities.size(), not added to it.
        return cities.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return cities.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final int getItemViewType(int position)
    {
        // Clamps every position from viewTypeCount - 1 upward to the last type. With the value 2,
        // position 0 gives type 0 and position 5 gives type 1. Type 1 alone does not mean the
        // recent grid, because getView also needs a non-empty recent list.
        if (position >= viewTypeCount - 1)
        {
            return viewTypeCount - 1;
        }

        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        LocateViewHolder locateHolder = null;
        RecentViewHolder recentHolder = null;
        CityListViewHolder cityHolder = null;
        // Each branch below fills exactly one holder, and the bind step after the if/else uses
        // that same holder. The three branch tests here and in the bind step must therefore stay
        // identical, or a null holder is dereferenced.
        int itemViewType = getItemViewType(position);

        if (convertView == null)
        {
            if (itemViewType == 0)
            {
                locateHolder = new LocateViewHolder(this);
                convertView = inflater.inflate(R.layout.item_location_city, null);
                locateHolder.cityView = (TextView) convertView.findViewById(R.id.lng_city);
                locateHolder.progressView = (TextView) convertView.findViewById(R.id.pb_locate);
                locateHolder.errorView = (TextView) convertView.findViewById(R.id.loacte_error);
                convertView.setTag(locateHolder);
            }
            else if (recentCities == null || recentCities.isEmpty() || itemViewType != 1)
            {
                cityHolder = new CityListViewHolder(this);
                convertView = inflater.inflate(R.layout.item_city, null);
                cityHolder.alphaView = (TextView) convertView.findViewById(R.id.alpha);
                cityHolder.nameView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(cityHolder);
            }
            else
            {
                convertView = inflater.inflate(R.layout.recent_city, null);
                recentHolder = new RecentViewHolder(this);
                recentHolder.gridView = (GridView) convertView.findViewById(R.id.recent_city);
                recentHolder.hintView = (TextView) convertView.findViewById(R.id.recentHint);
                recentHolder.clearView = (TextView) convertView.findViewById(R.id.clearBtn);
                convertView.setTag(recentHolder);
            }
        }
        else
        {
            // A recycled view of type 1 may hold either the recent grid or a city row, depending
            // on whether recentCities was empty when it was built. So the tag is checked before
            // reuse, and a fresh view is inflated when it does not match.
            if (itemViewType == 0)
            {
                if (convertView.getTag() instanceof LocateViewHolder)
                {
                    locateHolder = (LocateViewHolder) convertView.getTag();
                }
                else
                {
                    locateHolder = new LocateViewHolder(this);
                    convertView = inflater.inflate(R.layout.item_location_city, null);
                    locateHolder.cityView = (TextView) convertView.findViewById(R.id.lng_city);
                    locateHolder.progressView = (TextView) convertView.findViewById(R.id.pb_locate);
                    locateHolder.errorView = (TextView) convertView.findViewById(R.id.loacte_error);
                    convertView.setTag(locateHolder);
                }
            }
            else if (recentCities == null || recentCities.isEmpty() || itemViewType != 1)
            {
                if (convertView.getTag() instanceof CityListViewHolder)
                {
                    cityHolder = (CityListViewHolder) convertView.getTag();
                }
                else
                {
                    cityHolder = new CityListViewHolder(this);
                    convertView = inflater.inflate(R.layout.item_city, null);
                    cityHolder.alphaView = (TextView) convertView.findViewById(R.id.alpha);
                    cityHolder.nameView = (TextView) convertView.findViewById(R.id.name);
                    convertView.setTag(cityHolder);
                }
            }
            else
            {
                if (convertView.getTag() instanceof RecentViewHolder)
                {
                    recentHolder = (RecentViewHolder) convertView.getTag();
                }
                else
                {
                    convertView = inflater.inflate(R.layout.recent_city, null);
                    recentHolder = new RecentViewHolder(this);
                    recentHolder.gridView = (GridView) convertView.findViewById(R.id.recent_city);
                    recentHolder.hintView = (TextView) convertView.findViewById(R.id.recentHint);
                    recentHolder.clearView = (TextView) convertView.findViewById(R.id.clearBtn);
                    convertView.setTag(recentHolder);
                }
            }
        }
        if (itemViewType == 0)
        {
            // New listeners are set on each bind. They read locateState when clicked, not when
            // created.
            locateHolder.cityView.setOnClickListener(new LocateCityClickListener(this));
            locateHolder.errorView.setOnClickListener(new LocateRetryClickListener(this));
            // Hands the current state and all three views to the binder, which decides how the
            // locate row looks.
            locateViewBinder.bindLocateViews(locateState, locateHolder.progressView,
                    locateHolder.cityView, locateHolder.errorView);
        }
        else if (recentCities == null || recentCities.isEmpty() || itemViewType != 1)
        {
            cityHolder.nameView.setText(cities.get(position).getCityName());
            // The header letter shows only where it differs from the previous entry's letter. For
            // example, if entries 3 and 4 both map to B, row 3 shows a B header and row 4 hides
            // it.
            String catalog = LocationCityActivity.getSectionLetter(cities.get(position).getCityPinyin());
            String lastCatalog = " ";
            // For city rows this always holds, since position 0 is the locate row. The guard only
            // protects the lookup at index -1.
            if (position - 1 >= 0)
            {
                lastCatalog = LocationCityActivity.getSectionLetter(cities.get(position - 1)
                        .getCityPinyin());
            }

            if (!lastCatalog.equals(catalog))
            {
                cityHolder.alphaView.setVisibility(View.VISIBLE);
                cityHolder.alphaView.setText(catalog);
            }
            else
            {
                // GONE rather than INVISIBLE, so rows inside a section take no header space and a
                // recycled row that had a header loses it.
                cityHolder.alphaView.setVisibility(View.GONE);
            }

            cityHolder.nameView.setOnClickListener(new CityItemClickListener(this, position));
        }
        else
        {
            // A new HistoryCityAdapter is built on every bind of the grid row, over the same
            // shared recentCities list.
            recentHolder.gridView.setAdapter(new HistoryCityAdapter(context, recentCities));
            recentHolder.gridView.setOnItemClickListener(new RecentItemClickListener(this));
            recentHolder.clearView.setOnClickListener(new ClearRecentClickListener(this));
        }

        return convertView;
    }

    @Override
    public final int getViewTypeCount()
    {
        // Must cover every value getItemViewType returns, because ListView keeps one recycle pool
        // per view type.
        return viewTypeCount;
    }
}
