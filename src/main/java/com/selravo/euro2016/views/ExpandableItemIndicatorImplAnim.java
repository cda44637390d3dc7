/*
 * Shows an expand or collapse icon inside an ExpandableItemIndicator and plays an animated
 * drawable when asked to animate. onInit must run before setExpandedState, since it inflates the
 * indicator layout into the host view and keeps its image view.
 */
package com.selravo.euro2016.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.selravo.euro2016.R;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class ExpandableItemIndicatorImplAnim extends ExpandableItemIndicator.Impl {
    private AppCompatImageView mImageView;

    public ExpandableItemIndicatorImplAnim() {
        super();
    }

    @Override
    public void onInit(Context ctx, AttributeSet attrs, int defStyleAttr, ExpandableItemIndicator thiz) {
        View root = LayoutInflater.from(ctx).inflate(R.layout.widget_expandable_item_indicator, thiz, true);
        mImageView = (AppCompatImageView) root.findViewById(R.id.image_view);
    }

    @Override
    public void setExpandedState(boolean isExpanded, boolean animate) {
        if (animate) {
            // Sets the transition drawable for the new state and starts it through Animatable, so
            // that resource must be animatable.
            final int resId = (isExpanded)
                    ? R.drawable.ic_expand_more_to_expand_less
                    : R.drawable.ic_expand_less_to_expand_more;
            mImageView.setImageResource(resId);
            ((Animatable) mImageView.getDrawable()).start();
        } else {
            // Without animation, the static icon for the end state is set directly.
            final int resId = (isExpanded)
                    ? R.drawable.ic_expand_less
                    : R.drawable.ic_expand_more;
            mImageView.setImageResource(resId);
        }
    }
}
