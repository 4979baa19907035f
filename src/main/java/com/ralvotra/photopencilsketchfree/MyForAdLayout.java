/*
 * Stacks two children vertically: the second child is measured first at its own height and pinned
 * to the bottom edge, and the first child gets exactly the height left above it and fills it. Both
 * passes act only when there are exactly two children.
 */
package com.ralvotra.photopencilsketchfree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MyForAdLayout extends ViewGroup {
    public MyForAdLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 2) {
            final View adView = getChildAt(1);
            // The bottom child is measured first because its height decides the exact height
            // handed to the top child.
            measureChild(adView, widthMeasureSpec, heightMeasureSpec);

            final int adViewHeight = adView.getMeasuredHeight();
            // With a parent height of 800 and a bottom child of 50, the top child is measured at
            // exactly 750.
            final int contentViewHeightSpec = MeasureSpec.makeMeasureSpec( MeasureSpec.getSize(heightMeasureSpec) - adViewHeight, MeasureSpec.EXACTLY);
            measureChild(getChildAt(0), widthMeasureSpec, contentViewHeightSpec);
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() == 2) {
            View adView = getChildAt(1);
            int adViewHeight = adView.getMeasuredHeight();
            // The bottom child starts at the left edge with its own measured width; it is not
            // centered.
            adView.layout(0, getHeight() - adViewHeight,         adView.getMeasuredWidth(),         getHeight() );
            getChildAt(0).layout(0, 0, getWidth(), getHeight() - adViewHeight);
        }
    }
}
