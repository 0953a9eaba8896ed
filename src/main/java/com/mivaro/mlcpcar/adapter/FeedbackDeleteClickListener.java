/*
 * Forwards a tap on a feedback row's delete button to the adapter's FeedbackDeleteListener, with
 * the position captured when the row was bound.
 */
package com.mivaro.mlcpcar.adapter;

import android.view.View;

final class FeedbackDeleteClickListener implements View.OnClickListener
{
    final FeedbackAdapter adapter;

    private final int position;

    FeedbackDeleteClickListener(FeedbackAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        adapter.listener.onDelete(position);
    }
}
