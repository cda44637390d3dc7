/*
 * Picks one of two Impl strategies by API level when the view is built, and forwards every
 * expanded-state change to it. The view keeps no state of its own. The chosen Impl gets the view,
 * the attributes and the default style in onInit, right after it is chosen and before any
 * setExpandedState call can reach it.
 */
package com.selravo.euro2016.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows whether a group is expanded: animated from Lollipop on, else static.
 */
public class ExpandableItemIndicator extends FrameLayout {

    /**
     * The strategy that the view delegates to. onInit runs once from the constructor, before any
     * setExpandedState.
     */
    static abstract class Impl {
        public abstract void onInit(Context context, AttributeSet attrs, int defStyleAttr, ExpandableItemIndicator thiz);

        public abstract void setExpandedState(boolean isExpanded, boolean animate);
    }

    private Impl mImpl;

    public ExpandableItemIndicator(Context context) {
        this(context, null);
    }

    public ExpandableItemIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors lead here, so every instance picks its Impl when it is built.
     * Lollipop (API 21) and later get the animated one; lower levels get the static one.
     */
    public ExpandableItemIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mImpl = new ExpandableItemIndicatorImplAnim();
        } else {
            mImpl = new ExpandableItemIndicatorImplNoAnim();
        }
        mImpl.onInit(context, attrs, defStyleAttr, this);
    }

    public void setExpandedState(boolean isExpanded, boolean animate) {
        mImpl.setExpandedState(isExpanded, animate);
    }
}
