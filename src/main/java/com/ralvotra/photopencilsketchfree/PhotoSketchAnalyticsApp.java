/*
 * An Application subclass that creates one Google Analytics Tracker per TrackerType on first
 * request. It caches each tracker in a map, so later calls with the same type return the same
 * instance.
 */
package com.ralvotra.photopencilsketchfree;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class PhotoSketchAnalyticsApp extends Application {
    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

    public enum TrackerType { APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER }

    HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

    /**
     * Synchronized so that two threads asking for the same type cannot both miss the cache and
     * build two trackers.
     */
    public synchronized Tracker getTracker(TrackerType trackerId) {
        if (!trackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.getLogger().setLogLevel(0);
            Tracker t;
            // The app tracker is built from the property ID. The other two types are built from
            // XML configuration resources.
            if (trackerId==TrackerType.APP_TRACKER) {
                t = analytics.newTracker(PROPERTY_ID);
            } else if (trackerId==TrackerType.GLOBAL_TRACKER) {
                t = analytics.newTracker(R.xml.global_tracker);
            } else {
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            trackers.put(trackerId, t);
        }
        return trackers.get(trackerId);
    }

    public static int launchCount = 0;
}
