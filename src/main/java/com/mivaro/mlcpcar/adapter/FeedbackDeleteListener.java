/*
 * Callback asked to delete the feedback image at the given position.
 */
package com.mivaro.mlcpcar.adapter;

public interface FeedbackDeleteListener
{
    void onDelete(int position);
}
