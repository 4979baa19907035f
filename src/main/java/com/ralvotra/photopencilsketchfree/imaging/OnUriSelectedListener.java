/*
 * Callback that receives a Uri once one has been selected.
 */
package com.ralvotra.photopencilsketchfree.imaging;

import android.net.Uri;

public interface OnUriSelectedListener {
    void onUriSelected(Uri uri);
}
