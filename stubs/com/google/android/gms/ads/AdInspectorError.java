// Stand-in for the Google Mobile Ads SDK's AdInspectorError (not served here).
package com.google.android.gms.ads;

public final class AdInspectorError extends AdError {
    public static final int ERROR_CODE_FAILED_TO_LOAD = 1;

    public AdInspectorError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
