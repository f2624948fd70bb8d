// Stand-in for the Google Mobile Ads SDK's OnAdInspectorClosedListener (not served here).
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
