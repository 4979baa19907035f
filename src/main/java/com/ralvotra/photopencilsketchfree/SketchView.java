/*
 * An ImageView that can be built from layout XML; its onMeasure only defers to ImageView's own
 * measuring.
 */
package com.ralvotra.photopencilsketchfree;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SketchView extends ImageView {

	public SketchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
