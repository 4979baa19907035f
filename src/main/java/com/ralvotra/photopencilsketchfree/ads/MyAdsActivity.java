/*
 * An activity with no behaviour of its own; creation only defers to the platform Activity.
 */
package com.ralvotra.photopencilsketchfree.ads;

import android.app.Activity;
import android.os.Bundle;

public class MyAdsActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
