// Stand-in for the Google Mobile Ads SDK's ResponseInfo (not served here): no network answered.
package com.google.android.gms.ads;

public final class ResponseInfo {
    public String getMediationAdapterClassName() { return null; }
    public String getResponseId() { return null; }
}
