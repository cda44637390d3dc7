/*
 * Binds an AbstractExpandableDataProvider to the advrecyclerview expandable list. Counts and ids
 * come from the provider for each position. Group rows show their text and an indicator of their
 * expanded state. Child rows show a title, a hint (as HTML when the child asks for it), a sub-hint
 * and an optional image. Every group may be expanded or collapsed by a tap.
 */
package com.selravo.euro2016.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.selravo.euro2016.R;
import com.selravo.euro2016.data.AbstractExpandableDataProvider;
import com.selravo.euro2016.views.ExpandableItemIndicator;

/**
 * Shows the groups of a data provider, each expanding to its children. Each child row is tagged
 * "<group id>_<child title>".
 */
public class PalmaresAdapter extends AbstractExpandableItemAdapter<PalmaresAdapter.GroupViewHolder, PalmaresAdapter.ChildViewHolder> {

    /**
     * Read on every count, id and bind, so changes in the provider show on the next rebind.
     */
    private AbstractExpandableDataProvider mProvider;

    public static class GroupViewHolder extends AbstractExpandableItemViewHolder {
        public TextView text;
        public ExpandableItemIndicator indicator;

        public GroupViewHolder(View v) {
            super(v);
            text = (TextView) v.findViewById(R.id.text);
            indicator = (ExpandableItemIndicator) v.findViewById(R.id.indicator);
        }
    }

    public static class ChildViewHolder extends AbstractExpandableItemViewHolder {
        public ImageView img;
        public TextView title;
        public TextView hint;
        public TextView subhint;

        public ChildViewHolder(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.img);
            title = (TextView) v.findViewById(R.id.title);
            hint = (TextView) v.findViewById(R.id.hint);
            subhint = (TextView) v.findViewById(R.id.subhint);
        }
    }

    public PalmaresAdapter(AbstractExpandableDataProvider provider) {
        mProvider = provider;

        // The expandable item manager needs stable ids.
        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        return mProvider.getGroupCount();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return mProvider.getChildCount(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // These provider ids are the stable ids that setHasStableIds promises, and group ids also
        // prefix each child's tag.
        return mProvider.getGroupItem(groupPosition).getGroupId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return mProvider.getChildItem(groupPosition, childPosition).getChildId();
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.palmares_group_item, parent, false));
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ChildViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.palmares_child_item, parent, false));
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType) {
        holder.text.setText(mProvider.getGroupItem(groupPosition).getText());

        // The library sets these flags on the holder. The indicator is touched only when
        // IS_UPDATED is set, and it animates only if the expanded state really changed; otherwise
        // it is set directly to the current state.
        int flags = holder.getExpandStateFlags();
        if ((flags & ExpandableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
            boolean isExpanded = (flags & ExpandableItemConstants.STATE_FLAG_IS_EXPANDED) != 0;
            boolean animate = (flags & ExpandableItemConstants.STATE_FLAG_HAS_EXPANDED_STATE_CHANGED) != 0;
            holder.indicator.setExpandedState(isExpanded, animate);
        }
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        AbstractExpandableDataProvider.ChildData child = mProvider.getChildItem(groupPosition, childPosition);

        holder.title.setText(child.getText());
        // isHintHtml decides between rendering the hint as HTML and showing it as plain text.
        holder.hint.setText(child.isHintHtml() ? Html.fromHtml(child.getHint()) : child.getHint());
        holder.subhint.setText(child.getSubHint());

        // The image is a nullable resource id. VISIBLE must be set again because a recycled holder
        // may come from a row whose image was hidden.
        if (child.getImage() != null) {
            holder.img.setImageResource(child.getImage());
            holder.img.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a row without an image takes no space for it.
            holder.img.setVisibility(View.GONE);
        }

        // The tag joins the group id and the child title, so group 3 with child "Title" is tagged
        // "3_Title".
        holder.itemView.setTag(mProvider.getGroupItem(groupPosition).getGroupId() + "_" + child.getText());
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Returning true lets any tap on a group row toggle it, whatever the touch position.
        return true;
    }
}
