/*
 * Holds the rounded image view and delete button of one feedback row.
 */
package com.mivaro.mlcpcar.adapter;

import android.widget.ImageView;

import com.mivaro.mlcpcar.widget.RoundAngleImageView;

final class FeedbackViewHolder
{
    RoundAngleImageView imageView;

    ImageView deleteView;
}
