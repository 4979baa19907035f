/*
 * Places three or four children at fixed fractions of the parent's height. Each child's size is
 * capped at a share of the height in onMeasure, and onLayout then sets its offsets from the same
 * dimensions. With four children, index 0 is skipped and indices 1 to 3 are stacked. With three,
 * indices 0 to 2 are stacked. Any other count only measures the children.
 */
package com.ralvotra.photopencilsketchfree;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MySketchLayout extends ViewGroup {
    public MySketchLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MySketchLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MySketchLayout(final Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Point measurements = new Point();
        measurements.x = MeasureSpec.getSize(widthMeasureSpec);
        measurements.y = MeasureSpec.getSize(heightMeasureSpec);

        if (getChildCount() == 4) {
            // For a height of 1000, child 1 is measured at exactly 500, child 2 at up to 200 and
            // child 3 at up to 250.
            measureChild(getChildAt(1), widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (measurements.y * 0.5f), MeasureSpec.EXACTLY));
            measureChild(getChildAt(2), widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (measurements.y * 0.2f), MeasureSpec.AT_MOST));
            measureChild(getChildAt(3), widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (measurements.y * 0.25f), MeasureSpec.AT_MOST));
        } else {
            if (getChildCount() == 3) {
                // For a height of 1000, child 0 may take up to 225 and child 1 up to 170. Child 2
                // is forced to 80% of the width and may take up to 400.
                measureChild(getChildAt(0), widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (measurements.y * 0.225f), MeasureSpec.AT_MOST));
                measureChild(getChildAt(1), widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (measurements.y * 0.17f), MeasureSpec.AT_MOST));
                measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec((int) (measurements.x * 0.8f), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) (measurements.y * 0.4f), MeasureSpec.AT_MOST));
            } else {
                // Any other child count measures every child against the full parent specs.
                // onLayout then positions none of them.
                measureChildren(widthMeasureSpec, heightMeasureSpec);
            }
        }
        // The parent always reports the full spec sizes whatever the spec mode, so wrap_content
        // still takes all the space on offer.
        setMeasuredDimension(measurements.x, measurements.y);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() == 4) {
            View firstChild = getChildAt(1);
            // The shift by one halves the free width to center the child: a 1080 width and a 600
            // child give a left of 240.
            int firstChildLeft = (getWidth() - firstChild.getMeasuredWidth()) >> 1;
            int firstChildTop = (int) (getHeight() * 0.02f);
            // The bottom is set from 50% of the current height, not from the child's measured
            // height, so it spans 20 to 520 at a height of 1000.
            firstChild.layout(firstChildLeft, firstChildTop, firstChildLeft + firstChild.getMeasuredWidth(), firstChildTop + (int) (getHeight() * 0.5f));

            View secondChild = getChildAt(2);
            int secondChildLeft = (getWidth() - secondChild.getMeasuredWidth()) >> 1;
            // The child's bottom edge sits at 72% of the height, so a 150-tall child at a height
            // of 1000 spans 570 to 720.
            int secondChildTop = (int) (getHeight() * 0.72f) - secondChild.getMeasuredHeight();
            secondChild.layout(secondChildLeft, secondChildTop, secondChildLeft + secondChild.getMeasuredWidth(), secondChildTop + secondChild.getMeasuredHeight());

            View thirdChild = getChildAt(3);
            int thirdChildLeft = 0;
            int thirdChildTop = (int) (getHeight() * 0.75f);
            // The child spans the full width from 75% of the height down, whatever its measured
            // width.
            thirdChild.layout(thirdChildLeft, thirdChildTop, thirdChildLeft + getWidth(), thirdChildTop + thirdChild.getMeasuredHeight());
        } else {
            if (getChildCount() == 3) {
                View firstChild = getChildAt(0);
                int firstChildLeft = (getWidth() - firstChild.getMeasuredWidth()) >> 1;
                int firstChildTop = (int) (getHeight() * 0.02f);
                firstChild.layout(firstChildLeft, firstChildTop, firstChildLeft + firstChild.getMeasuredWidth(), firstChildTop + firstChild.getMeasuredHeight());

                View secondChild = getChildAt(1);
                int secondChildLeft = 0;
                int secondChildTop = (int) (getHeight() * 0.44f);
                // The child is laid full width at 44% of the height, which is 440 at a height of
                // 1000.
                secondChild.layout(secondChildLeft, secondChildTop, secondChildLeft + getWidth(), secondChildTop + secondChild.getMeasuredHeight());

                View thirdChild = getChildAt(2);
                int thirdChildLeft = (int) (getWidth() * 0.1f);
                int thirdChildTop = (int) (getHeight() * 0.56f);
                // The child is placed from 10% to 90% of the width and from 56% to 76% of the
                // height. At 1000 by 1000 that is 100 to 900 across and 560 to 760 down, whatever
                // its measured height.
                thirdChild.layout(thirdChildLeft, thirdChildTop, thirdChildLeft + (int) (getWidth() * 0.8f), thirdChildTop + (int) (getHeight() * 0.2f));
            }
        }
    }
}
