/*
 * A GL filter that feeds one float uniform, mixturePercent, to the supplied fragment shader. The
 * uniform's location is looked up when the program initialises. The stored value is re-sent on
 * every draw, so onInit must run before any draw or set call.
 */
package com.ralvotra.photopencilsketchfree.filter;

import android.opengl.GLES20;

import com.ralvotra.photopencilsketchfree.gles.filter.GlFilter;

public class MixtureFilter extends GlFilter {

    private int mixtureLocation;
    /**
     * The one-argument constructor also passes 0.5, so this initial value and that default agree.
     */
    private float mixturePercent = 0.5f;

    public MixtureFilter(final String fragmentShader) {
        this(fragmentShader, 0.5f);
    }

    public MixtureFilter(String fragmentShader, float mixturePercent) {
        super(fragmentShader);

        this.mixturePercent = mixturePercent;
    }

    @Override
    public void onInit() {
        super.onInit();

        mixtureLocation = GLES20.glGetUniformLocation(getProgram(), "mixturePercent");
    }

    @Override
    public void onDraw() {
        super.onDraw();

        setMixturePercent(mixturePercent);
    }

    public void setMixturePercent(float mixturePercent) {
        this.mixturePercent = mixturePercent;

        // Uses the location found in onInit; before onInit the field still holds zero.
        setFloat(mixtureLocation, this.mixturePercent);
    }
}
