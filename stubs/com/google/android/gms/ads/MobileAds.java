// Stand-in for the Google Mobile Ads SDK's MobileAds (not served here).
package com.google.android.gms.ads;

public final class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private MobileAds() {}

    /** The SDK start: nothing to start here. */
    public static void initialize(android.content.Context context) {}

    /** The ad inspector: there is none here, so the listener hears at once that it failed to load. */
    public static void openAdInspector(android.content.Context context, OnAdInspectorClosedListener listener) {
        listener.onAdInspectorClosed(new AdInspectorError(AdInspectorError.ERROR_CODE_FAILED_TO_LOAD, "No ad inspector in this build.", ERROR_DOMAIN));
    }
}
