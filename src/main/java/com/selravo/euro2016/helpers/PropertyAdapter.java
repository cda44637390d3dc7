/*
 * Feeds a list of Action events into a RecyclerView, one row per event, using the row layout. Each
 * bound row gets its title from Action.txt() and its icon from Action.image(). The adapter holds
 * the caller's list by reference.
 */
package com.selravo.euro2016.helpers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.euro2016.R;
import com.selravo.euro2016.models.Action;

import java.util.List;

public class PropertyAdapter extends RecyclerView.Adapter<PropertyViewHolder> {

    private List<Action> list;
    private Context context;

    public PropertyAdapter(Context context, List<Action> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * Only swaps the reference; nothing here notifies the RecyclerView, so the caller must trigger
     * the refresh.
     */
    public void setProperties(List<Action> properties) {
        this.list = properties;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(PropertyViewHolder propertyViewHolder, int i) {

        Action property = list.get(i);
        propertyViewHolder.title.setText(property.txt());

        int image = property.image();
        // -1 is what Action.image() returns for HALFTIME, so that row shows no icon.
        if (image != -1) {
            // The goal_miss_layer id is loaded as a Drawable through Resources; every other valid
            // id goes through setImageResource.
            if (image == R.drawable.goal_miss_layer) {
                propertyViewHolder.img.setImageDrawable(context.getResources().getDrawable(image));
            } else {
                propertyViewHolder.img.setImageResource(image);
            }
        } else {
            // Holders are recycled, so without this clear a HALFTIME row would keep the icon of
            // whichever row last used the holder.
            propertyViewHolder.img.setImageDrawable(null);
        }

    }

    @Override
    public PropertyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView attaches the view itself; the parent is
        // passed only so the row gets its layout params.
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.row, viewGroup, false);

        return new PropertyViewHolder(itemView);
    }
}
