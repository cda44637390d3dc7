/*
 * Shows the expand or collapse icon in an ExpandableItemIndicator without animation; onInit
 * inflates the indicator layout into the host and must run before setExpandedState.
 */
package com.selravo.euro2016.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.selravo.euro2016.R;

class ExpandableItemIndicatorImplNoAnim extends ExpandableItemIndicator.Impl {
    private AppCompatImageView mImageView;

    public ExpandableItemIndicatorImplNoAnim() {
        super();
    }

    @Override
    public void onInit(Context ctx, AttributeSet attrs, int defStyleAttr, ExpandableItemIndicator thiz) {
        View root = LayoutInflater.from(ctx).inflate(R.layout.widget_expandable_item_indicator, thiz, true);
        mImageView = (AppCompatImageView) root.findViewById(R.id.image_view);
    }

    @Override
    public void setExpandedState(boolean isExpanded, boolean animate) {
        // The animate flag is ignored; the static icon for the new state is always set.
        final int resId = (isExpanded)
                ? R.drawable.ic_expand_less
                : R.drawable.ic_expand_more;
        mImageView.setImageResource(resId);
    }
}
