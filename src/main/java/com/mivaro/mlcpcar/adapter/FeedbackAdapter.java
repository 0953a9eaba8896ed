/*
 * Shows feedback attachments as image cells. Each cell is backed by a map whose "filePath" value
 * is either an Integer drawable resource or any other value used as a file path. An Integer shows
 * that resource with the delete button hidden; anything else is decoded from disk and shows the
 * delete button. A tap on delete reports the row position to FeedbackDeleteListener, and the
 * adapter itself never removes items.
 */
package com.mivaro.mlcpcar.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FeedbackAdapter extends BaseAdapter
{

    private Context context;

    private LayoutInflater inflater;

    FeedbackDeleteListener listener;

    private List<Map<String, Object>> items;

    public FeedbackAdapter(Context context, List<Map<String, Object>> items,
            FeedbackDeleteListener listener)
    {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        // A non-null list is kept as is, so the caller's later edits to it show after a data
        // change. A null list is replaced by an empty one, so getCount returns 0 instead of
        // throwing.
        if (items != null)
        {
            this.items = items;
        }
        else
        {
            this.items = new ArrayList<Map<String, Object>>();
        }
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        if (getCount() == 0)
        {
            return null;
        }

        // A fresh row is inflated on every call and convertView is ignored, so no row carries an
        // image or delete state from an earlier position.
        FeedbackViewHolder holder = new FeedbackViewHolder();
        convertView = inflater.inflate(R.layout.item_feedback, null);
        convertView.setTag(holder);
        holder.imageView = (RoundAngleImageView) convertView.findViewById(R.id.imgView);
        holder.deleteView = (ImageView) convertView.findViewById(R.id.delBtn);
        if (items == null || items.isEmpty())
        {
            return convertView;
        }

        // a resource id marks the built-in placeholder, anything else is a file path
        Object imageSource = items.get(position).get("filePath");
        
        if (imageSource instanceof Integer)
        {
            holder.imageView.setImageResource((Integer) imageSource);
            holder.deleteView.setVisibility(View.GONE);
        }
        else
        {
            // String.valueOf turns any non-Integer value into the path, and decodeFile reads it at
            // full size. An unreadable path yields null, which leaves the image empty.
            holder.imageView.setImageBitmap(BitmapFactory.decodeFile(String.valueOf(imageSource)));
            holder.deleteView.setVisibility(View.VISIBLE);
        }

        // Attached on every row, but a GONE button cannot be clicked, so only file-backed rows can
        // fire it.
        holder.deleteView.setOnClickListener(new FeedbackDeleteClickListener(this, position));

        return convertView;
    }


}
