package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's ActionBarActivity, which the registries here do not serve:
 * every member that SketchActivity calls is Activity's own.
 */
public class ActionBarActivity extends Activity {
}
