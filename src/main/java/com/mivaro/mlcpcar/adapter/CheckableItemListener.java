/*
 * Callbacks the image grid fires for a checkbox toggle and for a plain image tap.
 */
package com.mivaro.mlcpcar.adapter;

import android.widget.CheckBox;

public interface CheckableItemListener
{
    void onItemChecked(CheckBox checkBox, int position, boolean isChecked);

    void onItemSelected(int position);
}
