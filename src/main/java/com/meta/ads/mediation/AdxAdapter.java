/*
 * Routes banner, interstitial, native and rewarded load requests to the Adx loaders from the
 * BaseCEAdx family, one new loader per request. Each loader is an anonymous subclass overriding
 * only getTag to return this adapter's tag, so its log lines read as coming from AdxAdapter.
 * Configuration and load callback are passed through untouched, and results flow back to mediation
 * only through that callback. The adapter holds no fields, so calls for different formats or
 * repeated calls for one format stay independent.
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
import com.meta.ads.internal.BaseCEAdapter;
import com.meta.ads.internal.BaseCEAdxBanner;
import com.meta.ads.internal.BaseCEAdxInterstitial;
import com.meta.ads.internal.BaseCEAdxNative;
import com.meta.ads.internal.BaseCEAdxRewarded;

public class AdxAdapter extends BaseCEAdapter {

    /**
     * Resolves to the runtime class's simple name, "AdxAdapter" unless this class is subclassed,
     * in which case loaders log the subclass name.
     */
    @Override
    public String getTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void loadBannerAd(MediationBannerAdConfiguration mediationBannerAdConfiguration, MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback) {
        // A new banner loader per request; AdxAdapter.this is needed because a bare getTag()
        // inside the anonymous class would call the loader's own override and recurse.
        BaseCEAdxBanner banner = new BaseCEAdxBanner() {
            @Override
            public String getTag() {
                return AdxAdapter.this.getTag();
            }
        };
        // No return value or error is produced here; the outcome reaches mediation only through
        // mediationAdLoadCallback.
        banner.loadBannerAd(mediationBannerAdConfiguration, mediationAdLoadCallback);
    }

    @Override
    public void loadInterstitialAd(MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration, MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback) {
        // The interstitial loader is built and started in one step, with no reference kept, so
        // this adapter cannot cancel or inspect it later.
        BaseCEAdxInterstitial mInterstitial = new BaseCEAdxInterstitial() {
            @Override
            public String getTag() {
                return AdxAdapter.this.getTag();
            }
        };
        mInterstitial.loadInterstitialAd(mediationInterstitialAdConfiguration, mediationAdLoadCallback);
    }

    @Override
    public void loadNativeAd(MediationNativeAdConfiguration mediationNativeAdConfiguration, MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> mediationAdLoadCallback) {
        // Native requests resolve to a UnifiedNativeAdMapper through the callback, as the
        // callback's generic types require.
        BaseCEAdxNative mNative = new BaseCEAdxNative() {
            @Override
            public String getTag() {
                return AdxAdapter.this.getTag();
            }
        };
        mNative.loadNativeAd(mediationNativeAdConfiguration, mediationAdLoadCallback);
    }

    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration mediationRewardedAdConfiguration, MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        // Rewarded loads get their own loader each time, carrying this adapter's tag into the
        // loader's logging.
        BaseCEAdxRewarded rewarded = new BaseCEAdxRewarded() {
            @Override
            public String getTag() {
                return AdxAdapter.this.getTag();
            }
        };
        rewarded.loadRewardedAd(mediationRewardedAdConfiguration, mediationAdLoadCallback);
    }
}
