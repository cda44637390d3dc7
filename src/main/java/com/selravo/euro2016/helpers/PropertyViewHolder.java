/*
 * Holds the title and image views of one row layout so PropertyAdapter can bind them without
 * further lookups.
 */
package com.selravo.euro2016.helpers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.euro2016.R;

/**
 * A row of the row layout, bound by PropertyAdapter.
 */
public class PropertyViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public ImageView img;

    public PropertyViewHolder(View itemView) {
        super(itemView);

        // Looked up once per holder; the recycled holder reuses them.
        title = (TextView) itemView.findViewById(R.id.title);
        img = (ImageView) itemView.findViewById(R.id.img);
    }
}
