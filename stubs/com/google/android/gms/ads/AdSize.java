package com.google.android.gms.ads;

/**
 * Stand-in for the ad network's banner size (not served here): SMART_BANNER spans the width at a
 * fixed bar height.
 */
public class AdSize {

    public static final int FULL_WIDTH = -1;

    /**
     * Height fixed at 50; real varies.
     */
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
