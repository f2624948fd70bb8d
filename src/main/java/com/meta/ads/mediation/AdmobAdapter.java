/*
 * Serves the four ad formats a mediation adapter can be asked for: banner, interstitial, native
 * and rewarded. Each load call builds a new loader from the BaseCEAd family and hands it the
 * configuration and load callback unchanged. Every loader is an anonymous subclass whose getTag
 * delegates back to this adapter, so anything a loader logs under its tag carries the adapter's
 * name. The adapter keeps no state between requests, so no loader is reused across calls.
 */
package com.meta.ads.mediation;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.meta.ads.internal.BaseCEAdBanner;
import com.meta.ads.internal.BaseCEAdInterstitial;
import com.meta.ads.internal.BaseCEAdNative;
import com.meta.ads.internal.BaseCEAdRewarded;
import com.meta.ads.internal.BaseCEAdapter;

/**
 * AdmobAdapter的入口类
 */
public class AdmobAdapter extends BaseCEAdapter {

    /**
     * Uses the runtime class's simple name, giving "AdmobAdapter" here; a subclass of this adapter
     * would report its own name, and every loader it creates would pick that up.
     */
    @Override
    public String getTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void loadBannerAd(MediationBannerAdConfiguration mediationBannerAdConfiguration, MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback) {
        // Created per request, so two banner loads never share one loader; the override is the
        // only behaviour added to the base banner.
        BaseCEAdBanner banner = new BaseCEAdBanner() {
            @Override
            public String getTag() {
                return AdmobAdapter.this.getTag();
            }
        };
        // This method reports nothing itself; success or failure reaches mediation only through
        // mediationAdLoadCallback, via the loader.
        banner.loadBannerAd(mediationBannerAdConfiguration, mediationAdLoadCallback);
    }

    @Override
    public void loadInterstitialAd(MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration, MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback) {
        // Same pattern as the banner: a new interstitial loader per call, tagged with this
        // adapter's name.
        BaseCEAdInterstitial mInterstitial = new BaseCEAdInterstitial() {
            @Override
            public String getTag() {
                return AdmobAdapter.this.getTag();
            }
        };
        mInterstitial.loadInterstitialAd(mediationInterstitialAdConfiguration, mediationAdLoadCallback);
    }

    @Override
    public void loadNativeAd(MediationNativeAdConfiguration mediationNativeAdConfiguration, MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> mediationAdLoadCallback) {
        // The native loader's result type is UnifiedNativeAdMapper rather than an ad object,
        // matching the callback's generic types.
        BaseCEAdNative mNative = new BaseCEAdNative() {
            @Override
            public String getTag() {
                return AdmobAdapter.this.getTag();
            }
        };
        mNative.loadNativeAd(mediationNativeAdConfiguration, mediationAdLoadCallback);
    }

    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration mediationRewardedAdConfiguration, MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        // Rewarded loads also get a fresh loader each time; the tag delegation lets the loader's
        // log lines carry this adapter's name.
        BaseCEAdRewarded rewarded = new BaseCEAdRewarded() {
            @Override
            public String getTag() {
                return AdmobAdapter.this.getTag();
            }
        };
        rewarded.loadRewardedAd(mediationRewardedAdConfiguration, mediationAdLoadCallback);
    }
}
