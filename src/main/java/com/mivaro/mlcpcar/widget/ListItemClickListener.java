/*
 * On a click, asks the SingleLayoutListView to load more items when it reports more to load.
 */
package com.mivaro.mlcpcar.widget;

import android.view.View;

/**
 * 点击监听
 *
 */
final class ListItemClickListener implements View.OnClickListener {
    final SingleLayoutListView listView;

    ListItemClickListener(SingleLayoutListView singleLayoutListView) {
        this.listView = singleLayoutListView;
    }

    @Override
    public final void onClick(View v) {
        // Nothing happens when hasMore is false. With headRefreshEnabled set, the load always
        // runs. Otherwise it runs only when footerState is not 1.
        if (listView.hasMore) {
            if (listView.headRefreshEnabled) {
                SingleLayoutListView.prepareLoadMore(listView);
                listView.triggerLoadMore();
            } else if (listView.footerState != 1) {
                SingleLayoutListView.prepareLoadMore(listView);
                listView.triggerLoadMore();
            }
        }
    }
}
