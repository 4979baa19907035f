/*
 * Static helpers for the ad layer. One checks whether a given package owns the foreground task.
 * The other builds AdMob ad requests that register one test device.
 */
package com.ralvotra.photopencilsketchfree.ads;

import android.app.ActivityManager;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import java.util.List;
import java.util.Random;

public class AdsHelper {

    public static final String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";
    public static final String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";

    private static final Random random = new Random();

    /**
     * Asks ActivityManager for at most one running task, the most recent, and compares its top
     * activity's package without regard to case. It returns false when no task is reported.
     */
    public static boolean isTopActivity(final Context context, final String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if(tasks.isEmpty()) return false;

        return tasks.get(0).topActivity.getPackageName().equalsIgnoreCase(packageName);
    }

    public static AdRequest buildAdRequest(Context context) {
        // Each call builds a fresh request, and the test device entry makes AdMob serve test ads
        // to that device.
        return new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
    }
}
