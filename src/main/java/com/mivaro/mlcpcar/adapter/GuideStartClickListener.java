package com.mivaro.mlcpcar.adapter;

import android.view.View;

/**
 * Forwards a click on the start button to the adapter's guide callback.
 */
final class GuideStartClickListener implements View.OnClickListener
{
    final GuidePagerAdapter adapter;

    GuideStartClickListener(GuidePagerAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view)
    {
        adapter.startListener.onStartClick();
    }
}
