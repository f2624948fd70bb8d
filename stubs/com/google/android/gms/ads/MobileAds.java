// Stand-in for the Google Mobile Ads SDK's MobileAds (not served here).
package com.google.android.gms.ads;

public final class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private MobileAds() {}

    /** The SDK start: nothing to start here. */
    public static void initialize(android.content.Context context) {}
}
